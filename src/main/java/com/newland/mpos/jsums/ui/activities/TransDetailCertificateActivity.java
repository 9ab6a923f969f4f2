/*
 * Shows one transaction record, passed in the launching Intent, as a detail table and offers four
 * actions: cancel, supplementary signature, electronic receipt and print. Printing needs bill info
 * that carries electronic signature data; when that is missing, queryBillInfo fetches it on a
 * background task and posts QUERY_BILLINFO_SUCCESS to mHandler, which either prints or asks the
 * user to sign first. After a signature started from that prompt succeeds, the query runs again,
 * so the print can go ahead. If Bluetooth is off, printing is deferred through printPending and
 * resumed by the Bluetooth-state receiver; child-activity results update the sign status and
 * report RESULT_NEED_REFRESH to the caller.
 */
package com.newland.mpos.jsums.ui.activities;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.newland.mpos.jsums.App;
import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.component.CommonDialogClickListener;
import com.newland.mpos.jsums.component.LoadingDialog;
import com.newland.mpos.jsums.component.TableContain;
import com.newland.mpos.jsums.component.UiTools;
import com.newland.mpos.jsums.controllers.PrinterManager;
import com.newland.mpos.jsums.log.Logger;
import com.newland.mpos.jsums.log.LoggerFactory;
import com.newland.mpos.jsums.services.TransService;
import com.newland.mpos.jsums.threadpool.Task;
import com.newland.mpos.jsums.transation.bean.BillInfo;
import com.newland.mpos.jsums.transation.bean.Paylog;
import com.newland.mpos.jsums.transation.msg.impl.QueryBillInfoMsg;
import com.newland.mpos.jsums.ui.entity.Manager;
import com.newland.mpos.jsums.ui.entity.Status;
import com.newland.mpos.jsums.ui.entity.TransChannel;
import com.newland.mpos.jsums.ui.entity.TransStatus;
import com.newland.mpos.jsums.ui.entity.TransType;
import com.newland.mpos.jsums.utils.PhoneUtil;
import com.newland.mpos.jsums.utils.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TransDetailCertificateActivity extends BaseWorkingActivity implements View.OnClickListener {
    /**
     * 查询成功
     */
    private static final int QUERY_BILLINFO_SUCCESS = 16;

    /**
     * Request codes used to route child-activity results in onActivityResult: plain supplementary
     * signing, cancellation, and signing started from the print prompt.
     */
    private static final int REQUEST_SEND_ESIGN = 2;
    private static final int REQUEST_CANCEL = 3;
    private static final int REQUEST_SEND_ESIGN2 = 4;
    private Logger logger = LoggerFactory.getLogger(TransDetailCertificateActivity.class);

    private ImageButton bill_b, print_b, repeal_b, supl_sign_b;
    private TextView sign_state_tv;
    /**
     * Record shown on this screen, read from the "transDetail" extra in onCreate; initViews and
     * every button handler dereference it, so the extra must be present.
     */
    private Paylog paylog;
    /**
     * Null until the first successful query; it is written on the task thread and then read on the
     * main thread only after the handler message posted behind it.
     */
    private BillInfo billInfo;
    /**
     * Default before initViews replaces it from the record's status; it is forwarded to the
     * signature, receipt and bill screens and to the bill-info query.
     */
    private TransType transType = TransType.CONSUME;

    private PrinterManager printerMgr;
    /**
     * True only while a print waits for Bluetooth to turn on; startPrint sets it and the receiver
     * clears it.
     */
    private boolean printPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_detail_certificate);
        initTopNavigationBar("明细");
        // Must run before initViews, which reads the record to fill the table.
        paylog = (Paylog) getIntent().getSerializableExtra("transDetail");
        initViews();
        // The receiver stays registered until onDestroy, so a Bluetooth turn-on while this screen
        // exists resumes a print deferred by startPrint.
        IntentFilter intent = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(mBroadcastReceiver, intent);
        printerMgr = new PrinterManager(this);
    }

    private void initViews() {
        sign_state_tv = (TextView) findViewById(R.id.tv_sign_state);
        bill_b = (ImageButton) findViewById(R.id.bill_btn);
        print_b = (ImageButton) findViewById(R.id.print_btn);
        repeal_b = (ImageButton) findViewById(R.id.repeal_btn);
        supl_sign_b = (ImageButton) findViewById(R.id.supl_sign_btn);
        bill_b.setOnClickListener(this);
        print_b.setOnClickListener(this);
        repeal_b.setOnClickListener(this);
        supl_sign_b.setOnClickListener(this);
        TableContain tableContain = (TableContain) findViewById(R.id.detail_main_tablecontain);
        tableContain.addRow("交易状态", TransStatus.getValue(paylog.getStatus()));
        tableContain.addRow("银行卡号", paylog.getCardNo());
        // Amount row, prefixed with the yuan sign and given the red text colour for its value.
        tableContain.addRow("交易金额", this.getResources().getColor(R.color.text_color), false,
                "¥" + paylog.getAmount(), this.getResources().getColor(R.color.text_red_color), true);
        tableContain.addRow("交易凭证号", paylog.getTransRefNo());
        tableContain.addRow("交易流水号", paylog.getTransToken());
        tableContain.addRow("交易时间", paylog.getTimestamp());
        tableContain.addRow("门店名称", paylog.getStoreName());
        tableContain.addRow("操作员名称", paylog.getOperatorName());

        // Throws NumberFormatException if the sign status is not numeric; 0 shows unsigned and any
        // other number shows signed.
        sign_state_tv.setText(Integer.parseInt(paylog.getElecSignStatus()) == 0 ? "未签名" : "已签名");

        // A cancelled record is treated as a cancel transaction so that signature, receipt and
        // query use the matching type; every other status counts as consumption.
        transType = TransStatus.CANCEL.getCode().equals(paylog.getStatus()) ? TransType.CANCEL : TransType.CONSUME;
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.repeal_btn:
                // Expects the timestamp's part before the first space to be a yyyy-MM-dd date,
                // since it is compared as text with today's date in that format.
                String[] transDate = this.paylog.getTimestamp().split(" ");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String nowDate = sdf.format(new Date());
                // Checks run in order, so a manager is refused before the date, channel or status
                // is considered, and only the first failing reason is shown.
                if (App.getInstance().getCurrentUser() instanceof Manager) {
                    UiTools.showToast(this, "管理员不能撤销");
                } else if (!nowDate.equals(transDate[0])) {
                    UiTools.showToast(this, "隔天交易不能撤销");
                } else if (user.getTransChannel() == TransChannel.ULINK_PLUS_TRANSFER_CHANNEL) {
                    UiTools.showToast(context, "该渠道暂不支持撤销");
                    // Returning here has the same effect as break, because nothing follows the
                    // switch.
                    return;
                } else if (Status.PAYED.getCode().equals(this.paylog.getStatus())) {
                    Intent cancelIntent = new Intent(this, CancelActivity.class);
                    cancelIntent.putExtra("transRefNo", this.paylog.getTransRefNo());
                    this.startActivityForResult(cancelIntent, REQUEST_CANCEL);
                } else {
                    UiTools.showToast(this, "当前交易不能撤销");
                }
                break;
            case R.id.supl_sign_btn:
                // Signing is allowed for a successful or cancelled record whose sign flag is
                // exactly "0"; once onActivityResult sets it to "1", this button refuses.
                if ((this.paylog.getStatus().equals(TransStatus.SUCCESS.getCode())
                        || this.paylog.getStatus().equals(TransStatus.CANCEL.getCode()))
                        && "0".equals(this.paylog.getElecSignStatus())) {
                    Intent signIntent = new Intent(this, SignatureActivity.class);
                    signIntent.putExtra("transRefNo", paylog.getTransRefNo());
                    signIntent.putExtra("tranType", transType);
                    this.startActivityForResult(signIntent, REQUEST_SEND_ESIGN);
                } else {
                    UiTools.showToast(this, "此交易不能进行签名");
                }
                break;
            case R.id.bill_btn:
                Intent i = new Intent(this, ElecBillActivity.class);
                i.putExtra("tranType", transType);
                i.putExtra("transDetail", paylog);
                this.startActivity(i);
                break;
            case R.id.print_btn:
                // Only successful or cancelled records can print; any other status shows a confirm
                // dialog instead.
                if (!this.paylog.getStatus().equals(TransStatus.SUCCESS.getCode())
                        && !this.paylog.getStatus().equals(TransStatus.CANCEL.getCode())) {
                    UiTools.showComfirmDialog(this, "非法打印");
                } else{
                    // 票据信息未获取或未含签名数据时先查询
                    if (billInfo == null || Util.isEmpty(billInfo.getElecSignData())) {
                        queryBillInfo();
                    } else {
                        startPrint();
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Runs the bill-info request on a Task through the activity's execute; prepare shows the
     * loading dialog and destroy dismisses it if it is still showing.
     */
    private void queryBillInfo() {
        final Dialog loaddingDialog = LoadingDialog.create(this, "查询票据信息中...");
        this.execute(new Task() {

            @Override
            public void run() {
                try {
                    // The request is keyed by the user's access token, the transaction type's
                    // second value and the record's reference number.
                    QueryBillInfoMsg.QueryBillInfoResponse resp = TransService.getInstance().queryBillInfo(user.getAccessToken(), transType.getValue2(), paylog.getTransRefNo());
                    // Assigned before the message is sent, so the handler always finds the new
                    // value.
                    billInfo = resp.getBillInfo();
                    mHandler.sendEmptyMessage(QUERY_BILLINFO_SUCCESS);
                } catch (CommonException e) {
                    e.printStackTrace();
                    // On failure no message is posted, so nothing prints; only the error code
                    // prompt appears.
                    UiTools.showPromptOfErrCode(TransDetailCertificateActivity.this, e.getCode());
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
                if (loaddingDialog != null && loaddingDialog.isShowing()) {
                    loaddingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Callers reach this only when billInfo is set and carries signature data.
     */
    private void startPrint() {
        if (!PhoneUtil.isBluetoothEnable()) {
            printPending = true;
            // The enable request is started without a result code, so resuming relies on the
            // STATE_ON broadcast rather than onActivityResult.
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            this.startActivity(enableBtIntent);
        } else {
            printerMgr.performPrint(billInfo);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Signature started from the supplementary-sign button: RESULT_SIGN_SUCCESS means the
            // signature was sent. The local status is marked signed and the user is offered to
            // send the electronic receipt.
            case REQUEST_SEND_ESIGN:
                switch (resultCode) {
                    case SignatureActivity.RESULT_SIGN_SUCCESS:
                        // Updates the local copy so the sign button and label agree without a
                        // reload.
                        paylog.setElecSignStatus("1");
                        sign_state_tv.setText("已签名");
                        // RESULT_NEED_REFRESH tells the caller that this transaction changed, so its
                        // list can be refreshed.
                        this.setResult(TransDetailActivity.RESULT_NEED_REFRESH);
                        // On confirm, opens the receipt-sending screen for this transaction;
                        // cancelling does nothing.
                        UiTools.showCommonDialog(this, "发送签名成功，\n是否发送电子凭证？", new CommonDialogClickListener() {

                            @Override
                            public void onOk() {
                                Intent i = new Intent(TransDetailCertificateActivity.this, ReceiptSendCertificateActivity.class);
                                i.putExtra("tranType", transType);
                                i.putExtra("transRefNo", paylog.getTransRefNo());
                                TransDetailCertificateActivity.this.startActivity(i);
                            }

                            @Override
                            public void onCancel() {


                            }
                        });
                        break;
                }
                break;
            // Signature started from the print prompt: after it succeeds, the query runs again so
            // the fresh bill info includes signature data and printing proceeds through the
            // handler.
            case REQUEST_SEND_ESIGN2:
                switch (resultCode) {
                    case SignatureActivity.RESULT_SIGN_SUCCESS:
                        paylog.setElecSignStatus("1");
                        sign_state_tv.setText("已签名");
                        this.setResult(TransDetailActivity.RESULT_NEED_REFRESH);
                        queryBillInfo();
                        break;
                }
                break;
            case REQUEST_CANCEL:
                switch (resultCode) {
                    // Only result code 4098 from the cancel screen refreshes the caller and closes
                    // this screen; any other result leaves it open unchanged.
                    case 4098:
                        this.setResult(TransDetailActivity.RESULT_NEED_REFRESH);
                        this.finish();
                        break;
                }
                break;
        }
    }

    /**
     * Created during construction on the main thread, so messages from the query task are handled
     * there, where views and dialogs can be touched.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case QUERY_BILLINFO_SUCCESS:
                    // Signature data present means the record is printable; otherwise the user is
                    // asked to sign first.
                    if (!Util.isEmpty(billInfo.getElecSignData())) {
                        startPrint();
                    } else {
                        UiTools.showCommonDialog(TransDetailCertificateActivity.this, "当前交易未签名，请先进行签名", new CommonDialogClickListener() {

                            @Override
                            public void onOk() {
                                Intent i = new Intent(TransDetailCertificateActivity.this, SignatureActivity.class);
                                i.putExtra("transRefNo", paylog.getTransRefNo());
                                i.putExtra("tranType", transType);
                                // The REQUEST_SEND_ESIGN2 code makes a successful signature re-run
                                // the query instead of offering the receipt.
                                TransDetailCertificateActivity.this.startActivityForResult(i, REQUEST_SEND_ESIGN2);
                            }

                            @Override
                            public void onCancel() {


                            }
                        });
                    }
                    break;
            }
        }

        ;
    };
    /*
     * 监听蓝牙打开的广播
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing extra yields -1, which matches no case and is ignored.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                switch (blueState) {
                    case BluetoothAdapter.STATE_ON:
                        // Other Bluetooth states, and turn-ons with no deferred print, are
                        // ignored.
                        if (printPending) {
                            // The flag is cleared before printing so a later turn-on cannot print
                            // the same bill twice.
                            printPending = false;
                            TransDetailCertificateActivity.this.startPrint();
                        }
                        break;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; no broadcasts reach this screen after it is
        // destroyed.
        unregisterReceiver(mBroadcastReceiver);
    }
}
