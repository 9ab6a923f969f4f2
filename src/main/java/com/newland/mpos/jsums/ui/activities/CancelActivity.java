/*
 * Runs the cancellation of an earlier transaction identified by a 16-digit reference number.
 * onCreate takes the reference from the intent or asks for it, then starts the device flow with
 * SimpleMposTransListener. When the device check finishes, normal mode asks for a manager password
 * and verifies it on a pool thread before opening the card reader; other modes open the reader
 * directly. onStartTransOnline calls cancel(), which requests a transaction token and sends the
 * cancel, falling back to transSync when the outcome is unknown or the request timed out. Success
 * and failure both end the device session, query the order in plugin mode and move to a receipt
 * screen.
 */
package com.newland.mpos.jsums.ui.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.View;

import com.newland.jsums.paylib.model.NLResult;
import com.newland.mpos.jsums.AppType;
import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.ExceptionCode;
import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.component.CommonDialogClickListener;
import com.newland.mpos.jsums.component.EditTextDialog;
import com.newland.mpos.jsums.component.LoadingDialog;
import com.newland.mpos.jsums.component.UiTools;
import com.newland.mpos.jsums.device.DeviceException;
import com.newland.mpos.jsums.plugin.PluginOperService;
import com.newland.mpos.jsums.plugin.PluginService;
import com.newland.mpos.jsums.plugin.beans.PluginQueryOrderMsg;
import com.newland.mpos.jsums.services.TransService;
import com.newland.mpos.jsums.threadpool.Task;
import com.newland.mpos.jsums.threadpool.ThreadPoolManager;
import com.newland.mpos.jsums.transation.bean.CancelLog;
import com.newland.mpos.jsums.transation.bean.Paylog;
import com.newland.mpos.jsums.transation.http.HttpException;
import com.newland.mpos.jsums.transation.http.ResponseException;
import com.newland.mpos.jsums.transation.msg.Response;
import com.newland.mpos.jsums.transation.msg.impl.CancelMsg;
import com.newland.mpos.jsums.transation.msg.impl.ConsumeMsg;
import com.newland.mpos.jsums.transation.msg.impl.SynchronizationMsg;
import com.newland.mpos.jsums.transation.msg.impl.TransTokenMsg;
import com.newland.mpos.jsums.transation.msg.impl.VerifyMgrPwdMsg;
import com.newland.mpos.jsums.ui.entity.TransStatus;
import com.newland.mpos.jsums.ui.entity.TransType;
import com.newland.mpos.jsums.utils.Util;
import com.newland.util.security.pwd.Password;
import com.newland.xposp.common.Coordinate;

import java.util.Date;

/**
 * 撤销
 * 
 */
public class CancelActivity extends AbstractTransActivity {

