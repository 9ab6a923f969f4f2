package com.newland.mpos.jsums.services;

import android.content.Context;

import com.newland.mpos.jsums.App;
import com.newland.mpos.jsums.AppConfig;
import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.ExceptionCode;
import com.newland.mpos.jsums.database.AidCaDBManager;
import com.newland.mpos.jsums.device.DeviceProfile;
import com.newland.mpos.jsums.device.ME3xDeviceControllerImpl;
import com.newland.mpos.jsums.transation.bean.ICAid;
import com.newland.mpos.jsums.transation.bean.ICPublicKey;
import com.newland.mpos.jsums.transation.http.HttpTransfer;
import com.newland.mpos.jsums.transation.msg.impl.DeviceActiveBySnMsg;
import com.newland.mpos.jsums.transation.msg.impl.DeviceInfoQueryBySnMsg;
import com.newland.mpos.jsums.transation.msg.impl.DeviceSnMutualAuthenticationMsg;
import com.newland.mpos.jsums.utils.Util;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtype.module.common.emv.CAPublicKey;
import com.newland.mtype.module.common.pin.EncryptType;
import com.newland.mtype.module.common.pin.PinInput;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.util.ISOUtils;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;

import java.security.SecureRandom;
import java.util.Arrays;

/**
 * 设备管理服务：向后台查询、认证、激活当前连接的设备（按序列号），结果记在设备信息上；
 * 把 jsums.db 中的 AID、IC 卡公钥装入设备
 */
public class DeviceManageService {

	/**
	 * Created lazily. The synchronized getInstance makes sure only one instance is ever built.
	 */
	private static DeviceManageService instance = null;

	/**
	 * 设备中存放双向认证会话密钥的位置，在工作密钥（2 PIN、3 MAC、4 磁道）之外
	 */
	private static final int AUTHENTICATION_KEY_INDEX = 5;

	private ME3xDeviceControllerImpl deviceController = ME3xDeviceControllerImpl.getInstance();

	public synchronized static DeviceManageService getInstance(){
		if(instance == null){
			instance = new DeviceManageService();
		}
		return instance;
	}

	private DeviceManageService(){
	}

	/**
	 * 查询设备信息：是否合法、已认证、已激活
	 * @param accessToken
	 * @param mrchNo 商户号
	 */
	public ServiceReturn queryDeviceInfo(String accessToken, String mrchNo) {
		try {
			DeviceInfoQueryBySnMsg request = new DeviceInfoQueryBySnMsg();
			request.setWebServiceURL(App.webServiceURL);
			request.setVersion(App.webServiceVersion);
			request.setAccessToken(accessToken);
			request.setDate(Util.date());
			// The serial number comes from the connected device. The answer is written onto that
			// device's shared profile.
			request.setSn(deviceController.getDeviceSn());
			request.setMrchNo(mrchNo);
			DeviceInfoQueryBySnMsg.DeviceInfoQueryBySnResponse response =
					(DeviceInfoQueryBySnMsg.DeviceInfoQueryBySnResponse) new HttpTransfer<HttpGet>().transate(request);
			DeviceProfile profile = deviceController.getDeviceProfile();
			profile.setDeviceKsn(response.getKsn());
			profile.setProductId(response.getProductId());
			profile.setLegal(response.isLegal());
			profile.setAuthroized(response.isAuthroized());
			// The profile keeps "activated" as 1 or 0, not as a boolean.
			profile.setActived(response.isActived() ? 1 : 0);
			return new ServiceReturn(response);
		} catch (CommonException e) {
			e.printStackTrace();
			return new ServiceReturn(e);
		}
	}

	/**
	 * 设备双向认证（两步）。第一步送出设备随机数 dRandom，后台回以主密钥加密的会话密钥 dWK、后台随机数
	 * sRandom 和会话密钥加密的 dRandom（sSecure）。设备以主密钥解开 dWK，核对 sSecure（后台持有主密钥），
	 * 第二步送出会话密钥加密的 sRandom（dSecure，设备持有主密钥）；核对不符即认证失败，不送第二步。
	 */
	public ServiceReturn mutualAuthentDevice(String accessToken) {
		DeviceProfile profile = deviceController.getDeviceProfile();
		try {
			String sn = deviceController.getDeviceSn();
			// Eight random bytes, sent as 16 hex characters. They are stored on the profile
			// because authenticationStep reads dRandom from there.
			byte[] random = new byte[8];
			new SecureRandom().nextBytes(random);
			// This must be set before either step is built, so both steps carry the same dRandom.
			profile.setdRandom(ISOUtils.hexString(random));

			DeviceSnMutualAuthenticationMsg step1 = authenticationStep(sn, accessToken,
					DeviceSnMutualAuthenticationMsg.STEP.FIRST);
			DeviceSnMutualAuthenticationMsg.DeviceSnMutualAuthenticationStep1Response response1 =
					(DeviceSnMutualAuthenticationMsg.DeviceSnMutualAuthenticationStep1Response)
							new HttpTransfer<HttpPut>().transate(step1);

			byte[] dSecure = null;
			try {
				PinInput pinInput = (PinInput) deviceController.getDevice().getStandardModule(ModuleType.COMMON_PININPUT);
				// The device decrypts dWK under its master key and stores it at
				// AUTHENTICATION_KEY_INDEX. Whatever was there is replaced.
				pinInput.loadWorkingKey(WorkingKeyType.DATAENCRYPT, 1, AUTHENTICATION_KEY_INDEX,
						ISOUtils.hex2byte(response1.getdWK()));
				WorkingKey key = new WorkingKey(AUTHENTICATION_KEY_INDEX);
				// Encrypting our own dRandom must give sSecure. Only then does the backend hold
				// the same session key.
				if (Arrays.equals(pinInput.encrypt(key, EncryptType.ECB, null, random),
						ISOUtils.hex2byte(response1.getsSecure()))) {
					dSecure = pinInput.encrypt(key, EncryptType.ECB, null, ISOUtils.hex2byte(response1.getsRandom()));
				}
			} catch (RuntimeException e) {
				// 设备解不开 dWK
				e.printStackTrace();
			}
			// On a mismatch step two is not sent. The caller gets the step-one response and the
			// device is marked not authorised.
			if (dSecure == null) {
				profile.setAuthroized(false);
				return new ServiceReturn(response1);
			}

			DeviceSnMutualAuthenticationMsg step2 = authenticationStep(sn, accessToken,
					DeviceSnMutualAuthenticationMsg.STEP.SECOND);
			step2.setdSecure(ISOUtils.hexString(dSecure));
			DeviceSnMutualAuthenticationMsg.DeviceSnMutualAuthenticationStep2Response response2 =
					(DeviceSnMutualAuthenticationMsg.DeviceSnMutualAuthenticationStep2Response)
							new HttpTransfer<HttpPut>().transate(step2);
			// The final outcome is the backend's verdict on step two.
			profile.setAuthroized(response2.isAuthentSucess());
			return new ServiceReturn(response2);
		} catch (CommonException e) {
			e.printStackTrace();
			// A network or backend failure in either step also clears the authorised flag.
			profile.setAuthroized(false);
			return new ServiceReturn(e);
		}
	}

