/*
 * Runs the card-payment flow of an mPOS reader for its subclasses. It first runs a chain of
 * readiness checks on the reader, then card reading and PIN entry, then EMV follow-up.
 * startStandMposTransfer walks a CheckStep state machine. Each step either advances by posting
 * MSG_CHECK_NEXT to mHandler, or starts a task on sExecutor that posts the next step or an error
 * when it is done. After the checks, openCardReader posts to deviceHandler, which runs the
 * blocking swipe and PIN loops on sExecutor. Card results land in cardData through
 * SimpleTransferListener, and EMV completion uploads an IC script when mResponse is set.
 */
package com.newland.mpos.jsums.ui.activities;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newland.me.DeviceManager;
import com.newland.mpos.jsums.App;
import com.newland.mpos.jsums.AppConfig;
import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.ExceptionCode;
import com.newland.mpos.jsums.component.CommonDialogClickListener;
import com.newland.mpos.jsums.component.LoadingDialog;
import com.newland.mpos.jsums.component.UiTools;
import com.newland.mpos.jsums.database.DBManager;
import com.newland.mpos.jsums.device.AddBluetooth;
import com.newland.mpos.jsums.device.DeviceException;
import com.newland.mpos.jsums.device.DeviceProfile;
import com.newland.mpos.jsums.device.ME3xDeviceController;
import com.newland.mpos.jsums.device.ME3xDeviceControllerImpl;
import com.newland.mpos.jsums.device.SwipType;
import com.newland.mpos.jsums.interfaces.OnDeviceSelectedListener;
import com.newland.mpos.jsums.interfaces.TransferListener;
import com.newland.mpos.jsums.log.Logger;
import com.newland.mpos.jsums.log.LoggerFactory;
import com.newland.mpos.jsums.services.DeviceManageService;
import com.newland.mpos.jsums.services.ServiceReturn;
import com.newland.mpos.jsums.services.TransService;
import com.newland.mpos.jsums.threadpool.Task;
import com.newland.mpos.jsums.threadpool.ThreadPoolManager;
import com.newland.mpos.jsums.transation.bean.CardData;
import com.newland.mpos.jsums.transation.bean.ICScript;
import com.newland.mpos.jsums.transation.bean.ICScriptReqPayload;
import com.newland.mpos.jsums.transation.bean.WorkKey;
import com.newland.mpos.jsums.transation.msg.Response;
import com.newland.mpos.jsums.transation.msg.impl.BalanceQueryMsg;
import com.newland.mpos.jsums.transation.msg.impl.ConsumeMsg;
import com.newland.mpos.jsums.transation.msg.impl.DeviceInfoQueryBySnMsg;
import com.newland.mpos.jsums.transation.msg.impl.SignupMsg;
import com.newland.mpos.jsums.ui.entity.TransType;
import com.newland.mpos.jsums.utils.PhoneUtil;
import com.newland.mpos.jsums.utils.Util;
import com.newland.mtype.DeviceInfo;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.DeviceType;
import com.newland.mtype.ProcessTimeoutException;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.ProcessEmvStepException;
import com.newland.mtype.module.common.emv.SecondIssuanceRequest;
import com.newland.mtype.module.common.pin.PinInputEvent;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.tlv.TLVPackage;
import com.newland.mtype.util.ISOUtils;
import com.newland.util.CodecUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * transType, transAmout and mResponse are read here but never assigned by this class, so they must
 * hold values before the card read and EMV completion use them. appKeyId, accessToken, mrchNo,
 * storeNo and targetChannel are used here without being declared here.
 */
public abstract class AbstractTransActivity extends BaseAboutTransActivity {

	/**
	 * onCheckMposFinished follows a passed check chain. onStartTransOnline comes once card data
	 * (and a PIN, unless cancelling) is ready. onTransSuccess is called only after the IC script
	 * upload, and onTransFailure only from MSG_FORWARD_ERROR.
	 */
	public interface MPosTransListener {
		void onCheckMposFinished();
		void onTransFailure(int errCode);
		void onTransSuccess(Response transResp);
		void onStartTransOnline();
	}
	
	/**
	 * Steps run in declaration order. Each check method calls nextStep with the following
	 * constant, and each update task does the same after it succeeds, except the firmware update,
	 * which finishes the activity instead.
	 */
	enum CheckStep {
		PREPARED,UPDATE_FIRMWARE,UPDATE_PUBLICKEY,UPDATE_AID,QUERY_MPOS,UPDATE_WORKINGKEY,FINISH
	}
	
	protected Logger logger = LoggerFactory.getLogger(AbstractTransActivity.class);
    /**
     * Request code for the Bluetooth enable prompt. onActivityResult ignores it, so resuming after
     * Bluetooth turns on is left to mBroadcastReceiver.
     */
    private static final int REQ_ENABLE_BT = 0x10;

    /*========================POS机操作类型标识================================*/
	protected static final int READ_TRACK = 1;			//刷卡
	/**
	 * READ_TRACK, PIN_INPUT and DEVICE_ERROR are message codes for deviceHandler only.
	 * DEVICE_ERROR carries its ExceptionCode in arg1.
	 */
	protected static final int PIN_INPUT = 2;			//密码输入
	protected static final int DEVICE_ERROR = 3;		//POS操作错误
	/*========================Handler消息标识================================*/
	protected static final int MSG_CHECK_NEXT = 5;
	/**
	 * The MSG_ codes go to mHandler. MSG_ERROR carries a CommonException in obj and
	 * MSG_FORWARD_ERROR an Integer error code, and the handler casts obj to those types.
	 */
	protected static final int MSG_ERROR = 6;
	protected static final int MSG_FORWARD_ERROR = 7;  //冲正错误
	protected static final int MSG_START_TRANS_ONLINE = 8; //POS密码输入完成开始联网交易
	
	/*========================ThreadPool================================*/
	private static final int CORE_POOL_SIZE = 5;
    /**
     * With a core of 5 threads, a queue of 10 and a ceiling of 64, a sixth concurrent task waits
     * in the queue. Only when 10 tasks are queued does the pool grow past 5 threads, and with 64
     * busy and the queue full, ThreadPoolExecutor's default policy rejects a new task with
     * RejectedExecutionException. Extra idle threads end after 1 second.
     */
    private static final int MAXIMUM_POOL_SIZE = 64;
    private static final int KEEP_ALIVE = 1;
    
    private static final BlockingQueue<Runnable> sWorkQueue =  
        new LinkedBlockingQueue<Runnable>(10);
    
