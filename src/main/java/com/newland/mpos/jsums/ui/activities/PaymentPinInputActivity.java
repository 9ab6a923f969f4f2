/*
 * Collects the payment password for an outgoing transfer described by the "paymentInfo" extra,
 * shows the transfer summary and submits it. When OK is pressed with at least six characters, pay
 * builds a Task that first requests a transaction token and then sends a PayInfoRequest. That
 * request carries the MD5 of the password, the account details, the device IMEI and the current
 * coordinate. The task reports its outcome through mHandler, which opens PaymentResultActivity
 * with either a "paymentResponse" or an "errCode" extra. The shared location client is configured
 * in onCreate and runs only between onStart and onStop.
 */
package com.newland.mpos.jsums.ui.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.newland.mpos.jsums.App;
import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.component.LoadingDialog;
import com.newland.mpos.jsums.component.PwDisplayPanel;
import com.newland.mpos.jsums.component.PwInputPanel;
import com.newland.mpos.jsums.services.TransService;
import com.newland.mpos.jsums.threadpool.Task;
import com.newland.mpos.jsums.transation.bean.PaymentInfo;
import com.newland.mpos.jsums.transation.msg.impl.PaymentMsg;
import com.newland.mpos.jsums.transation.msg.impl.TransTokenMsg;
import com.newland.mpos.jsums.ui.entity.Operator;
import com.newland.mpos.jsums.utils.PhoneUtil;
import com.newland.mpos.jsums.utils.Util;
import com.newland.util.Md5;
import com.newland.xposp.common.Coordinate;
import com.newland.xposp.webservice.v2.remit.model.PayInfoRequest;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 转账密码输入界面
 */
