/*
 * Exposes order synchronization and order queries to other apps through a bound AIDL interface.
 * Each method builds the matching paylib request and runs PluginOperService.checkOrderData on it.
 * It then calls PluginOperService and copies the returned data and signature into an NLResult for
 * the caller. onCreate stores the instance for getInstance, and onBind hands out the same stub for
 * every intent.
 */
package com.newland.mpos.jsums.plugin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.newland.jsums.paylib.model.NLResult;
import com.newland.jsums.paylib.model.OrderQueryRequest;
import com.newland.jsums.paylib.model.SyncRequest;
import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.ExceptionCode;
import com.newland.mpos.jsums.aidl.AidlService;
import com.newland.mpos.jsums.log.Logger;
import com.newland.mpos.jsums.log.LoggerFactory;
import com.newland.mpos.jsums.plugin.beans.PluginQueryOrdersMsg;
import com.newland.mpos.jsums.plugin.beans.PluginSynchronizeOrderMsg;

public class RemoteService extends Service {
	private Logger logger = LoggerFactory.getLogger(RemoteService.class);

	/**
	 * Returns null until onCreate has run.
	 */
	public static RemoteService getInstance() {
		return instance;
	}
	private static RemoteService instance;
	@Override
	public IBinder onBind(Intent intent) {
		return mService;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * Each call returns an NLResult and never throws CommonException: PLUGIN_SUCCESS with data and
	 * signature on success, otherwise the error code with its mapped message.
	 */
	public AidlService.Stub mService = new AidlService.Stub() {
		@Override
		public NLResult synchronize(String appAccessKeyId, String mrchNo, String extOrderNo, String signData) throws RemoteException {
			NLResult rslt = new NLResult();
			try {
				// SyncRequest takes extOrderNo before mrchNo, the reverse of this method's
				// parameters, so keep that order when editing.
				SyncRequest request = new SyncRequest(appAccessKeyId, extOrderNo, mrchNo, signData);
				PluginOperService.getInstance().checkOrderData(request);
				PluginSynchronizeOrderMsg.PluginSynchronizeOrderResponse sResp = PluginOperService.getInstance().synchroize(appAccessKeyId,mrchNo,extOrderNo,signData);
				// Reached only when both the check and the server call succeed, so the success
				// code is set only on a fully filled result.
				rslt.setData(sResp.getOrder());
				rslt.setSignData(sResp.getSignData());
				rslt.setResultCode(ExceptionCode.PLUGIN_SUCCESS);
				rslt.setResultMsg("成功");
			} catch (CommonException e) {
				e.printStackTrace();
				rslt.setResultCode(e.getCode());
				rslt.setResultMsg(ExceptionCode.getInstance().getErrMsg(e.getCode()));
			}
			logger.debug(rslt.toString());
			return rslt;
		}
		@Override
		public NLResult queryOrders(String appAccessKeyId, String mrchNo, String extOrderNo, int startIndex,
				int pageSize, String ext01, String ext02, String ext03, String orderStatus, String signData) throws RemoteException {
			NLResult rslt = new NLResult();
			try {
				// startIndex and pageSize pass through unchanged for paging. The order status sent
				// to the server is read back from the request object rather than taken from the
				// raw argument.
				OrderQueryRequest request = new OrderQueryRequest(appAccessKeyId, extOrderNo, mrchNo, ext01, ext02, ext03, startIndex, pageSize, orderStatus, signData);
				PluginOperService.getInstance().checkOrderData(request);
				PluginQueryOrdersMsg.PluginQueryOrdersResponse resp = PluginOperService.getInstance().queryOrders(appAccessKeyId,mrchNo,extOrderNo,startIndex,pageSize,ext01,ext02,ext03,request.getOrderStatus(),signData);
				rslt.setData(resp.getOrders());
				rslt.setSignData(resp.getSignData());
				rslt.setResultCode(ExceptionCode.PLUGIN_SUCCESS);
				rslt.setResultMsg("成功");
			} catch (CommonException e) {
				e.printStackTrace();
				rslt.setResultCode(e.getCode());
				rslt.setResultMsg(ExceptionCode.getInstance().getErrMsg(e.getCode()));
			}
			logger.debug(rslt.toString());
			return rslt;
		}
	};
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
