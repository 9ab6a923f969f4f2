/*
 * Collects plugin payment requests and, after server verification, routes each one to the order
 * confirmation screen. The running service is reached through the static instance set in onCreate.
 * addTask records a PluginTask in the tasks map under its app access key id and executes it. For a
 * doRequest task, a thread-pool job checks the request data and verifies the order as a consume or
 * a cancel. forward then opens PluginOrderInfoActivity with the verified fields as extras. On
 * failure the job writes the error code and message into the task's NLResult and returns to
 * SplashActivity. setPluginResult can later replace that result by key.
 */
package com.newland.mpos.jsums.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.newland.jsums.paylib.model.CancelRequest;
import com.newland.jsums.paylib.model.ConsumeRequest;
import com.newland.jsums.paylib.model.NLRequest;
import com.newland.jsums.paylib.model.NLResult;
import com.newland.mpos.jsums.AppType;
import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.ExceptionCode;
import com.newland.mpos.jsums.component.LoadingDialog;
import com.newland.mpos.jsums.log.Logger;
import com.newland.mpos.jsums.log.LoggerFactory;
import com.newland.mpos.jsums.plugin.beans.PluginVerifyCancelOrderMsg;
import com.newland.mpos.jsums.plugin.beans.PluginVerifyConsumeOrderMsg;
import com.newland.mpos.jsums.threadpool.Task;
import com.newland.mpos.jsums.threadpool.ThreadPoolManager;
import com.newland.mpos.jsums.ui.entity.TransChannel;
import com.newland.mpos.jsums.ui.entity.TransType;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PluginService extends Service {
	private Logger logger = LoggerFactory.getLogger(PluginService.class);
	
	
	private static PluginService instance;
	/**
	 * Returns null until onCreate has run.
	 */
	public static PluginService getInstance(){
		return instance;
	}
	
	/**
	 * Keyed by app access key id, so a second task with the same id replaces the first. finishTask
	 * removes entries.
	 */
	public Map<String,PluginTask> tasks = new HashMap<String,PluginTask>();

	@Override
	public void onCreate() {
		super.onCreate();
		logger.warn("plugin service is starting...");
		instance = this;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding yields no interface; the service is used through the static instance.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
	
	public synchronized void addTask(PluginTask task){
		tasks.put(task.getAppAccessKeyId(), task);
		// The task is in the map before it executes, so getTask and setPluginResult can find it
		// while its order is being verified.
		excuteTask(task);
		logger.debug("---------Plugin Tasks-----------");
		logger.debug(tasks.toString());
		logger.debug("-------------------------------");
	}
	
	public synchronized void finishTask(String appKeyId){
		tasks.remove(appKeyId);
	}
	
	public synchronized PluginTask getTask(String appKeyId){
		return tasks.get(appKeyId);
	}
	
	private void excuteTask(final PluginTask task){
		if(task != null){
			// Only doRequest starts work. Any other type, such as doResult, is stored by addTask,
			// but nothing runs for it.
			switch(task.getType()){
				case doRequest:
					// The dialog is created here on the caller's thread; the job's prepare shows
					// it and destroy dismisses it.
					final Dialog loaddingDialog = LoadingDialog.create(PluginService.this, "验证订单信息...");
					Task threadTask = new Task() {
						@Override
						public void run() {
							final Activity attachActivity = task.getAttachActivity();
							NLRequest request = task.getRequest();
							/**
							 * check plugin data first.
							 */
							try {
								/**
								 * verify order
								 */
								PluginOperService.getInstance().checkOrderData(task.getRequest());
								String accessToken = null;
								String orderNo = null;
								String storeNo = null;
								String mrchName = null;
								String amount = null;
								TransChannel transChannel = null;
								if(request instanceof ConsumeRequest){
									// Consume and cancel verification return the same six fields,
									// which forward needs whatever the type. An exception from
									// either call skips forward.
									PluginVerifyConsumeOrderMsg.PluginVerifyConsumeResponse resp = PluginOperService.getInstance().verifyOrder4Consume((ConsumeRequest)request);
									accessToken = resp.getAccessToken();
									orderNo = resp.getOrderNo();
									storeNo = resp.getStoreNo();
									mrchName =resp.getMrchName();
									amount = resp.getAmount();
									transChannel = resp.getTransChannel();
								}else if(request instanceof CancelRequest){
									PluginVerifyCancelOrderMsg.PluginVerifyCancelOrderResponse resp = PluginOperService.getInstance().verifyOrder4Cancel((CancelRequest)request);
									accessToken = resp.getAccessToken();
									orderNo = resp.getOrderNo();
									storeNo = resp.getStoreNo();
									mrchName = resp.getMrchName();
									amount = resp.getAmount();
									transChannel = resp.getTransChannel();
								}else{
									// A request that is neither consume nor cancel fails with
									// PLUGIN_TYPE_NOT_MATCH.
									throw new PluginException(ExceptionCode.PLUGIN_TYPE_NOT_MATCH, "plugin type is not match");
								}
								forward(attachActivity, transChannel, accessToken, orderNo, storeNo, mrchName, amount,task.getRequest());
							}catch (PluginException e) {
								e.printStackTrace();
								// A PluginException keeps its own message, while a
								// CommonException's message is looked up from its code in
								// ExceptionCode.
								task.getRslt().setResultCode(e.getCode());
								task.getRslt().setResultMsg(e.getLocalizedMessage());
								/**
								 * Finish
								 */
								PluginUtil.finish(attachActivity);
							}catch (CommonException e) {
								e.printStackTrace();
								task.getRslt().setResultCode(e.getCode());
								task.getRslt().setResultMsg(ExceptionCode.getInstance().getErrMsg(e.getCode()));
								/**
								 * Finish
								 */
								PluginUtil.finish(attachActivity);
							}
						}
						@Override
						public void prepare() {
							if(!loaddingDialog.isShowing()){
								loaddingDialog.show();
							}
						}
						@Override
						public int getTimeout() {
							return 0;
						}
						@Override
						public Date getCreateTaskDate() {
							return null;
						}
						@Override
						public void destroy() {
							if(loaddingDialog.isShowing()){
								loaddingDialog.dismiss();
							}
						}
					};
					ThreadPoolManager.getThreadPool().process(threadTask);
				break;
				default:
				break;
			}
		}
	}
	
	private void forward(Context mContext,TransChannel transChannel,String accessToken,String orderNo,String storeNo,String mrchName,String amount,NLRequest request){
		// PluginOrderInfoActivity reads back plginExOrderNo, amount, mrchName, tranType and ext01
		// to ext03, so renaming one of these keys means changing both sides.
		Intent intent = new Intent(mContext, PluginOrderInfoActivity.class);
		intent.putExtra("targetChannel", transChannel);
		intent.putExtra("plginMrchNo", request.getMrchNo());
		intent.putExtra("mrchName", mrchName);
		intent.putExtra("plginOrderNo", orderNo);
		intent.putExtra("plginExOrderNo", request.getExtOrderNo());
		intent.putExtra("plginStoreNo", storeNo);
		intent.putExtra("plginAccessToken", accessToken);
		intent.putExtra("plginAppType",AppType.plugin);
		intent.putExtra("appkeyId", request.getAppAccessKeyId());
		intent.putExtra("amount", amount);
		intent.putExtra("ext01", request.getExt01());
		intent.putExtra("ext02", request.getExt02());
		intent.putExtra("ext03", request.getExt03());
		// excuteTask calls forward only for consume or cancel requests, so tranType is set on
		// every path that reaches here.
		if(request instanceof ConsumeRequest){
			intent.putExtra("tranType", TransType.CONSUME);
		}else if(request instanceof CancelRequest){
			intent.putExtra("tranType", TransType.CANCEL);
		}
		mContext.startActivity(intent);
	}
	public void setPluginResult(String appKeyId, NLResult rslt) {
		// An unknown key is ignored. Otherwise the result replaces whatever the task held,
		// including an error written by the verification job.
		PluginTask task = tasks.get(appKeyId);
		if(task != null){
			task.setRslt(rslt);
		}
	}
}
