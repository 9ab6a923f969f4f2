/*
 * Shows the receipt of a finished consume or cancel transaction, built from the Paylog or
 * CancelLog passed in the launching intent, and lets the user sign, print, send the voucher or go
 * home. onCreate reads the extras first, because the title, the table rows and the view layout all
 * depend on transType and that log. Printing goes through queryBillInfo on a worker task, which
 * stores billInfo and posts QUERY_BILLINFO_SUCCESS to mHandler; the handler prints if the bill
 * carries electronic signature data and otherwise prompts the user to sign. startPrint either
 * hands billInfo to PrinterManager or, with Bluetooth off, sets printPending and asks the system
 * to enable Bluetooth, and the receiver registered in onCreate retries once the adapter is on.
 */
package com.newland.mpos.jsums.ui.activities;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.newland.mpos.jsums.AppType;
import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.component.CommonDialogClickListener;
import com.newland.mpos.jsums.component.LoadingDialog;
import com.newland.mpos.jsums.component.TableContain;
import com.newland.mpos.jsums.component.UiTools;
import com.newland.mpos.jsums.controllers.PrinterManager;
import com.newland.mpos.jsums.services.TransService;
import com.newland.mpos.jsums.threadpool.Task;
import com.newland.mpos.jsums.transation.bean.BillInfo;
import com.newland.mpos.jsums.transation.bean.CancelLog;
import com.newland.mpos.jsums.transation.bean.Paylog;
import com.newland.mpos.jsums.transation.msg.impl.QueryBillInfoMsg;
import com.newland.mpos.jsums.ui.entity.TransType;
import com.newland.mpos.jsums.utils.PhoneUtil;
import com.newland.mpos.jsums.utils.Util;

import java.util.Date;

public class ReceiptCertificateActivity extends BaseAboutTransActivity implements View.OnClickListener {

