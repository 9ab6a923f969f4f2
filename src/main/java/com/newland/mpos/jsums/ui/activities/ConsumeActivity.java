/*
 * Runs a card consume payment: onCreate stores the amount and type and starts the reader flow with
 * a listener, and when that flow goes online consume fetches a transaction token and sends the
 * consume request on a thread-pool task. The returned pay-log status picks the path: success leads
 * to a second EMV authorization or the success callback, unknown triggers transSync, and anything
 * else posts MSG_FORWARD_ERROR with a code through mHandler. transSync asks the server for the
 * final result and applies the same status mapping to a consume or cancel record. The listener's
 * success and failure handlers signal on the device, report the order to a plugin caller when
 * needed, set a result code and open a receipt page.
 */
package com.newland.mpos.jsums.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.newland.jsums.paylib.model.NLResult;
import com.newland.mpos.jsums.AppType;
import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.ExceptionCode;
import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.component.LoadingDialog;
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
import com.newland.mpos.jsums.ui.entity.TransStatus;
import com.newland.mpos.jsums.ui.entity.TransType;
import com.newland.mpos.jsums.utils.Util;
import com.newland.xposp.common.Coordinate;

import java.util.Date;

/**
 * 消费
 * */
public class ConsumeActivity extends AbstractTransActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.fragment_pin_swiper);
		initTopNavigationBar("消费", true, false);
		// The amount is kept as the string from the "amount" extra and passed unchanged to the
		// consume request.
		transAmout = getIntent().getStringExtra("amount");
		transType = TransType.CONSUME;
		// The listener drives the rest of the flow: onCheckMposFinished opens the card reader and
		// onStartTransOnline calls consume.
		this.startStandMposTransfer(new SimpleMposTransListener());
	}

	private void consume() {
		// Any dialog from an earlier attempt is dismissed before the field is replaced, so the old
		// instance is not left on screen.
		if (loaddingDialog != null && loaddingDialog.isShowing()) {
			loaddingDialog.dismiss();
		}
		loaddingDialog = LoadingDialog.create(this, "正在交易...");
		Task consumeTask = new Task() {
			@Override
			public void run() {
				TransTokenMsg.TransTokenResponse ttResp = null;
				try {
					// A token failure is reported through MSG_ERROR, and the consume request is
					// then skipped because ttResp stays null.
					ttResp = TransService.getInstance().requestTransToken(accessToken);
				} catch (CommonException e1) {
					mHandler.sendMessage(Message.obtain(mHandler, MSG_ERROR, e1));
				}

				// A response that is present but not successful posts nothing here; the task just
				// ends.
				if (ttResp != null && ttResp.isSuccessful()) {
					transToken = ttResp.getTransToken();

					try {
						String deviceSn = deviceController.getDeviceSn();
						Coordinate coordinate = app.getCoordinate();
						ConsumeMsg.ConsumeResponse response = TransService.getInstance().consume(mrchNo, storeNo, orderNo, accessToken, transAmout,
								cardData, transToken, coordinate, deviceSn);
						// mResponse is assigned before the status is examined, so it holds the
						// server record on every path below.
						mResponse = response;
						String transCode = response.getPaylog().getTransCode();
						// Only a successful response has its status examined; otherwise no message
						// is posted from this branch.
						if (response.isSuccessful()) {
							String status = response.getPaylog().getStatus();
							if (status.equals(TransStatus.UNKNOWN.getCode())) {
								transSync();
							} else if (status.equals(TransStatus.SUCCESS.getCode())) {
								String emvTransInfo = response.getPaylog().getEmvTransInfo();
								if (!Util.isEmpty(emvTransInfo)) {
									// Returned EMV data means the card must complete a second
									// authorization with it before the transaction counts as
									// successful.
									doSecondAuth(emvTransController, emvTransInfo, response.getPaylog().getTransCode());
								} else {
									mCallback.onTransSuccess(response);
								}
							} else {
								// A missing transaction code becomes the generic failure code
								// SERVER_UNKOWN_ERROR; a non-numeric code would throw
								// NumberFormatException.
								int code = transCode == null ? ExceptionCode.SERVER_UNKOWN_ERROR : Integer.parseInt(transCode);
								mHandler.sendMessage(Message.obtain(mHandler, MSG_FORWARD_ERROR, code));
							}
						}

					} catch (HttpException e) {
						// HTTP_REQ_TIMEOUT is handled as an uncertain outcome and resolved with a
						// sync, unlike other HTTP errors.
						if (e.getCode() == ExceptionCode.HTTP_REQ_TIMEOUT) {
							transSync();
						} else {
							mHandler.sendMessage(Message.obtain(mHandler, MSG_FORWARD_ERROR, e.getCode()));
						}
					} catch (ResponseException e) {
						mHandler.sendMessage(Message.obtain(mHandler, MSG_FORWARD_ERROR, e.getCode()));

					} catch (DeviceException e) {
						// Device errors go as MSG_ERROR carrying the exception itself, while the
						// other failures forward only a numeric code.
						mHandler.sendMessage(Message.obtain(mHandler, MSG_ERROR, e));
					} catch (CommonException e) {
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
			public void destroy() {
				if (loaddingDialog != null && loaddingDialog.isShowing()) {
					loaddingDialog.dismiss();
				}
			}

			@Override
			public Date getCreateTaskDate() {
				return null;
			}

			@Override
			public int getTimeout() {
				return 0;
			}
		};
		// The task goes straight to the shared thread pool; prepare shows the dialog and destroy
		// hides it around run.
		ThreadPoolManager.getThreadPool().process(consumeTask);
	}

	/**
	 * Does blocking network work in the caller's thread; in this file it is called only from the
	 * consume task's run, after an unknown status or a request timeout.
	 */
	public void transSync() {
		logger.debug("**开始同步");
		try {
			SynchronizationMsg.SynchronizationResponse sResp = TransService.getInstance()
					.synchronize(accessToken, transToken, transType);

			// An unsuccessful sync response posts no message.
			if (sResp.isSuccessful()) {
				// transType selects which record to read: CONSUME uses the consume pay log, CANCEL
				// the cancel log. Any other type is ignored.
				if (transType == TransType.CONSUME) {
					// The synced pay log is wrapped in a new ConsumeResponse so the success
					// handler receives the same shape as a direct consume reply.
					ConsumeMsg.ConsumeResponse consumeResponse = new ConsumeMsg.ConsumeResponse();
					Paylog paylog = sResp.getConsumePayLog();
					consumeResponse.setPaylog(paylog);
					mResponse = consumeResponse;

					// 交易状态仍未知
					if (paylog.getStatus().equals(TransStatus.UNKNOWN.getCode())) {
						mHandler.sendMessage(Message.obtain(mHandler, MSG_FORWARD_ERROR, ExceptionCode.SYNC_FAILURE));
					} else if (paylog.getStatus().equals(TransStatus.SUCCESS.getCode())) {
						String emvTransInfo = paylog.getEmvTransInfo();
						if (!Util.isEmpty(emvTransInfo)) {
							doSecondAuth(emvTransController, emvTransInfo, paylog.getTransCode());
						} else {
							mCallback.onTransSuccess(consumeResponse);
						}
					} else {
						// Same mapping as in consume: a null code becomes SERVER_UNKOWN_ERROR.
						int code = paylog.getTransCode() != null ? Integer.parseInt(paylog.getTransCode()) : ExceptionCode.SERVER_UNKOWN_ERROR;
						mHandler.sendMessage(Message.obtain(mHandler, MSG_FORWARD_ERROR, code));
					}
				} else if (transType == TransType.CANCEL) {
					CancelMsg.CancelResponse cancelResponse = new CancelMsg.CancelResponse();
					CancelLog cancelLog = sResp.getCancelPayLog();
					cancelResponse.setCancelLog(cancelLog);
					mResponse = cancelResponse;

					// 交易状态仍未知
					if (cancelLog.getStatus().equals(TransStatus.UNKNOWN.getCode())) {
						mHandler.sendMessage(Message.obtain(mHandler, MSG_FORWARD_ERROR, ExceptionCode.SYNC_FAILURE));
					} else if (cancelLog.getStatus().equals(TransStatus.SUCCESS.getCode())) {
						// A cancelled transaction has no second-authorization step; success goes
						// straight to the callback.
						mCallback.onTransSuccess(cancelResponse);
					} else {
						int code = cancelLog.getTransCode() != null ? Integer.parseInt(cancelLog.getTransCode())
								: ExceptionCode.SERVER_UNKOWN_ERROR;
						mHandler.sendMessage(Message.obtain(mHandler, MSG_FORWARD_ERROR, code));
					}
				}
			}
		} catch (HttpException e) {
			logger.debug("http code:" + e.getCode());
			// Only SC_NO_CONTENT (HTTP 204) keeps its own code; every other sync failure is
			// reported as the uncertain result SYNC_FAILURE.
			if (e.getCode() == ExceptionCode.SC_NO_CONTENT) {
				mHandler.sendMessage(Message.obtain(mHandler, MSG_FORWARD_ERROR, e.getCode()));
			} else {
				mHandler.sendMessage(Message.obtain(mHandler, MSG_FORWARD_ERROR, ExceptionCode.SYNC_FAILURE));

			}

		} catch (ResponseException e) {
			// Response and other common errors during sync leave the outcome open, so they all
			// become SYNC_FAILURE.
			mHandler.sendMessage(Message.obtain(mHandler, MSG_FORWARD_ERROR, ExceptionCode.SYNC_FAILURE));
		} catch (CommonException e) {
			mHandler.sendMessage(Message.obtain(mHandler, MSG_FORWARD_ERROR, ExceptionCode.SYNC_FAILURE));
		}
	}

	/**
	 * Sends the order back to the plugin caller asynchronously; PLUGIN_SUCCESS marks a found
	 * order, PLUGIN_QUERY_ERROR a failed query.
	 */
	public void queryOrder() {
		// Runs on sExecutor so the success and failure handlers that call it are not blocked by
		// the order query.
		sExecutor.execute(new Runnable() {

			@Override
			public void run() {
				NLResult rslt = new NLResult();
				try {
					PluginQueryOrderMsg.PluginQueryOrderResponse resp =
							PluginOperService.getInstance().queryOrder(accessToken, orderNo, appKeyId, mrchNo);
					// When the query returns no order, no plugin result is stored at all.
					if (resp.getOrder() != null) {
						rslt.setData(resp.getOrder());
						rslt.setResultCode(ExceptionCode.PLUGIN_SUCCESS);
						rslt.setResultMsg("");
						rslt.setSignData(resp.getSignData());
						PluginService.getInstance().setPluginResult(appKeyId, rslt);
					}
				} catch (CommonException e) {
					rslt.setResultCode(ExceptionCode.PLUGIN_QUERY_ERROR);
					rslt.setResultMsg(ExceptionCode.getInstance().getErrMsg(ExceptionCode.PLUGIN_QUERY_ERROR));
					PluginService.getInstance().setPluginResult(appKeyId, rslt);
				}
			}
		});
	}

	/**
	 * Mpos监听器
	 */
	private class SimpleMposTransListener implements MPosTransListener {
		@Override
		public void onCheckMposFinished() {
			// The card reader is opened only after the device check has finished.
			openCardReader();
		}

		@Override
		public void onStartTransOnline() {
			consume();
		}

		@Override
		public void onTransSuccess(Response response) {
			try {
				// Device signalling errors are swallowed so that the receipt flow below still
				// runs.
				deviceController.buzz(1, 1 * 2730, 100, 50);
				deviceController.showMessageWithinTime("交易成功", 2);
			} catch (DeviceException e) {

			}
			// The controller is released after signalling and before this screen is left.
			deviceController.destroy();

			if (appType == AppType.plugin) {
				queryOrder();
			}

			// The caller receives 4097 on this success path and 4099 on the failure path.
			setResult(4097);
			Intent intent = getTransIntent(ConsumeActivity.this, ReceiptCertificateActivity.class);
			intent.putExtra("tranType", transType);
			// 将交易记录传给凭条页面
			intent.putExtra("extraData", ((ConsumeMsg.ConsumeResponse) response).getPaylog());
			startActivity(intent);
			finish();
		}

		@Override
		public void onTransFailure(int errCode) {
			try {
				deviceController.buzz(3, 1 * 2730, 50, 150);
				deviceController.showMessageWithinTime("交易失败", 2);
			} catch (DeviceException e) {

			}
			deviceController.destroy();

			if (appType == AppType.plugin) {
				queryOrder();
			}

			setResult(4099);
			Intent intent = getTransIntent(ConsumeActivity.this, ReceiptFailureActivity.class);
			intent.putExtra("errCode", errCode);
			intent.putExtra("tranType", transType);
			// In this file transToken is assigned only after a successful token response, so it
			// can be null when the token request failed.
			intent.putExtra("transToken", transToken);
			startActivity(intent);
			finish();
		}
	}

}