    /**
     * The counter is per factory and the factory is static, so thread names keep counting up
     * across all activities of this class.
     */
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);
        public Thread newThread(Runnable r) {  
            return new Thread(r, "EXECUTOR -" + mCount.getAndIncrement()); 
        }  
    }; 
	/**
	 * Static, so one pool serves every instance of every subclass and outlives any single
	 * activity.
	 */
	protected static final ThreadPoolExecutor sExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, 
			MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS, sWorkQueue, sThreadFactory);

	protected static final int SYNC_TIMES = 1;
	
	// 55域上送的EMV标签
	private static List<Integer> L_55TAGS = new ArrayList<Integer>();
	
	static {
		// Filled once at class load. onRequestOnline passes this list to setExternalInfoPackage,
		// and the package it returns is packed into cardData as IC data.
		L_55TAGS.add(0x9F26);
		L_55TAGS.add(0x9F27);
		L_55TAGS.add(0x9F10);
		L_55TAGS.add(0x9F37);
		L_55TAGS.add(0x9F36);
		L_55TAGS.add(0x95);
		L_55TAGS.add(0x9A);
		L_55TAGS.add(0x9C);
		L_55TAGS.add(0x9F02);
		L_55TAGS.add(0x5F2A);
		L_55TAGS.add(0x82);
		L_55TAGS.add(0x9F1A);
		L_55TAGS.add(0x9F03);
		L_55TAGS.add(0x9F33);
		L_55TAGS.add(0x9F34);
		L_55TAGS.add(0x9F35);
		L_55TAGS.add(0x9F1E);
		L_55TAGS.add(0x84);
		L_55TAGS.add(0x9F09);
		L_55TAGS.add(0x9F41);
		L_55TAGS.add(0x9F63);
	}
	
	/*========================成员================================*/
	protected String transToken;  //token
	protected DeviceProfile mDeviceProfile; // 需要连接的设备
	protected CardData cardData;  //刷卡或IC卡数据
	protected Response mResponse; //交易响应
	protected TransType transType; //交易类型
	protected String transAmout; //交易金额
	/**
	 * A process-wide singleton; connectMposTask calls ME3xDeviceControllerImpl.getInstance()
	 * directly and reaches this same object.
	 */
	protected ME3xDeviceController deviceController = ME3xDeviceControllerImpl.getInstance(); //pos操作工具类（连接、断开、签到等）
	/**
	 * Set in onRequestOnline so doSecondAuth can use it after PIN entry, and cleared in
	 * onEmvFinished.
	 */
	protected EmvTransController emvTransController; //ic交易控制器(脚本通知)
	/**
	 * Set to true only by a successful connectMposTask. onCheckStepFinished uses it to decide
	 * whether to save the device or offer it as the default.
	 */
	protected boolean connectSuccess; //本次交易是否重新连接了pos
	protected WorkKey workKey;
	protected MPosTransListener mCallback;
	/**
	 * Each progress step assigns a new dialog here, and background tasks dismiss whatever this
	 * field holds when they finish.
	 */
	protected Dialog loaddingDialog = null;	//进度对话框
	protected LocationClient mLocationClient = null;
	
	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that creates the activity. Check steps and error prompts therefore run there even when a
	 * pool thread posts them.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_CHECK_NEXT : 
					startCheckStep();
					break;
				case MSG_ERROR :
					CommonException e = (CommonException)msg.obj;
					showErrorPrompt(e.getCode());
					break;
				case MSG_FORWARD_ERROR :
					int errCode = (Integer)msg.obj;
					// Writing "0" as the last sign time makes the next checkUpdateWorkingkey
					// compute currTime - 0. That exceeds 86,400,000 ms for any device time past
					// one day, so the working keys are fetched again.
					if (errCode == ExceptionCode.CHECK_MAC_ERROR || errCode == ExceptionCode.DEVICE_KEY_NOT_EXIST) {
						try {
							deviceController.setParam(0xFF9F16, "0".getBytes()); //签到时间
						} catch (DeviceException e1) {
							e1.printStackTrace();
						}
					}
					// mCallback must already be set by startStandMposTransfer before any failure
					// is forwarded.
					mCallback.onTransFailure(errCode);
					break;
				case MSG_START_TRANS_ONLINE :
					// Expects loaddingDialog to be non-null. openCardReader creates it before the
					// read loop that leads here begins.
					if (loaddingDialog.isShowing()) {
						loaddingDialog.dismiss();
					}
					// The reader shows a processing message while the subclass runs the online
					// part through onStartTransOnline.
					deviceController.showMessageWithinTime("已连接银联中心\n处理中...", 30);
					mCallback.onStartTransOnline();
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * Swipe and PIN entry block on the reader, so this handler only hands them to sExecutor.
	 * DEVICE_ERROR returns to this handler's thread for the prompt.
	 */
	private Handler deviceHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case READ_TRACK :
					logger.debug("start read track...");
					sExecutor.execute(mReadTrackRunnable);
					break;
				case PIN_INPUT :
					logger.debug("start pin input...");
					sExecutor.execute(mPinInputRunnable);
					break;
				case DEVICE_ERROR : 
					// The progress dialog is closed before the error dialog so the two do not
					// stack.
					if (loaddingDialog != null && loaddingDialog.isShowing()) {
						loaddingDialog.dismiss();
					}
					int errCode = msg.arg1;
					showErrorPrompt(errCode);
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * Written by nextStep from pool threads as well as the handler thread, and read by
	 * startCheckStep on mHandler's thread.
	 */
	CheckStep currStep = CheckStep.PREPARED;
	
	/**
	 * When Bluetooth is off, only the enable prompt is shown. The check chain starts later when
	 * mBroadcastReceiver sees STATE_ON and calls this method again with the stored callback.
	 * Otherwise the chain restarts from PREPARED and the first step runs synchronously.
	 */
	public void startStandMposTransfer(MPosTransListener callback) {
		mCallback = callback;
		if (!PhoneUtil.isBluetoothEnable()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, REQ_ENABLE_BT);
        } else {
        	currStep = CheckStep.PREPARED;
        	startCheckStep();
        }
	}
	
	/**
	 * Creates the dialog that MSG_START_TRANS_ONLINE or DEVICE_ERROR later dismisses. The read
	 * starts only when the reader is connected; otherwise the dialog stays up beneath a confirm
	 * dialog.
	 */
	public void openCardReader() {
		loaddingDialog = LoadingDialog.create(this, "请在POS上进行操作...");
		loaddingDialog.show();
		if (deviceController.getDeviceConnState() == DeviceManager.DeviceConnState.CONNECTED) {
			deviceHandler.sendEmptyMessage(READ_TRACK);
        } else {
        	UiTools.showComfirmDialog(this, "设备未连接");
        }
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackable(true);
		// The shared controller is destroyed before this screen's check chain uses it.
		deviceController.destroy();
		
		// The location client comes from App. Its options are set here, before onStart starts it.
		mLocationClient = App.getInstance().mLocationClient;
        initLocation();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered here and unregistered in onDestroy, so Bluetooth state changes are seen for
        // the whole life of the activity, not just while visible.
        registerReceiver(mBroadcastReceiver, filter);
	}
	
	/**
	 * Asks the location client for high-accuracy fixes in gcj02 coordinates with a 1000 ms scan
	 * span.
	 */
	private void initLocation() {
        LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("gcj02");
		option.setScanSpan(1000);
        mLocationClient.setLocOption(option);
	}
	
	protected void onStart(){
		super.onStart();
		// Location updates run only while the activity is started; onStop stops them.
		mLocationClient.start();
	};
	
	protected void onStop() {
		super.onStop();
		mLocationClient.stop();
	}
	
	protected void onDestroy() {
		// The dialog is dismissed before super.onDestroy so it is not left attached to a destroyed
		// window.
		if(loaddingDialog != null && loaddingDialog.isShowing()){
			loaddingDialog.dismiss();
		}
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}
	
	/**
	 * CommonException keeps its own code. A timeout maps to PROCESS_TIMEOUT and anything else to
	 * DEVICE_EXCEPTION, all shown through MSG_ERROR.
	 */
	private void startCheckStep() {
		// Each step either calls nextStep, which runs the following step in a later handler pass,
		// or starts a pool task that posts it later. So the exceptions caught here come only from
		// the synchronous part of a step.
		try {
			switch (currStep) {
				case PREPARED : //准备检查POS连接
					checkMposConnect();
					break;
		        case UPDATE_FIRMWARE : //检查固件版本
		        	checkUpdateFirmware();
		            break;
		        case UPDATE_PUBLICKEY : //检查IC卡公钥版本
		        	checkUpdatePublicKey();
		        	break;
		        case UPDATE_AID : //检查IC卡AID版本
		        	checkUpdateAid();
		            break;
		        case QUERY_MPOS : //检查设备信息
		        	checkDeviceInfo();
		            break;
		        case UPDATE_WORKINGKEY : //检查工作秘钥
		            checkUpdateWorkingkey();
		            break;
		        case FINISH :
		        	onCheckStepFinished();
		        	break;
		        default:
		            break;
			}
		} catch (CommonException e) {
			e.printStackTrace();
			mHandler.sendMessage(Message.obtain(mHandler, MSG_ERROR, e));
		} catch (ProcessTimeoutException e) {
			e.printStackTrace();
			mHandler.sendMessage(Message.obtain(mHandler, MSG_ERROR, new CommonException(ExceptionCode.PROCESS_TIMEOUT)));
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendMessage(Message.obtain(mHandler, MSG_ERROR, new CommonException(ExceptionCode.DEVICE_EXCEPTION)));
		}
	}
	
	// 进入下一步CheckStep
	private void nextStep(CheckStep next) {
		// Posting instead of calling startCheckStep directly brings steps requested from pool
		// threads back onto mHandler's thread.
		currStep = next;
		mHandler.sendEmptyMessage(MSG_CHECK_NEXT);
	}
	
	// 检查Pos连接状态
	private void checkMposConnect() {
		// 获取已连接设备
    	DeviceProfile deviceProfile = deviceController.getDeviceProfile();
    	if (deviceProfile == null) {
    		// 没有连接设备,默认选择已设置的默认设备
    		// 没有默认设备,搜索设备
        	DeviceProfile defaultDevice = DBManager.getInstance().getDefaultDevice(appKeyId);
        	if (defaultDevice == null) {
				searchMposTask("请选择要连接的设备");
			} else {
				connectMposTask(defaultDevice);
			}
        } else {
			// An already connected device skips connecting. connectSuccess stays false, so
			// onCheckStepFinished neither saves it nor offers it as the default.
			mDeviceProfile = deviceProfile;
			nextStep(CheckStep.UPDATE_FIRMWARE);
		}
	}
	
	// 检查固件版本
	private void checkUpdateFirmware() throws DeviceException {
		logger.debug("开始检查固件版本......");
		// Reads the device PID and the firmware version from the connected reader. Both calls need
		// an established connection from the previous step.
		DeviceInfo deviceInfo = deviceController.getDevice().getDeviceInfo();
		String deviceVer = deviceController.getFirmwareVersion();
		String currVer;
		// Only ME30 and ME31 have configured firmware versions. Any other device fails with
		// DEVICE_NOT_MATCH.
		if (deviceInfo.getPID() == DeviceType.ME30) {
			currVer = AppConfig.getInstance(this).getValue("ME30_VER");
		} else if (deviceInfo.getPID() == DeviceType.ME31) {
			currVer = AppConfig.getInstance(this).getValue("ME31_VER");
		} else {
			throw new DeviceException(ExceptionCode.DEVICE_NOT_MATCH);
		}
		logger.debug("设备固件版本：" + deviceVer + "\n" + "提供固件版本：" + currVer);
		// A true result from Util.strCompare starts updateFirmwareTask, which finishes the
		// activity after flashing rather than moving to the public key step.
		if (Util.strCompare(currVer, deviceVer)) {  //固件有更新
			updateFirmwareTask();
		} else {
			nextStep(CheckStep.UPDATE_PUBLICKEY);
		}
	}
	
	// 检查IC卡公钥版本
	private void checkUpdatePublicKey() throws DeviceException {
		logger.debug("开始检查IC卡公钥版本......");
		byte[] b = deviceController.getParam(0xFF9F18); //公钥版本
		// A missing parameter counts as version 0, so any positive configured version triggers an
		// update. Non-numeric text on either side throws and ends the check with DEVICE_EXCEPTION.
		int deviceCaVer = Integer.parseInt(b == null ? "0" : new String(b));
		int currVer = Integer.parseInt(AppConfig.getInstance(this).getValue(
				"AID_CA_VER"));
		// Only a strictly lower device version triggers the update. Example: device "3" against
		// config "4" updates, while "4" against "4" moves on to the AID step.
		if (deviceCaVer < currVer) {  //公钥有更新
			updatePublicKeyTask();
		} else {
			nextStep(CheckStep.UPDATE_AID);
		}
	}
	
	// 检查AID版本
	private void checkUpdateAid() throws DeviceException {
		logger.debug("开始检查AID......");
		byte[] b = deviceController.getParam(0xFF9F17); //AID版本
		// As with the public key check, a missing parameter counts as version 0, and text that is
		// not a number throws NumberFormatException.
		int deviceCaVer = Integer.parseInt(b == null ? "0" : new String(b));
		// Both this check and the public key check compare against the same AID_CA_VER config
		// value.
		int currVer = Integer.parseInt(AppConfig.getInstance(this).getValue(
				"AID_CA_VER"));
		if (deviceCaVer < currVer) {  //AID有更新
			updateAidTask();
		} else {
			nextStep(CheckStep.QUERY_MPOS);
		}
	}
	
	// 检查设备信息
	private void checkDeviceInfo() {
		logger.debug("开始检查设备信息......");
		// mDeviceProfile is set by checkMposConnect or connectMposTask. An isActived() of 1 with
		// isLegal passes, and -1 asks the server. Any other case posts ILLEGAL_TRANS_DEVICE when
		// isLegal is false and otherwise posts nothing.
		if (mDeviceProfile.isActived() == 1 && mDeviceProfile.isLegal()) {  //已激活已授权
			nextStep(CheckStep.UPDATE_WORKINGKEY);
		} else if (mDeviceProfile.isActived() == -1){ //未激活
			queryMposInfoTask();
		} else if (!mDeviceProfile.isLegal()){  //未授权
			mHandler.sendMessage(Message.obtain(mHandler, MSG_ERROR, new CommonException(ExceptionCode.ILLEGAL_TRANS_DEVICE)));
		}
	}
	
	// 检查工作秘钥
	private void checkUpdateWorkingkey() throws NumberFormatException, DeviceException {
		logger.debug("开始检查工作密钥......");
		long lastSignTime = 0;
		// The parameter is read twice. A stored value that is not numeric throws
		// NumberFormatException, which startCheckStep reports as DEVICE_EXCEPTION.
		if (deviceController.getParam(0xFF9F16) != null){
			lastSignTime = Long.parseLong(new String(deviceController.getParam(0xFF9F16)));
		}
		long currTime = deviceController.getDeviceDate();
		logger.debug("****sign****");
		logger.debug("last sign time:" + lastSignTime);
		logger.debug("curr time:" + currTime);
		logger.debug("consume sign time:" + ((currTime - lastSignTime)/1000/60/60) + " hours " + ((currTime - lastSignTime)%(1000*60*60))/1000/60 + " minite");
		// 24*60*60*1000 is 86,400,000 ms. Example: a last sign at 1,000,000 and a device time of
		// 90,000,000 differ by 89,000,000, so keys are refreshed. A gap of exactly 86,400,000 does
		// not trigger, because the test is strict.
		if ((currTime - lastSignTime) > 24*60*60*1000) { //超过24小时
			updateWorkingKeyTask();
		} else {
			nextStep(CheckStep.FINISH);
		}	
	}
	
	// 连接POS，成功连接后保存此设备
    private void connectMposTask(final DeviceProfile deviceProfile) {
    	// The dialog is shown on the calling thread, and the connect runs on sExecutor because it
    	// blocks.
    	loaddingDialog = LoadingDialog.create(this, "正在连接设备'" + deviceProfile.getDeviceName() + "'");
    	loaddingDialog.show();
        sExecutor.execute(new Runnable() {
			
			public void run() {
				// init is skipped when the controller already reports CONNECTED, so an existing
				// session's setup is reused.
				if (deviceController.getDeviceConnState() != DeviceManager.DeviceConnState.CONNECTED) {
	        		deviceController.init(AbstractTransActivity.this, deviceProfile);
	        	}
	        	try {
	        		ME3xDeviceControllerImpl.getInstance().connect();
	        		// mDeviceProfile and connectSuccess are set before nextStep so the later steps
	        		// and onCheckStepFinished see the new device.
	        		mDeviceProfile = deviceProfile;
	        		connectSuccess = true;
	        		nextStep(CheckStep.UPDATE_FIRMWARE);
				} catch (Exception e) {
					// searchMposTask shows a dialog, so the failure path returns to the UI thread
					// to offer another device.
					runOnUiThread(new Runnable() {
						public void run() {
							String message = "连接设备'" + deviceProfile.getDeviceName()
		                			+ "'失败\n是否连接其他设备？";
		                	searchMposTask(message);
						}
					});
		            // The return inside catch still runs the finally block, so the dialog is
		            // dismissed on failure as well as on success.
		            return;
				} finally {
					loaddingDialog.dismiss();
				}
			}
		});
    }
	
	// 连接POS弹出对话框
	private void searchMposTask(String promptMsg) {
		// Picking a device restarts the connection through connectMposTask, which loops back here
		// if it fails again. Cancelling finishes the activity.
		AddBluetooth.searchBluetoothDevice(this, promptMsg, 
				new OnDeviceSelectedListener() {
					@Override
					public void onDeviceSelected(DeviceProfile deviceProfile) {
						connectMposTask(deviceProfile);
					}
					@Override
					public void onCancel() {
						finish();
					}
		}, appKeyId);
	}
	
	// 向服务端检查设备信息
	private void queryMposInfoTask() {
		// Takes the name from the controller's current profile, so a connected device is assumed.
		loaddingDialog = LoadingDialog.create(this, "正在查询设备'" + deviceController.getDeviceProfile().getDeviceName() + "'");
		loaddingDialog.show();
        sExecutor.execute(new Runnable() {
			
			public void run() {
				try {
					ServiceReturn serviceReturn = DeviceManageService.getInstance().queryDeviceInfo(accessToken, mrchNo);			
                	CommonException e = serviceReturn.getException();
            		if (e != null) {
            			// A service failure travels inside ServiceReturn. It is rethrown so that
            			// it shares the MSG_ERROR path with the legality check below.
            			throw e;
            		}
            		DeviceInfoQueryBySnMsg.DeviceInfoQueryBySnResponse resp = (DeviceInfoQueryBySnMsg.DeviceInfoQueryBySnResponse) serviceReturn.getResponse();
            		if (!resp.isLegal()) { //设备未经授权
            			throw new CommonException(ExceptionCode.ILLEGAL_TRANS_DEVICE);
            		}
            		nextStep(CheckStep.UPDATE_WORKINGKEY);
				} catch (CommonException e) {
					mHandler.sendMessage(Message.obtain(mHandler, MSG_ERROR, e));
				} finally {
					loaddingDialog.dismiss();
				}	
			}
		});
    }
	
	// 固件升级
	private void updateFirmwareTask(){
		loaddingDialog = LoadingDialog.create(this, "正在升级固件...");
		loaddingDialog.show();
		sExecutor.execute(new Runnable() {
			
			@Override
			public void run() {
				try {
					// A successful flash finishes the activity, so the check chain does not
					// continue here. A DeviceException is reported through MSG_ERROR.
					deviceController.updateFirmware(AbstractTransActivity.this);
					AbstractTransActivity.this.finish();
				} catch (DeviceException e) {
					mHandler.sendMessage(Message.obtain(mHandler, MSG_ERROR, e));
				} finally {
					loaddingDialog.dismiss();
				}
			}
		});
	}
	
	// 公钥更新
	public void updatePublicKeyTask() {
		loaddingDialog = LoadingDialog.create(this, "正在更新公钥...");
		loaddingDialog.show();
		sExecutor.execute(new Runnable() {
				
			public void run() {
				try {
					try {
						// All CA public keys are cleared before DeviceManageService writes the new
						// set, so old entries do not remain beside the new ones.
						deviceController.clearAllCAPublicKey();
						DeviceManageService.getInstance().updatePublicKey(AbstractTransActivity.this);
						nextStep(CheckStep.UPDATE_AID);
					} catch (CommonException e) {
						mHandler.sendMessage(Message.obtain(mHandler, MSG_ERROR, e));
					}
				} finally {
					loaddingDialog.dismiss();
				}
			}
		});
	}
		
	//AID更新
	public void updateAidTask() {
		loaddingDialog = LoadingDialog.create(this, "正在更新AID...");
		loaddingDialog.show();
		sExecutor.execute(new Runnable() {
				
			@Override
			public void run() {
				try {
					try {
						// Same pattern as the public key update: clear all AIDs, download them,
						// then continue with the device query step.
						deviceController.clearAllAID();
						DeviceManageService.getInstance().updateAID(AbstractTransActivity.this);
						nextStep(CheckStep.QUERY_MPOS);
					} catch (CommonException e){
						mHandler.sendMessage(Message.obtain(mHandler, MSG_ERROR, e));
					}
				} finally {
					loaddingDialog.dismiss();
				}
			}
		});
	}
	
	// pos签到
	private void updateWorkingKeyTask() {
		loaddingDialog = LoadingDialog.create(this, "正在更新工作密钥...");
		loaddingDialog.show();
		sExecutor.execute(new Runnable() {
			
			@Override
			public void run() {
				try {
					// The device serial number is sent with the merchant, store and access token
					// in the sign-up request.
					String deviceSn = deviceController.getDeviceSn();
					SignupMsg.SignupResponse sResp = TransService.getInstance().signup(mrchNo, storeNo, accessToken, null, deviceSn);
			        // Only a successful response updates keys, records a sign time and advances
			        // the chain.
			        if (sResp.isSuccessful()) {
			        	workKey = sResp.getWorkKey();
			        	// The work key fields are hex strings. They are converted to bytes and
			        	// passed in the order PIN key, track key, MAC key.
			        	deviceController.updateWorkingKey(ISOUtils.hex2byte(workKey.getPik()),
 		        				ISOUtils.hex2byte(workKey.getTrk()), ISOUtils.hex2byte(workKey.getMak()));
			        	
			        	//保存同步时间
			        	long signTime = deviceController.getDeviceDate(); //获取pos机时间
			        	deviceController.setParam(0xFF9F16, String.valueOf(signTime).getBytes());
			        			
			        	nextStep(CheckStep.FINISH);
			        }
				} catch (CommonException e){
					mHandler.sendMessage(Message.obtain(mHandler, MSG_ERROR, e));
				}  finally {
					loaddingDialog.dismiss();
				}
			}
		});
	}
	
	/**
	 * Three outcomes, and each ends in onCheckMposFinished. The first saves the device as the
	 * default when this connection is new and no device is stored. The second asks first when the
	 * new device is not the default. The third continues directly.
	 */
	private void onCheckStepFinished() {
		if (connectSuccess && DBManager.getInstance().getAllDevices(appKeyId).size() == 0) {
			// 首次连接设备保存设备并设置为默认（以前没有用过其他设备进行过交易的话）
			DBManager.getInstance().addDeviceProfile(mDeviceProfile.getDeviceName(), mDeviceProfile.getMacAddress(), 
					mDeviceProfile.getDeviceSn(), mDeviceProfile.getConnectType(), mDeviceProfile.getDeviceType(), true, appKeyId);
			mCallback.onCheckMposFinished();
		} else if (connectSuccess && !DBManager.getInstance().isDefault(mDeviceProfile.getMacAddress(), appKeyId)) {
			// 连接的设备不是默认设备，弹出保存对话框
			UiTools.showCommonDialog(this, "已连接'" + mDeviceProfile.getDeviceName() + "'\n是否将该设备设为新的默认设备",
			new CommonDialogClickListener() {
				@Override
				public void onOk() {
					addOrSetDefaultDevice(mDeviceProfile);
					mCallback.onCheckMposFinished();
				}
				@Override
				public void onCancel() {
					mCallback.onCheckMposFinished();
				}
			});
		} else {
			mCallback.onCheckMposFinished();
		}
	}
	
	/**
	 * A device known by MAC address is made default by its id. An unknown one is added as default
	 * after all others are reset, so at most one stays default.
	 */
	private void addOrSetDefaultDevice(DeviceProfile deviceProfile) {
		DBManager dbManager = DBManager.getInstance();
		//查询是否是已连接过的设备
    	DeviceProfile device = dbManager.getDevice(deviceProfile.getMacAddress(), appKeyId);
		if (device != null) {	
			dbManager.setDefaultConn(device.getDeviceId(), appKeyId);
		} else {
			dbManager.resetAllNotDefault(appKeyId);
			dbManager.addDeviceProfile(deviceProfile.getDeviceName(), deviceProfile.getMacAddress(), 
					deviceProfile.getDeviceSn(), deviceProfile.getConnectType(), deviceProfile.getDeviceType(), true, appKeyId);
		}
	}
	
	/**
	 * UPDATE_WORKKEY_FAILURE resets the sign time and closes on OK. ILLEGAL_TRANS_DEVICE
	 * disconnects, then searches or closes. USER_CANCEL closes without a prompt. Any other code
	 * closes on OK and stays on cancel.
	 */
	private void showErrorPrompt(int errCode) {
		if (errCode == ExceptionCode.UPDATE_WORKKEY_FAILURE) {
			UiTools.showPromptOfErrCode(this, errCode, new CommonDialogClickListener() {
				public void onOk() {
					// 重置签到时间
					try {
						// Writing "0" forces a fresh sign-up on the next check, because the
						// 24-hour test then always passes.
						deviceController.setParam(0xFF9F16, "0".getBytes());
					} catch (DeviceException e) {
						e.printStackTrace();
					}
					finish();
				}
				public void onCancel() {}
			});
		} else if (errCode == ExceptionCode.ILLEGAL_TRANS_DEVICE){
			UiTools.showPromptOfErrCode(this, errCode, new CommonDialogClickListener() {
				public void onOk() {
					// Disconnecting first means the device search starts without the rejected
					// reader still attached.
					deviceController.disConnect();
					searchMposTask("请选择要连接的设备");
				}
				public void onCancel() {
					deviceController.disConnect();
					finish();
				}
			});
		} else if (errCode == ExceptionCode.USER_CANCEL){
			finish();
		} else {
			UiTools.showPromptOfErrCode(this, errCode, new CommonDialogClickListener() {
				@Override
				public void onOk() {
					finish();
				}

				@Override
				public void onCancel() {

				}
			});
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code falls to default and returns, so the Bluetooth enable result is not
        // handled here.
        switch (requestCode) {
        default:
            return;
        }
    }
	
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
				if(intent.getAction().equals(
						BluetoothAdapter.ACTION_STATE_CHANGED)){
					int btState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
					// Each STATE_ON while the receiver is registered restarts the check chain from
					// PREPARED, using the callback stored by the earlier startStandMposTransfer
					// call.
					if (btState == BluetoothAdapter.STATE_ON) {
						startStandMposTransfer(mCallback);
					}
			}	
		}
	};
	
	/**
     * IC卡执行脚本通知后调用二次授权
     */
	public void doSecondAuth(EmvTransController controller, String data55, String actionCode) {
		logger.debug("开始二次授权");
		//执行脚本通知
        SecondIssuanceRequest request = new SecondIssuanceRequest();
        // "2001" maps to "A0", and any other code keeps its characters at index 2 and 3, so "1099"
        // gives "99". A non-"2001" code shorter than 4 characters throws
        // StringIndexOutOfBoundsException, and null leaves the response code null.
        request.setAuthorisationResponseCode(actionCode != null ? ("2001".equals(actionCode) ? "A0" : actionCode.substring(2, 4)) : null);
        TLVPackage tp = null;
		// data55 is hex text decoded into a TLV package. Without it, only the response code goes
		// into the request.
		if (data55 != null) {
			byte[] data55_b = CodecUtils.hex2byte(data55);
			tp = ISOUtils.newTlvPackage();
			tp.unpack(data55_b);
		}
		if (tp != null) {
            // Tag values 0x91, 0x71 and 0x72 feed the issuer authentication data and the two
            // script template fields.
            request.setIssuerAuthenticationData(tp.getValue(0x91));
            request.setIssuerScriptTemplate1(tp.getValue(0x71));
            request.setIssuerScriptTemplate2(tp.getValue(0x72));
        }
        // The controller must still be live. onEmvFinished clears emvTransController, so this
        // belongs between onRequestOnline and that callback.
        controller.secondIssuance(request);
	}
	
	// ic脚本通知
	private void uploadEmvTransInfo(final ICScript script){
		Task task = new Task() {
			@Override
			public void run() {
				//缓存到本地避免丢失
    			SharedPreferences sp = getSharedPreferences("ICScripts", Context.MODE_PRIVATE);
    			// The script list is saved with commit, which writes synchronously, before any
    			// upload. An upload that fails keeps the list, and the next call appends to it and
    			// sends the whole list. Example: one earlier failure plus a new script sends two
    			// scripts.
    			String lastICScriptStr = sp.getString("scripts", null);
    			logger.debug("last tranScript:" + lastICScriptStr);
    			Gson gson = new Gson();
    			List<ICScript> lastScripts;
    			if (lastICScriptStr != null) {
    				lastScripts = gson.fromJson(lastICScriptStr, new TypeToken<List<ICScript>>() {}.getType());
    				lastScripts.add(script);
    			} else {
    				lastScripts = new ArrayList<ICScript>();
    				lastScripts.add(script);
    			}
    			String saveScrips = gson.toJson(lastScripts);
    			logger.debug("save scrips:" + saveScrips);
    			sp.edit().putString("scripts", saveScrips).commit();
    			
    			logger.debug("正在上送脚本...");
    			try {
    				
    				ICScriptReqPayload payload = new ICScriptReqPayload();
    				payload.setReqVer("1");
    				payload.setBizCode("04");
    				payload.setTargetChannel(String.valueOf(targetChannel.getCode()));
    				payload.setScripts(lastScripts);
    				
    				String scriptReqPayload = gson.toJson(payload); 
    				
    				logger.debug("scriptReqPayload:" + scriptReqPayload);
    				TransService.getInstance().uploadICScript(accessToken, scriptReqPayload);
    				// The stored list is removed only after uploadICScript returns without a
    				// CommonException.
    				sp.edit().remove("scripts").commit();
    			} catch (CommonException e) {
    				e.printStackTrace();
    			}
    			logger.debug("上送脚本结束...");
    			// Success is reported whether or not the upload worked, and it is called from the
    			// ThreadPoolManager thread, not the UI thread.
    			mCallback.onTransSuccess(mResponse);
			}
			
			@Override
			public void destroy() {
			}
			
			@Override
			public Date getCreateTaskDate() {
				return null;
			}
			
			@Override
			public int getTimeout() {
				return 0;
			}
			
			@Override
			public void prepare() {
			}
		};
		ThreadPoolManager.getThreadPool().process(task);
	}
	
	private Runnable mReadTrackRunnable = new Runnable() {
		@Override
		public void run() {
			boolean repeat;
			String showMsg = "请刷卡或插卡...";
			// CONSUME shows the amount, and CANCEL and BALANCE_QUERY get their own titles. Other
			// types keep the default prompt.
			if (transType == TransType.CONSUME) {
				showMsg = "消费金额 " + transAmout + " 元\n请刷卡或插卡...";
			} else if (transType == TransType.CANCEL) {
				showMsg = "撤销\n请刷卡或插卡...";
			} else if (transType == TransType.BALANCE_QUERY) {
				showMsg = "余额查询\n请刷卡或插卡...";
			}
			// One listener serves all retries. Its callbacks fill cardData and post the PIN or
			// online step, so the loop itself only handles failures.
			SimpleTransferListener listener = new SimpleTransferListener();
			do {
				repeat = false;
				try {
					// Waits up to 60 seconds. The loop ends after this call unless a caught
					// DeviceException sets repeat.
					deviceController.swipCard(showMsg, 60,TimeUnit.SECONDS, listener);
				} catch (DeviceException e) {
					e.printStackTrace();
					// USER_CANCEL is reported and ends the loop. IC_CANNOT_SWIPER and other device
					// errors retry with a new prompt. Timeouts and unexpected errors report and stop.
					if (e.getCode() == ExceptionCode.USER_CANCEL) {
						deviceHandler.sendMessage(Message.obtain(deviceHandler, DEVICE_ERROR, e.getCode(), -1));
					} else if (e.getCode() == ExceptionCode.IC_CANNOT_SWIPER) {
						repeat = true;
						showMsg = "IC卡不能进行刷卡，请重试...";
					} else {
						repeat = true;
						showMsg = "刷卡失败,请重试...";
					}
				} catch (ProcessTimeoutException e) {
					e.printStackTrace();
					deviceHandler.sendMessage(Message.obtain(deviceHandler, DEVICE_ERROR, ExceptionCode.PROCESS_TIMEOUT, -1));
				} catch (Exception e) {
					deviceHandler.sendMessage(Message.obtain(deviceHandler, DEVICE_ERROR, ExceptionCode.DEVICE_EXCEPTION, -1));
				}
			} while (repeat);
		}
	};
	
	private Runnable mPinInputRunnable = new Runnable() {
		@Override
		public void run() {
			boolean repeat;
			String showMsg = "";
			// Types other than CONSUME and BALANCE_QUERY keep an empty prompt.
			if (transType == TransType.CONSUME) {
				showMsg = "消费金额：" + transAmout + "元\n请输入密码：\n无密码请按确认键";
			} else if (transType == TransType.BALANCE_QUERY) {
				showMsg = "请输入密码：\n无密码请按确认键";
			}
			do {
				repeat = false;
				try {
					// Uses the account hash id that a listener callback stored in cardData, so a
					// card must have been read first. Entry allows up to 6 digits within 40
					// seconds.
					PinInputEvent pinInputEvent = deviceController.startPininput(cardData.getAccoutHashId(), 6, 
							showMsg, 40, TimeUnit.SECONDS);
					logger.debug("pin len:" + pinInputEvent.getInputLen());
					// Lengths 1 to 5 are rejected, while 0 (confirm with no PIN) and 6 pass.
					// Example: 4 digits throws PIN_INPUT_SHORT, which is caught below and prompts
					// again.
					if (pinInputEvent.getInputLen() < 6 && pinInputEvent.getInputLen() > 0) {
						throw new DeviceException(ExceptionCode.PIN_INPUT_SHORT);
					}
					cardData.setPin(pinInputEvent.getEncrypPin());
					int pinlength = pinInputEvent.getInputLen();
					cardData.setPinLength(pinlength);
					// The encrypted PIN and its length are stored in cardData before the online
					// step starts, so onStartTransOnline can use them.
					mHandler.sendEmptyMessage(MSG_START_TRANS_ONLINE);
				} catch (DeviceException e) {
					e.printStackTrace();
					// USER_CANCEL is reported and ends the loop. A short PIN and other device errors
					// prompt again.
					if (e.getCode() == ExceptionCode.USER_CANCEL) {
						deviceHandler.sendMessage(Message.obtain(deviceHandler, DEVICE_ERROR, e.getCode(), -1));
					} else if (e.getCode() == ExceptionCode.PIN_INPUT_SHORT) {
						repeat = true;
						showMsg = "密码不足6位,请重输..\n无密码请按确认键";
					} else {
						repeat = true;
						showMsg = "请输入密码：\n无密码请按确认键";
					}
				} catch (ProcessTimeoutException e) {
					e.printStackTrace();
					deviceHandler.sendMessage(Message.obtain(deviceHandler, DEVICE_ERROR, ExceptionCode.PROCESS_TIMEOUT, -1));
				} catch (Exception e) {
					e.printStackTrace();
					deviceHandler.sendMessage(Message.obtain(deviceHandler, DEVICE_ERROR, ExceptionCode.DEVICE_EXCEPTION, -1));
				} 
			} while (repeat);
		}
    };
	
	/**
	 * Receives the reader's callbacks. A magstripe read leads to PIN entry or online, an IC card
	 * reaches onRequestOnline, and a fallback starts a fresh swipe.
	 */
	private class SimpleTransferListener extends TransferListener {

		public SimpleTransferListener() {
			super();
		}

		/*
		 * 磁条卡读卡完成后回调接口
		 * */
		@Override
		public void onSwiperCardFinished(SwipResult rslt) {
			logger.debug("onSwiperCardFinished");
			//卡磁道信息
			cardData = new CardData();
			cardData.setTrackData(rslt.getTrackDatas());
			cardData.setTrackData1(rslt.getFirstTrackData());
			cardData.setTrackData2(rslt.getSecondTrackData());
			cardData.setTrackData3(rslt.getThirdTrackData());
			cardData.setCardNo(rslt.getAccount().getAcctNo());
			cardData.setAccoutHashId(rslt.getAccount().getAcctHashId());
			// CANCEL goes online without PIN entry; every other type asks for the PIN first.
			if (transType == TransType.CANCEL) {
				mHandler.sendEmptyMessage(MSG_START_TRANS_ONLINE);
			} else {
				deviceHandler.sendEmptyMessage(PIN_INPUT);
			}
		}
		
		/**
		 * 请求联机
		 * @throws Exception
		 */
		@Override
	    public void onRequestOnline(EmvTransController controller, EmvTransInfo context) throws Exception {
			logger.debug("onRequestOnline");
	        //将回调的控制器控制器对象缓存，输入完pin之后，进行emv第二次授权
			emvTransController = controller;
	        if (context.getTerminalVerificationResults() != null) {
		        byte[] terminalVerificationResults = context.getTerminalVerificationResults();
		        // Example: a third TVR byte of 0x08 gives (0x08 >> 3) & 1 = 1 and ends the
		        // transaction, while 0x10 gives (0x10 >> 3) & 1 = 0 and continues.
		        int bit4 = (terminalVerificationResults[2] >> 3) & 0x01;
		        if (1 == bit4) { // TVR第3字节第4位置位时终止交易
		        	if (loaddingDialog != null && loaddingDialog.isShowing()) {
		    			loaddingDialog.dismiss();
		    		}
		        	finish();
		            return;
		        }
	        }
	        //获取外部可获取的55域对象，用于上送服务端
	        TLVPackage tlvPackage = context.setExternalInfoPackage(L_55TAGS);
	        SwipResult result = deviceController.readTrack(SwipType.IC_CARD);
	        // A null account starts a magstripe read again through READ_TRACK instead of building
	        // IC card data.
	        if (result.getAccount() == null) { //插卡读磁情况
	        	deviceHandler.sendEmptyMessage(READ_TRACK);
			} else {	//刷卡情况
				cardData = new CardData();
		        // The card number from the EMV context is set first, then overwritten by the
		        // account number a few lines below.
		        cardData.setCardNo(context.getCardNo());
		        cardData.setIcCardData(tlvPackage.pack());
		        cardData.setTrackData(result.getTrackDatas());
		        cardData.setTrackData1(result.getFirstTrackData());
		        cardData.setTrackData2(result.getSecondTrackData());
		        cardData.setTrackData3(result.getThirdTrackData());
		        cardData.setCardNo(result.getAccount().getAcctNo());
				cardData.setAccoutHashId(result.getAccount().getAcctHashId());
				cardData.setSerialNo(context.getCardSequenceNumber());
				// Keeps the first four characters of the expiration date; a shorter string throws
				// StringIndexOutOfBoundsException.
				cardData.setExpiredDate(context.getCardExpirationDate().substring(0, 4));
				if (transType == TransType.CANCEL) {
					mHandler.sendEmptyMessage(MSG_START_TRANS_ONLINE);
				} else {
					deviceHandler.sendEmptyMessage(PIN_INPUT);
				}
			}
	    }
	    
		 /**
    	  *emv流程结束回调函数,返回emv操作状态和emv信息对象
    	  */
		@Override
		public void onEmvFinished(boolean success, EmvTransInfo context) throws Exception {
			logger.debug("onEmvFinished");
			//交易结束后，EmvTransController控制器对象不可用
			emvTransController = null;
			// A failed EMV result with no application cryptogram is reported as READ_IC_ERROR.
			// Otherwise a script is uploaded only if an online response has been stored.
			if (!success && context.getAppCryptogram() == null) { //卡拔出
				deviceHandler.sendMessage(Message.obtain(deviceHandler, DEVICE_ERROR, ExceptionCode.READ_IC_ERROR, -1));
			} else {
				//受理交易已经完成，并且获取了ARPC与脚本信息，并进行脚本上送
				if (mResponse != null) {
					//获取必上送参数
			        byte[] aid = context.getAid();
			        byte[] trmlVerificationResult= context.getTerminalVerificationResults();
			        byte[] appCryptogram = context.getAppCryptogram();
			        byte[] appTransactionCounter = context.getAppTransactionCounter();
			        byte[] appInterchageProfile = context.getApplicationInterchangeProfile();
			        byte[] transacStatusInfo = context.getTransaction_status_information();
			        byte[] unpredictableNum = context.getUnpredictableNumber();
			        byte[] cvmRslt = context.getCvmRslt();
			        byte[] issuerAuthData = context.getIssuerAuthenticationData();
			        byte[] trmlCapabilites = context.getTerminal_capabilities();
			        byte[] issuerAppData = context.getIssuerApplicationData();
			        byte[] scriptExecRslt = context.getScriptExecuteRslt();
			        String appLabel = context.getApplication_label();
			        String cardSequenceNum = context.getCardSequenceNumber();
			        ICScript script = new ICScript();
			        // Each field is copied only when present, as hex text through
			        // CodecUtils.hexString, so absent values stay null in the script.
			        if (aid != null) {
			        	script.setAid(CodecUtils.hexString(aid));
					}
			        if (trmlVerificationResult != null) {
			        	script.setTrmlVerificationResult(CodecUtils.hexString(trmlVerificationResult));
			        }
			        if (appCryptogram != null) {
			        	script.setAppCryptogram(CodecUtils.hexString(appCryptogram));
			        }
			        if (appTransactionCounter != null) {
			        	script.setAppTransactionCounter(CodecUtils.hexString(appTransactionCounter));
			        }
			        if (appInterchageProfile != null) {
			        	script.setAppInterchangeProfile(CodecUtils.hexString(appInterchageProfile));
			        }
			        if (transacStatusInfo != null) {
			        	script.setTransacStatusInfo(CodecUtils.hexString(transacStatusInfo));
			        }
			        if (unpredictableNum != null) {
			        	script.setUnpredictableNumber(CodecUtils.hexString(unpredictableNum));
			        }
			        if (cvmRslt != null) {
			        	script.setCvmResult(CodecUtils.hexString(cvmRslt));
			        }
			        if (issuerAuthData != null) {
			        	script.setIssuerAuthData(CodecUtils.hexString(issuerAuthData));
			        }
			        if (trmlCapabilites != null) {
			        	script.setTrmlCapabilities(CodecUtils.hexString(trmlCapabilites));
			        }
			        if (issuerAppData != null) {
			        	script.setIssuerAppData(CodecUtils.hexString(issuerAppData));
			        }
			        if (scriptExecRslt != null) {
			        	script.setScriptExecuteRslt(CodecUtils.hexString(scriptExecRslt));
			        }
			        if (appLabel != null) {
			        	script.setAppLabel(appLabel);
			        }
			        if (cardSequenceNum != null) {
			        	script.setCardSequenceNumber(cardSequenceNum);
			        }
			        String transRefNo;
			        // A consume response takes the reference number from its paylog. Any other
			        // response type is cast to BalanceQueryResponse.
			        if (mResponse instanceof ConsumeMsg.ConsumeResponse) {
			        	transRefNo = ((ConsumeMsg.ConsumeResponse)mResponse).getPaylog().getTransRefNo();
			        	
					} else {
						transRefNo = ((BalanceQueryMsg.BalanceQueryResponse)mResponse).getTransRefNo();
					}
			        script.setTransRefNo(transRefNo);
			        logger.debug(script.toString());
			        uploadEmvTransInfo(script);
				}
			}
		}
	    
	    /**
    	  *IC卡交易出错时，回调函数，对应出错信息；
    	 */
		@Override
		public void onError(EmvTransController arg0, Exception e) {
			e.printStackTrace();
			logger.debug("Emv onError: " + e.getLocalizedMessage());
			// Only native code "01" is reported, as IC_NOT_SUPPORT; other native codes post no
			// message.
			if (e instanceof DeviceInvokeException) {  //远程调用设备返回异常
				if (((DeviceInvokeException) e).getNativeCode().equals("01")) {
					deviceHandler.sendMessage(Message.obtain(deviceHandler, DEVICE_ERROR, ExceptionCode.IC_NOT_SUPPORT, -1));
				}
			} else if (e instanceof  ProcessEmvStepException) {
				// An EMV step failure closes the screen without an error prompt.
				if (loaddingDialog != null && loaddingDialog.isShowing()) {
					loaddingDialog.dismiss();
				}
				finish();
			} else if (e instanceof  ProcessTimeoutException) {
				deviceHandler.sendMessage(Message.obtain(deviceHandler, DEVICE_ERROR, ExceptionCode.PROCESS_TIMEOUT, -1));
			} else {
				deviceHandler.sendMessage(Message.obtain(deviceHandler, DEVICE_ERROR, ExceptionCode.DEVICE_EXCEPTION, -1));
			}
		}
		
		/**
    	  *IC卡交易由于各种条件不满足，降级为磁条交易
    	 */
	    public void onFallback(EmvTransInfo arg0) throws Exception {
	    	logger.debug("onFallback");
	    	// Restarts the magstripe read loop through deviceHandler.
	    	deviceHandler.sendEmptyMessage(READ_TRACK);
	    }
	    
		
		/**
	     * 用户取消回调
	     */
	    @Override
	    public void onUserCanceled() {
	    	// This callback and onFailure only log, and post nothing to either handler.
	    	logger.debug("onUserCanceled");
	    }
		
		/**
		 * 刷卡失败信息
		 */
		@Override
		public void onFailure(DeviceException arg0) {
			logger.debug("onFailure");
		}
	}
}