    /**
     * Message code posted by queryBillInfo's worker task after billInfo has been set; it is the
     * only what-value mHandler acts on.
     */
    private static final int QUERY_BILLINFO_SUCCESS = 16;
    private TableContain tcVoucher;
    private ImageView ivSuccess,ivSignature;
    private TextView tvSuccess,tvSignStatus;
    private LinearLayout llGone;
    private RelativeLayout rlSignature;
    private Button btnSignature,btnPrint,btnReceiveVoucher,btnBackHomepage;
    private TransType transType;
    private Paylog payLog;
    private CancelLog cancelLog;
    private String transRefNo;
    private PrinterManager printMgr;
    private BillInfo billInfo;
    /**
     * Set by startPrint when it has to ask for Bluetooth and cleared by mBroadcastReceiver before
     * it retries, so one STATE_ON broadcast leads to at most one print.
     */
    private boolean printPending;
    /**
     * Created on the main thread, so handleMessage runs there; it brings the background query
     * result back to the UI thread before any dialog is shown or printing starts.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case QUERY_BILLINFO_SUCCESS:
                    // Signature data on the queried bill means printing can go ahead at once; an
                    // empty value leads to the prompt below asking the user to sign first.
                    if(!Util.isEmpty(billInfo.getElecSignData())){
                        startPrint();
                        return;
                    }
                    UiTools.showCommonDialog(ReceiptCertificateActivity.this, "当前交易未签名，请先进行签名", new CommonDialogClickListener() {
                        @Override
                        public void onOk() {
                            // Confirming opens SignatureActivity with the same two extras the
                            // signature button sends, and the result comes back to
                            // onActivityResult under REQUEST_SIGNATURE.
                            Intent intent = new Intent(ReceiptCertificateActivity.this, SignatureActivity.class);
                            intent.putExtra("transRefNo",transRefNo);
                            intent.putExtra("tranType", transType);
                            startActivityForResult(intent, REQUEST_SIGNATURE);
                        }

                        // Cancelling only closes the dialog; nothing is printed, and the next
                        // Print tap queries the bill again because the cached billInfo still has
                        // no signature data.
                        @Override
                        public void onCancel() {

                        }
                    });

                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_certificate);
        // Must run before initTopNavigationBar, initViews and changeViews, which all read
        // transType or the log that getExtra sets.
        getExtra();
        initTopNavigationBar(transType.getValue(), false, false);
        initViews();
        changeViews(transType);
        // Bluetooth on/off changes are watched so that a print that waited for the user to enable
        // Bluetooth can continue.
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(mBroadcastReceiver, filter);
        // One PrinterManager is created per screen and reused for every print started by
        // startPrint.
        printMgr = new PrinterManager(this);
    }

    /**
     * Resumes printing once Bluetooth reaches STATE_ON, after the enable request sent by
     * startPrint(); a switch to on with no print pending is ignored.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)){
                // -1 is the fallback when EXTRA_STATE is absent; it matches no adapter state, so
                // such a broadcast triggers nothing.
                int mBlueToothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                if(mBlueToothState == BluetoothAdapter.STATE_ON && printPending){
                    printPending = false;
                    startPrint();
                }

            }
        }
    };

    /**
     * For CONSUME or CANCEL the matching log under "extraData" and its reference number are read;
     * any other type leaves payLog, cancelLog and transRefNo null. Example: a CONSUME intent sets
     * payLog and transRefNo while cancelLog stays null.
     */
    private void getExtra(){
        transType = (TransType) getIntent().getSerializableExtra("tranType");
        switch (transType){
            case CONSUME:
                payLog = (Paylog) getIntent().getSerializableExtra("extraData");
                transRefNo = payLog.getTransRefNo();
                break;
            case CANCEL:
                cancelLog = (CancelLog) getIntent().getSerializableExtra("extraData");
                transRefNo = cancelLog.getTransRefNo();
                break;
            default:
                break;
        }
    }
    private void initViews(){
        tcVoucher = (TableContain) findViewById(R.id.tc_voucher);
        ivSuccess = (ImageView)findViewById(R.id.iv_success);
        tvSuccess = (TextView)findViewById(R.id.tv_success);
        tvSignStatus = (TextView)findViewById(R.id.tv_sign_status);
        llGone = (LinearLayout)findViewById(R.id.ll_gone);
        rlSignature = (RelativeLayout)findViewById(R.id.rl_signature);
        ivSignature = (ImageView)findViewById(R.id.iv_signature);
        btnSignature = (Button)findViewById(R.id.btn_signature);
        btnPrint = (Button)findViewById(R.id.btn_print);
        btnReceiveVoucher = (Button)findViewById(R.id.btn_receive_voucher);
        btnBackHomepage = (Button)findViewById(R.id.btn_back_homepage);

        btnSignature.setOnClickListener(this);
        btnPrint.setOnClickListener(this);
        btnReceiveVoucher.setOnClickListener(this);
        btnBackHomepage.setOnClickListener(this);

        // getExtra sets at most one of payLog and cancelLog, so at most one branch fills the
        // table; the amount row is drawn in red with the "¥" prefix added here.
        if(payLog != null){
            tcVoucher.addRow("交易类型",transType.getValue());
            tcVoucher.addRow("商户编号",payLog.getMrchNo());
            tcVoucher.addRow("商户名称",payLog.getMrchName());
            tcVoucher.addRow("门店名称",payLog.getStoreName());
            tcVoucher.addRow("操作员名称",payLog.getOperatorName());
            tcVoucher.addRow("银行卡号",payLog.getCardNo());
            tcVoucher.addRow("交易金额",getResources().getColor(R.color.text_color),false,"¥"+payLog.getAmount(),Color.RED,true);
            tcVoucher.addRow("交易凭证号",payLog.getTransRefNo());
            tcVoucher.addRow("交易时间",payLog.getTimestamp());
        }else if(cancelLog != null){
            tcVoucher.addRow("交易类型",transType.getValue());
            tcVoucher.addRow("商户编号",cancelLog.getMrchNo());
            tcVoucher.addRow("商户名称",cancelLog.getMrchName());
            tcVoucher.addRow("门店名称",cancelLog.getStoreName());
            tcVoucher.addRow("操作员名称",cancelLog.getOperatorName());
            tcVoucher.addRow("银行卡号",cancelLog.getCardNo());
            tcVoucher.addRow("交易金额",getResources().getColor(R.color.text_color),false,"¥"+cancelLog.getAmount(),Color.RED,true);
            tcVoucher.addRow("交易凭证号",cancelLog.getTransRefNo());
            tcVoucher.addRow("交易时间",cancelLog.getTimestamp());
        }
    }
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.btn_signature:
                // Both routes into SignatureActivity pass transRefNo and transType, which identify
                // the transaction being signed.
                intent = getTransIntent(this, SignatureActivity.class);
                intent.putExtra("transRefNo",transRefNo);
                intent.putExtra("tranType", transType);
                startActivityForResult(intent, REQUEST_SIGNATURE);
                break;
            case R.id.btn_receive_voucher:
                intent = getTransIntent(this, ReceiptSendCertificateActivity.class);
                intent.putExtra("tranType", transType);
                intent.putExtra("transRefNo",transRefNo);
                startActivity(intent);
                // Sending the voucher replaces this screen, so finish removes it from the back
                // stack.
                finish();
                break;
            case R.id.btn_print:
                // A cached billInfo that already has signature data skips the network query;
                // otherwise the bill is fetched again, which picks up a signature made after an
                // earlier query.
                if(billInfo != null && !Util.isEmpty(billInfo.getElecSignData())){
                    startPrint();
                    return;
                }
               queryBillInfo();
                break;
            case R.id.btn_back_homepage:
                forwardHomePage();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SIGNATURE) {
            // RESULT_SIGN_SUCCESS is the result code this screen treats as a finished signature.
            // Any other code leaves the status views unchanged but still moves to the after-signing
            // button layout below.
            if (resultCode == SignatureActivity.RESULT_SIGN_SUCCESS) {
                // The signed image arrives as a Bitmap in the "image" extra; a success result
                // without data falls back to the unsigned status text.
                if (data != null) {
                    tvSignStatus.setText("已签名");
                    tvSignStatus.setVisibility(View.GONE);
                    ivSignature.setVisibility(View.VISIBLE);
                    ivSignature.setImageBitmap((Bitmap) data.getParcelableExtra("image"));
                } else {
                    ivSignature.setVisibility(View.GONE);
                    tvSignStatus.setVisibility(View.VISIBLE);
                    tvSignStatus.setText("未签名");
                }
            }
            // Signing is offered once: after any return from SignatureActivity the sign button is
            // hidden and the finishing buttons in llGone are shown.
            btnSignature.setVisibility(View.GONE);
            btnBackHomepage.setVisibility(View.VISIBLE);
            btnReceiveVoucher.setVisibility(View.VISIBLE);
            llGone.setVisibility(View.VISIBLE);
            // In the plugin app type, printing and sending the voucher are not offered, leaving
            // only the home button.
            if(appType == AppType.plugin){
                btnPrint.setVisibility(View.GONE);
                btnReceiveVoucher.setVisibility(View.GONE);
            }
        }
    }

    /**
     * CONSUME and CANCEL share one layout and differ only in the success text; llGone stays hidden
     * until a signature result arrives. Other types leave the inflated layout as it is.
     */
    private void changeViews(TransType tranType){
        switch (tranType){
            case CONSUME:
                ivSuccess.setBackgroundResource(R.drawable.success);
                tvSuccess.setText("消费成功");
                llGone.setVisibility(View.GONE);
                rlSignature.setVisibility(View.VISIBLE);
                btnSignature.setVisibility(View.VISIBLE);
                break;
            case CANCEL:
                ivSuccess.setBackgroundResource(R.drawable.success);
                tvSuccess.setText("撤销成功");
                llGone.setVisibility(View.GONE);
                rlSignature.setVisibility(View.VISIBLE);
                btnSignature.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Reached from three places: the handler after a query, the Print button with a cached signed
     * bill, and the receiver once Bluetooth turns on.
     */
    private void startPrint() {
        if (!PhoneUtil.isBluetoothEnable()) {
            // printPending makes mBroadcastReceiver call this method again when the adapter
            // reports STATE_ON.
            printPending = true;
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivity(intent);
        } else {
            // billInfo is non-null here only after queryBillInfo() has succeeded.
            printMgr.performPrint(billInfo);
        }

    }

    private void queryBillInfo(){
        // The dialog is created on the calling thread, shown in prepare and dismissed in destroy.
        final Dialog loaddingDialog = LoadingDialog.create(this, "查询票据信息中...");
        execute(new Task() {
            @Override
            public void run() {
                try {
                    // transType.getValue2() is the type sent with the query, together with
                    // transRefNo from getExtra.
                    QueryBillInfoMsg.QueryBillInfoResponse resp = TransService.getInstance().queryBillInfo(accessToken, transType.getValue2(), transRefNo);
                    billInfo = resp.getBillInfo();
                    // billInfo is written before the message is sent, so the handler reads the
                    // freshly queried bill.
                    mHandler.sendEmptyMessage(QUERY_BILLINFO_SUCCESS);

                } catch (CommonException e) {
                    e.printStackTrace();
                    // On failure no message is posted, so neither printing nor the sign prompt
                    // follows; only the error-code prompt appears.
                    UiTools.showPromptOfErrCode(ReceiptCertificateActivity.this, e.getCode());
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
                // Dismisses only a dialog that is still showing, so destroy can run whether or not
                // prepare showed it.
                if(loaddingDialog != null && loaddingDialog.isShowing()){
                    loaddingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Request code shared by both routes into SignatureActivity and matched in onActivityResult.
     */
    public static final int REQUEST_SIGNATURE = 1001;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(mBroadcastReceiver);
    }
}