	private DeviceSnMutualAuthenticationMsg authenticationStep(String sn, String accessToken,
			DeviceSnMutualAuthenticationMsg.STEP step) {
		DeviceSnMutualAuthenticationMsg request = new DeviceSnMutualAuthenticationMsg();
		request.setWebServiceURL(App.webServiceURL);
		request.setVersion(App.webServiceVersion);
		request.setAccessToken(accessToken);
		request.setDate(Util.date());
		request.setDeviceSn(sn);
		request.setStep(step);
		request.setdRandom(deviceController.getDeviceProfile().getdRandom());
		return request;
	}

	/**
	 * 激活设备到门店
	 * @param storeNo 门店编号
	 * @param accessToken
	 */
	public ServiceReturn activeDevice(String storeNo, String accessToken) {
		DeviceProfile profile = deviceController.getDeviceProfile();
		try {
			DeviceActiveBySnMsg request = new DeviceActiveBySnMsg();
			request.setWebServiceURL(App.webServiceURL);
			request.setVersion(App.webServiceVersion);
			request.setAccessToken(accessToken);
			request.setDate(Util.date());
			request.setSn(deviceController.getDeviceSn());
			request.setStoreNo(storeNo);
			DeviceActiveBySnMsg.DeviceActiveBySnResponse response =
					(DeviceActiveBySnMsg.DeviceActiveBySnResponse) new HttpTransfer<HttpPost>().transate(request);
			// Any failed activation, including a thrown one below, leaves the profile at 0.
			profile.setActived(response.isActivateSuccess() ? 1 : 0);
			return new ServiceReturn(response);
		} catch (CommonException e) {
			e.printStackTrace();
			profile.setActived(0);
			return new ServiceReturn(e);
		}
	}

	/**
	 * 更新AID：把 jsums.db 的 AID 逐个装入设备，再记下 AID 版本（config.properties 的 AID_CA_VER）
	 */
	public void updateAID(Context context) throws CommonException {
		try {
			// AIDs are loaded in database order. The first one the device rejects stops the loop,
			// and those already loaded stay loaded.
			for (ICAid aid : AidCaDBManager.getInstance(context).getAids()) {
				if (!deviceController.addAID(new AIDConfig(ISOUtils.hex2byte(aid.getValue())))) {
					throw new CommonException(ExceptionCode.UPDATE_AID_ERROR);
				}
			}
		} catch (RuntimeException e) {
			throw new CommonException(ExceptionCode.UPDATE_AID_ERROR, e.getMessage(), e);
		}
		// The version is written only after every AID has loaded. A failed update therefore never
		// records the new version.
		deviceController.setParam(0xFF9F17, AppConfig.getInstance(context).getValue("AID_CA_VER").getBytes());
	}

	/**
	 * 更新IC卡公钥：按 RID（9F06 的前5字节）装入设备，再记下公钥版本
	 */
	public void updatePublicKey(Context context) throws CommonException {
		try {
			for (ICPublicKey key : AidCaDBManager.getInstance(context).getPublicKeys()) {
				// copyOf keeps the first 5 bytes and pads shorter values with zeros. Example: hex
				// 0A0B0C0D0E0F gives 0A0B0C0D0E.
				byte[] rid = Arrays.copyOf(ISOUtils.hex2byte(key.getTag9F06()), 5);
				if (!deviceController.addPublicKey(rid, new CAPublicKey(ISOUtils.hex2byte(key.getValue())))) {
					throw new CommonException(ExceptionCode.UPDATE_CA_ERROR);
				}
			}
		} catch (RuntimeException e) {
			throw new CommonException(ExceptionCode.UPDATE_CA_ERROR, e.getMessage(), e);
		}
		// The same AID_CA_VER value is recorded for the public keys as for the AIDs.
		deviceController.setParam(0xFF9F18, AppConfig.getInstance(context).getValue("AID_CA_VER").getBytes());
	}
}
