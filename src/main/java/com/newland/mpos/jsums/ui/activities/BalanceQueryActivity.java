/*
 * Runs a card balance inquiry on the mPOS reader and sends the outcome to a result screen or a
 * failure screen. onCreate sets the transaction type and hands SimpleMposTransListener to the
 * shared transaction flow. The listener's callbacks open the card reader once the device check
 * finishes, and call balanceQuery when the online step starts. balanceQuery sends the access
 * token, card data, location and device serial to the balance service on a pool thread. It then
 * either passes EMV data to doSecondAuth or reports success through mCallback. The success and
 * failure handlers give device feedback, release the controller and replace this screen.
 */
package com.newland.mpos.jsums.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.component.LoadingDialog;
import com.newland.mpos.jsums.device.DeviceException;
import com.newland.mpos.jsums.services.TransService;
import com.newland.mpos.jsums.threadpool.Task;
import com.newland.mpos.jsums.threadpool.ThreadPoolManager;
import com.newland.mpos.jsums.transation.http.HttpException;
import com.newland.mpos.jsums.transation.http.ResponseException;
import com.newland.mpos.jsums.transation.msg.Response;
import com.newland.mpos.jsums.transation.msg.impl.BalanceQueryMsg;
import com.newland.mpos.jsums.ui.entity.TransType;
import com.newland.mpos.jsums.utils.Util;
import com.newland.xposp.common.Coordinate;

import java.util.Date;

public class BalanceQueryActivity extends AbstractTransActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.fragment_pin_swiper);

        initTopNavigationBar("余额查询", true, false);

        // Set before the flow starts; the failure handler later forwards it to the failure screen.
        transType = TransType.BALANCE_QUERY;
        startStandMposTransfer(new SimpleMposTransListener());
    }

    private void balanceQuery() {
        // Any dialog still showing from an earlier attempt is closed before the reference is
        // replaced, so it is not left on screen.
        if (loaddingDialog != null && loaddingDialog.isShowing()) {
            loaddingDialog.dismiss();
        }
        loaddingDialog = LoadingDialog.create(this, "余额查询中...");
        Task task = new Task() {
            @Override
            public void destroy() {
                if (loaddingDialog != null && loaddingDialog.isShowing()) {
                    loaddingDialog.dismiss();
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
            public void run() {
                try {
                    String deviceSn = deviceController.getDeviceSn();
                    Coordinate coordinate = app.getCoordinate();
                    BalanceQueryMsg.BalanceQueryResponse response = TransService.getInstance().queryBalance(accessToken, cardData, coordinate, deviceSn);
                    // Stored in mResponse before the success check, so it holds the reply whether
                    // or not it succeeded.
                    mResponse = response;
                    if (response.isSuccessful()) {
                        String emvTransInfo = response.getEmvTransInfo();
                        // A non-empty EMV info string goes with the transaction code to
                        // doSecondAuth on the EMV controller; otherwise mCallback.onTransSuccess
                        // receives the response directly.
                        if (!Util.isEmpty(emvTransInfo)) {
                            doSecondAuth(emvTransController, emvTransInfo, response.getTransCode());
                        } else {
                            mCallback.onTransSuccess(response);
                        }
                    }
                } catch (HttpException e) {
                    // Network, response and common failures all go out as MSG_FORWARD_ERROR carrying
                    // an error code; device failures use MSG_ERROR and carry the exception itself.
                    mHandler.sendMessage(Message.obtain(mHandler, MSG_FORWARD_ERROR, e.getCode()));
                } catch (ResponseException e) {
                    mHandler.sendMessage(Message.obtain(mHandler, MSG_FORWARD_ERROR, e.getCode()));
                } catch (DeviceException e) {
                    mHandler.sendMessage(Message.obtain(mHandler, MSG_ERROR, e));
                } catch (CommonException e) {
                    mHandler.sendMessage(Message.obtain(mHandler, MSG_FORWARD_ERROR, e.getCode()));
                }
            }

            @Override
            public Date getCreateTaskDate() {
                return null;
            }
        };
        ThreadPoolManager.getThreadPool().process(task);
    }

    private class SimpleMposTransListener implements MPosTransListener {
        @Override
        public void onCheckMposFinished() {
            openCardReader();
        }

        @Override
        public void onStartTransOnline() {
            balanceQuery();
        }

        @Override
        public void onTransSuccess(Response response) {
            // A DeviceException from the beep or the reader message is caught, so destroy and
            // navigation still run.
            try {
                deviceController.buzz(1, 2730, 100, 50);
                deviceController.showMessageWithinTime("余额查询成功\n请在手机上查看余额", 2);
            } catch (DeviceException e) {

            }
            deviceController.destroy();
            Intent intent = new Intent(BalanceQueryActivity.this,
                    BalanceResultActivity.class);
            // The keys extraData and maskPan must match the ones BalanceResultActivity reads back;
            // the card number is taken from cardData.
            intent.putExtra("extraData", (BalanceQueryMsg.BalanceQueryResponse) response);
            intent.putExtra("maskPan", cardData.getCardNo());
            startActivity(intent);
            // finish removes this screen, so going back from the result does not return to the
            // card reading step.
            finish();
        }

        @Override
        public void onTransFailure(int errCode) {
            try {
                deviceController.buzz(3, 2730, 50, 150);
                deviceController.showMessageWithinTime("余额查询失败", 2);
            } catch (DeviceException e) {

            }
            deviceController.destroy();
            // getTransIntent copies the merchant, store, token and plugin context so the failure
            // screen keeps the same transaction context; the error code, type and token are then
            // added to it.
            Intent intent = getTransIntent(BalanceQueryActivity.this, ReceiptFailureActivity.class);
            intent.putExtra("errCode", errCode);
            intent.putExtra("tranType", transType);  //交易类型
            intent.putExtra("transToken", transToken);
            startActivity(intent);
            finish();
        }
    }
}