	/**
	 * 撤销凭证号
	 */
	private String transRefNo;
	/**
	 * 主管密码
	 */
	private String managerPW;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.fragment_pin_swiper);
		this.initTopNavigationBar("撤销", true, false);

		this.transType = TransType.CANCEL;
		this.transRefNo = getIntent().getStringExtra("transRefNo");

		// Plugin mode never shows the prompt; the transfer starts with the intent's value as it
		// is.
		if (Util.isEmpty(this.transRefNo)
				&& this.appType != AppType.plugin) {
			Dialog dialog = createTransRefNoDialog();
			dialog.show();
		} else {
			this.startStandMposTransfer(new SimpleMposTransListener());
		}
	}

	private class SimpleMposTransListener implements MPosTransListener {

		@Override
		public void onCheckMposFinished() {
			// Only normal mode asks for a manager password, so managerPW stays unset in other
			// modes when cancel() sends it.
			if (appType == AppType.normal) {
				createManagerPwInputDialog().show();
			} else {
				openCardReader();
			}
		}

		@Override
		public void onStartTransOnline() {
			cancel();
		}

		@Override
		public void onTransSuccess(Response response) {
			try {
				// Buzzer and device message are best effort: a DeviceException is ignored so the
				// receipt flow still runs.
				deviceController.buzz(1, 2730, 100, 50);
				deviceController.showMessageWithinTime("撤销成功", 2);
			} catch (DeviceException e) {
				
			}
			// The session is closed only after the device messages, which still need the
			// controller.
			deviceController.destroy();
			if (appType == AppType.plugin) {
				// queryOrder runs on sExecutor, so finishing this activity does not wait for it;
				// the plugin result is set later.
				queryOrder();
			}
			
			// 4098 here and 4100 on failure tell the calling activity which way the cancel ended.
			setResult(4098);
			Intent intent = getTransIntent(CancelActivity.this, ReceiptCertificateActivity.class);
			intent.putExtra("tranType", transType);
			intent.putExtra("extraData", ((CancelMsg.CancelResponse) response).getCancelLog());
			startActivity(intent);
			finish();
		}

		@Override
		public void onTransFailure(int errCode) {
			try {
				deviceController.buzz(3, 2730, 50, 150);
				deviceController.showMessageWithinTime("撤销失败", 2);
			} catch (DeviceException e) {
				
			}
			deviceController.destroy();
			
			if (appType == AppType.plugin) {
				queryOrder();
			}
			
			setResult(4100);
			Intent intent = getTransIntent(CancelActivity.this, ReceiptFailureActivity.class);

			intent.putExtra("errCode", errCode);
			intent.putExtra("tranType", transType);
			// transToken is set by cancel() once the token request succeeds.
			intent.putExtra("transToken", transToken);

			startActivity(intent);
			finish();
		}
	}

	/**
	 * 撤销凭证号输入框
	 */
	private Dialog createTransRefNoDialog() {
		EditTextDialog dialog = new EditTextDialog(this);
		dialog.setMyTitle("请输入撤销凭证号：");
		dialog.setMyInputType(InputType.TYPE_CLASS_NUMBER);
		// Max length 16 plus the click check for exactly 16 characters accept only full-length
		// references; TYPE_CLASS_NUMBER keeps the keyboard numeric.
		dialog.setMaxLen(16);
		dialog.setCancelable(false);
		dialog.setMyPositiveListener(new EditTextDialog.EtOnClickListener() {
			@Override
			public void onClick(View v, String inputText) {
				// A wrong length shows a toast and a fresh prompt, e.g. a 12-digit entry gives the
				// message and a new empty dialog.
				if (Util.isEmpty(inputText) || inputText.length() != 16) {
					UiTools.showToast(CancelActivity.this, "交易凭证号长度不对");
					Dialog dialog = createTransRefNoDialog();
					dialog.show();
				} else {
					transRefNo = inputText;
					//密码输入框前，对终端操作
					startStandMposTransfer(new SimpleMposTransListener());
				}
			}
		});
		dialog.setMyNegativeListener(new EditTextDialog.EtOnClickListener() {
			@Override
			public void onClick(View v, String inputText) {
				// The negative button ends the activity without any transaction.
				finish();
			}
		});
		dialog.setCancelable(false);
		return dialog;
	}

	/**
	 * 主管密码输入框
	 */
	private Dialog createManagerPwInputDialog() {
		EditTextDialog dialog = new EditTextDialog(this);
		dialog.setMyTitle("请输入主管密码：");
		dialog.setMyInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		dialog.setCancelable(true);
		dialog.setMyPositiveListener(new EditTextDialog.EtOnClickListener() {
			@Override
			public void onClick(View v, String inputText) {
				if (inputText != null) {
					// managerPW is kept for cancel(), which sends it with the request once
					// verification has passed.
					managerPW = inputText;
					verityMgrPwd(inputText);
				}
			}
		});
		dialog.setMyNegativeListener(new EditTextDialog.EtOnClickListener() {
			@Override
			public void onClick(View v, String inputText) {
				finish();
			}
		});
		// The cancelable state set last is false, so the back key cannot close this prompt; only
		// its two buttons leave it.
		dialog.setCancelable(false);
		return dialog;
	}

	/**
	 * 进行主管密码加密校验
	 */
	private void verityMgrPwd(final String mgrPwd) {
		final Dialog loaddingDialog = LoadingDialog.create(this, "验证主管密码中...");
		Task task = new Task() {
			@Override
			public void run() {
				// The password is sent as the string form of a Password object, not as typed.
				String encryptPw = new Password(mgrPwd).toString();
				VerifyMgrPwdMsg.VerifyMgrPwdResponse resp = null;
				try {
					resp = TransService.getInstance().verityMgrPwd(accessToken, storeNo, mrchNo, encryptPw);
					if (resp.isVerityMgrPwdSuccess()) {
						// run() executes on a pool thread, so opening the reader is posted back to
						// the UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								openCardReader();
							}
						});
					}
				} catch (CommonException e) {
					// MANAGE_PWD_ERROR is treated as a wrong password and offers a retry; any other
					// error goes to the handler as MSG_ERROR.
					if (e.getCode() == ExceptionCode.MANAGE_PWD_ERROR) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								UiTools.showCommonDialog(CancelActivity.this, "主管密码错误\n是否重新输入 ", new CommonDialogClickListener() {
									@Override
									public void onOk() {
										createManagerPwInputDialog().show();
									}

									@Override
									public void onCancel() {
										finish();
									}
								});
							}
						});
					} else {
						mHandler.sendMessage(Message.obtain(mHandler, MSG_ERROR, e));
					}
				}
			}

			@Override
			public void prepare() {
				// prepare and destroy bracket the loading dialog; the isShowing checks avoid
				// showing it twice or dismissing it when hidden.
				if (!loaddingDialog.isShowing()) {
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
				if (loaddingDialog != null && loaddingDialog.isShowing()) {
					loaddingDialog.dismiss();
				}
			}
		};
		ThreadPoolManager.getThreadPool().process(task);
	}

	/**
	 * 联机撤销
	 */
	private void cancel() {
		// loaddingDialog is an inherited field here, not a local as in verityMgrPwd, so destroy
		// dismisses whatever dialog that field holds when it runs.
		loaddingDialog = LoadingDialog.create(this, "撤销中...");
		Task task = new Task() {
			@Override
			public void run() {
				/**
				 * 请求交易token
				 */
				TransTokenMsg.TransTokenResponse ttResp = null;
				try {
					// A failed token request is reported as MSG_ERROR, and the cancel is then
					// skipped because ttResp stays null.
					ttResp = TransService.getInstance().requestTransToken(accessToken);
				} catch (CommonException e1) {
					mHandler.sendMessage(Message.obtain(mHandler, MSG_ERROR, e1));
				}
				if (ttResp != null && ttResp.isSuccessful()) {
					// Stored on the activity so the failure path and transSync can use the same
					// token.
					transToken = ttResp.getTransToken();

					// 发送撤销请求
					try {
						// Device serial and the app's coordinate go out with the card data,
						// reference number and manager password in one request.
						String deviceSn = deviceController.getDeviceSn();
						Coordinate coordinate = app.getCoordinate();
						CancelMsg.CancelResponse response = TransService.getInstance()
								.cancel(mrchNo, storeNo, orderNo, accessToken,
										cardData, transRefNo, managerPW,
										transToken, coordinate, deviceSn);
						// mResponse holds the latest response; transSync replaces it with one it
						// builds from the synced log.
						mResponse = response;
						if (response.isSuccessful()) {
							String status = response.getCancelLog().getStatus();
							String transCode = response.getCancelLog().getTransCode();
							// Routing on the server status: UNKNOWN asks again through transSync
							// on this same worker thread, SUCCESS goes straight to the callback,
							// and any other status forwards the numeric transCode, e.g. "25" is
							// sent as 25.
							if (status.equals(TransStatus.UNKNOWN.getCode())) {
								transSync();
							} else if (status.equals(TransStatus.SUCCESS
									.getCode())) {
								mCallback.onTransSuccess(response);
							} else {
								// A missing transCode maps to SERVER_UNKOWN_ERROR. A non-numeric code
								// throws NumberFormatException, which is not caught here.
								int errCode = transCode == null ? ExceptionCode.SERVER_UNKOWN_ERROR : Integer.parseInt(transCode);
								mHandler.sendMessage(Message.obtain(mHandler, MSG_FORWARD_ERROR, errCode));
							}
						}
					} catch (HttpException e) {
						// HTTP_REQ_TIMEOUT leaves the outcome open, so it triggers a sync like an
						// UNKNOWN status does.
						if (e.getCode() == ExceptionCode.HTTP_REQ_TIMEOUT) {
							transSync();
						} else {
							mHandler.sendMessage(Message.obtain(mHandler, MSG_FORWARD_ERROR, e.getCode()));
						}
					} catch (ResponseException e) {
						// ResponseException and a general CommonException forward their own code,
						// while a DeviceException goes out whole as MSG_ERROR.
						mHandler.sendMessage(Message.obtain(mHandler, MSG_FORWARD_ERROR, e.getCode()));
					} catch (DeviceException e) {
						// 设备异常
						mHandler.sendMessage(Message.obtain(mHandler, MSG_ERROR, e));
					} catch (CommonException e){
						mHandler.sendMessage(Message.obtain(mHandler, MSG_FORWARD_ERROR, e.getCode()));
					}
				}
			}

			@Override
			public void prepare() {
				if (!loaddingDialog.isShowing()) {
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
				if (loaddingDialog != null && loaddingDialog.isShowing()) {
					loaddingDialog.dismiss();
				}
			}
		};
		ThreadPoolManager.getThreadPool().process(task);
	}

	/**
	 * 交易同步
	 */
	public void transSync() {
		// Used when a synced log carries no transCode.
		int defaultErrCode = ExceptionCode.SERVER_UNKOWN_ERROR;
		logger.debug("**开始同步");
		try {
			// Runs on the caller's thread; in this class it is only called from cancel()'s pool
			// task, so the network call stays off the UI thread.
			SynchronizationMsg.SynchronizationResponse sResp = TransService.getInstance()
					.synchronize(accessToken, transToken, this.transType);

			if (sResp.isSuccessful()) {
				// transType is set to CANCEL in onCreate, so this activity takes the CANCEL branch
				// below; the CONSUME branch handles a consume type.
				if (this.transType == TransType.CONSUME) {
					ConsumeMsg.ConsumeResponse consumeResponse = new ConsumeMsg.ConsumeResponse();
					Paylog paylog = sResp.getConsumePayLog();
					consumeResponse.setPaylog(paylog);
					mResponse = consumeResponse;
					// A status that is still UNKNOWN after the sync is reported as SYNC_FAILURE
					// instead of being retried.
					if (paylog.getStatus().equals(TransStatus.UNKNOWN.getCode())) {
						mHandler.sendMessage(Message.obtain(mHandler, MSG_FORWARD_ERROR, ExceptionCode.SYNC_FAILURE));
					} else if (paylog.getStatus().equals(TransStatus.SUCCESS.getCode())) {
						String emvTransInfo = paylog.getEmvTransInfo();
						if (!Util.isEmpty(emvTransInfo)) {
							// A successful consume that carries EMV info goes to doSecondAuth with
							// the server's transCode instead of straight to the callback.
							doSecondAuth(emvTransController, emvTransInfo, paylog.getTransCode());
						} else {
							mCallback.onTransSuccess(consumeResponse);
						}
					} else {
						int errCode = paylog.getTransCode() != null ? Integer.parseInt(paylog.getTransCode()) : defaultErrCode;
						mHandler.sendMessage(Message.obtain(mHandler, MSG_FORWARD_ERROR, errCode));
					}
				} else if (this.transType == TransType.CANCEL) {
					CancelMsg.CancelResponse cancelResponse = new CancelMsg.CancelResponse();
					CancelLog cancelLog = sResp.getCancelPayLog();
					cancelResponse.setCancelLog(cancelLog);
					mResponse = cancelResponse;
					if (cancelLog.getStatus().equals(TransStatus.UNKNOWN.getCode())) {
						mHandler.sendMessage(Message.obtain(mHandler, MSG_FORWARD_ERROR, ExceptionCode.SYNC_FAILURE));
					} else if (cancelLog.getStatus().equals(TransStatus.SUCCESS.getCode())) {
						mCallback.onTransSuccess(cancelResponse);
					} else {
						// Same mapping as in cancel(): e.g. transCode "25" forwards 25, a null
						// code forwards SERVER_UNKOWN_ERROR.
						int errCode = cancelLog.getTransCode() != null ? Integer.parseInt(cancelLog.getTransCode()) : defaultErrCode;
						mHandler.sendMessage(Message.obtain(mHandler, MSG_FORWARD_ERROR, errCode));
					}
				}
			}
		} catch (HttpException e) {
			logger.debug("http code:" + e.getCode());
			// Only SC_NO_CONTENT (HTTP 204) is passed on unchanged; every other sync failure
			// reports SYNC_FAILURE as an unknown result.
			if (e.getCode() == ExceptionCode.SC_NO_CONTENT) {
				mHandler.sendMessage(Message.obtain(mHandler, MSG_FORWARD_ERROR, e.getCode()));
			} else {
				mHandler.sendMessage(Message.obtain(mHandler, MSG_FORWARD_ERROR, ExceptionCode.SYNC_FAILURE));
			}
		} catch (ResponseException e) {
			// ResponseException and any other CommonException also become SYNC_FAILURE, so an
			// unconfirmed result reaches the failure screen under one code.
			mHandler.sendMessage(Message.obtain(mHandler, MSG_FORWARD_ERROR, ExceptionCode.SYNC_FAILURE));
		} catch (CommonException e){
			mHandler.sendMessage(Message.obtain(mHandler, MSG_FORWARD_ERROR, ExceptionCode.SYNC_FAILURE));
		}
	}
	
	/**
	 * 插件模式查询订单，并回传插件结果。
	 */
	public void queryOrder() {
		// Runs off the UI thread and stores the NLResult in PluginService under appKeyId for the
		// host app to collect.
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				NLResult rslt = new NLResult();
				try {
					PluginQueryOrderMsg.PluginQueryOrderResponse resp = PluginOperService
							.getInstance().queryOrder(accessToken, orderNo, appKeyId, mrchNo);
					if (resp.getOrder() != null) {
						rslt.setData(resp.getOrder());
						// PLUGIN_SUCCESS marks a found order; the CommonException path reports
						// PLUGIN_QUERY_ERROR with its mapped message.
						rslt.setResultCode(ExceptionCode.PLUGIN_SUCCESS);
						rslt.setResultMsg("");
						rslt.setSignData(resp.getSignData());
						PluginService.getInstance().setPluginResult(appKeyId, rslt);
					}
				} catch (CommonException e) {
					rslt.setResultCode(ExceptionCode.PLUGIN_QUERY_ERROR);
					// The message comes from ExceptionCode's table for the same PLUGIN_QUERY_ERROR
					// code.
					rslt.setResultMsg(ExceptionCode.getInstance().getErrMsg(ExceptionCode.PLUGIN_QUERY_ERROR));
					PluginService.getInstance().setPluginResult(appKeyId, rslt);
				}
			}
		});
	}
}