public class PaymentPinInputActivity extends BaseWorkingActivity implements PwInputPanel.KeyListener {
    /**
     * Message codes passed between the payment task and mHandler; their values only need to differ
     * from each other.
     */
    private static final int PAYMENT_SUCCESS = 16;
    private static final int PAYMENT_FAILURE = 17;
    private PaymentInfo paymentInfo;
    private TextView mPaymentBankTv, mPaymentAccountNoTv, mReceiptBankTv, mReceiptAccountNoTv, mAmountTv;
    /**
     * Read from the "isAddContact" extra, default false, and sent as the favourite-beneficiary
     * flag of the request.
     */
    private boolean isAddContact;
    private PwInputPanel mInputPanel;
    private PwDisplayPanel mDisplayPanel;
    /**
     * The application-wide client taken from App, not one owned by this activity, so options set
     * here apply to that shared instance.
     */
    private LocationClient mLocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_payment_pininput);
        initTopNavigationBar("对外付款", true, false);
        // initViews dereferences paymentInfo straight away, so the launching screen must supply
        // the "paymentInfo" extra.
        paymentInfo = (PaymentInfo) getIntent().getSerializableExtra("paymentInfo");
        isAddContact = getIntent().getBooleanExtra("isAddContact", false);

        mLocationClient = App.getInstance().mLocationClient;
        // Options are set here, before onStart calls start, so the first location requests already
        // use them.
        initLocation();
        initViews();
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);// 设置定位模式为低功耗
        option.setCoorType("gcj02");// 设置返回的定位结果坐标系
        option.setScanSpan(1000);// 设置发起定位请求的间隔
        mLocationClient.setLocOption(option);
    }

    private void initViews() {
        mPaymentBankTv = (TextView) findViewById(R.id.tv_payment_bank);
        mPaymentAccountNoTv = (TextView) findViewById(R.id.tv_payment_no);
        mReceiptBankTv = (TextView) findViewById(R.id.tv_receipt_bank);
        mReceiptAccountNoTv = (TextView) findViewById(R.id.tv_receipt_no);
        mAmountTv = (TextView) findViewById(R.id.tv_tansfer_amount);

        mInputPanel = (PwInputPanel) findViewById(R.id.pwInputPanel);
        mDisplayPanel = (PwDisplayPanel) findViewById(R.id.pwDisplayPanel);

        mPaymentBankTv.setText(paymentInfo.getRmtBankName());
        mPaymentAccountNoTv.setText(Util.formatBankNo(paymentInfo.getRmtAccNo()));
        mReceiptBankTv.setText(paymentInfo.getBnyBankName());
        mReceiptAccountNoTv.setText(Util.formatBankNo(paymentInfo.getBnyAccNo()));
        mAmountTv.setText(paymentInfo.getBnyAmt() + " 元");

        // Linking the panels lets key presses on the input panel update the display panel, which
        // is where onOkPressed later reads the entered password.
        mInputPanel.setDisplayView(mDisplayPanel);
        mInputPanel.setKeyListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mLocationClient.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mLocationClient.stop();
    }

    @Override
    public void onOkPressed() {
        // Trimmed before the length check, so surrounding spaces don't count toward the
        // six-character minimum; shorter input only shows a toast and sends nothing.
        String pw = mDisplayPanel.getInputPw().trim();
        if (pw.length() < 6) {
            Toast.makeText(this, R.string.pw_less_than_six, Toast.LENGTH_LONG).show();
        } else {
            pay(pw);
        }
    }

    /**
     * 对外付款
     *
     * @param password 支付密码
     */
    private void pay(final String password) {
        // Shown in the task's prepare and dismissed in its destroy, so the dialog covers the whole
        // network exchange.
        final Dialog loaddingDialog = LoadingDialog.create(this, "付款中...");
        Task task = new Task() {
            @Override
            public void run() {
                // The same access token authorises both the token request and the payment call
                // below.
                String accessToken = app.getCurrentUser().getAccessToken();
                TransTokenMsg.TransTokenResponse ttResp;
                try {
                    ttResp = TransService.getInstance().requestTransToken(accessToken);
                } catch (CommonException e) {
                    // Without a transaction token no payment request can be built, so a token
                    // failure ends the task here with the same failure message that a payment
                    // error produces.
                    mHandler.sendMessage(Message.obtain(mHandler, PAYMENT_FAILURE, e));
                    return;
                }

                try {
                    String mrchNo = app.getCurrentUser().getMerchant().getMrchNo();
                    String storeNo = null;
                    if (app.getCurrentUser() != null) {
                        storeNo = ((Operator) app.getCurrentUser()).getStore().getStoreNo();
                    }
                    // The position is read from App, not from mLocationClient directly.
                    Coordinate coordinate = app.getCoordinate();
                    PayInfoRequest payload = new PayInfoRequest();
                    payload.setMrchNo(mrchNo);
                    payload.setStoreNo(storeNo);
                    payload.setTransToken(ttResp.getTransToken());
                    payload.setImei(PhoneUtil.getIMEI(context));
                    payload.setLocation(coordinate);

                    // Only the MD5 digest of the password bytes goes into the request; the plain
                    // password is never set on the payload.
                    payload.setPayPwd(Md5.digest(password.getBytes()));
                    payload.setRmtAccNo(paymentInfo.getRmtAccNo());
                    payload.setRmtBankName(paymentInfo.getRmtBankName());
                    payload.setBnyAccNo(paymentInfo.getBnyAccNo());
                    payload.setBnyAccName(paymentInfo.getBnyAccName());
                    payload.setBnyBankName(paymentInfo.getBnyBankName());
                    payload.setBnyAmt(new BigDecimal(paymentInfo.getBnyAmt()));
                    payload.setBnyBankProvince(paymentInfo.getProvince());
                    payload.setBnyBankCity(paymentInfo.getCity());
                    payload.setIsFavoriteBnyAcc(isAddContact);

                    // The response travels as msg.obj and the handler casts it back to
                    // PaymentResponse, so each message code must stay paired with its object type.
                    PaymentMsg.PaymentResponse resp = TransService.getInstance().payment(accessToken, payload);
                    mHandler.sendMessage(Message.obtain(mHandler, PAYMENT_SUCCESS, resp));
                } catch (CommonException e) {
                    e.printStackTrace();
                    mHandler.sendMessage(Message.obtain(mHandler, PAYMENT_FAILURE, e));
                }
            }

            @Override
            public void prepare() {
                loaddingDialog.show();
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
                // Checked before dismissing, so destroy does nothing if the dialog was never shown
                // or is already closed.
                if (loaddingDialog.isShowing()) {
                    loaddingDialog.dismiss();
                }
            }
        };
        execute(task);
    }

    /**
     * Created without a Looper during field initialisation, so it handles messages on the thread
     * that constructs the activity, the main thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PAYMENT_SUCCESS:
                    PaymentMsg.PaymentResponse resp = (PaymentMsg.PaymentResponse) msg.obj;
                    Intent intent = new Intent(PaymentPinInputActivity.this,
                            PaymentResultActivity.class);
                    // This key must match the one PaymentResultActivity reads; that screen treats
                    // a non-null response as success.
                    intent.putExtra("paymentResponse", resp);
                    startActivity(intent);
                    break;
                case PAYMENT_FAILURE:
                    CommonException e = (CommonException) msg.obj;
                    Intent errIntent = new Intent(PaymentPinInputActivity.this,
                            PaymentResultActivity.class);
                    // Only the error code is passed, and the result screen looks up the message
                    // text from it. No "paymentResponse" extra is set, which makes that screen
                    // show its failure layout.
                    errIntent.putExtra("errCode", e.getCode());
                    startActivity(errIntent);
                    break;
                default:
                    break;
            }
        }
    };

}
