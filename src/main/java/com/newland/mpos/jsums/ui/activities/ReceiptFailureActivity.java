/*
 * getExtra resolves the error message from the code before initViews writes the code, message and
 * token into the views. sync runs synchronize on a worker Task and, for a successful response with
 * a known status, calls one of two forward overloads. The Response overload opens
 * ReceiptCertificateActivity, or BalanceResultActivity for a balance query. The int overload
 * reopens this screen with the new code and the same transToken. Both overloads call finish, so
 * only the newest result stays on the back stack.
 */
package com.newland.mpos.jsums.ui.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.ExceptionCode;
import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.component.UiTools;
import com.newland.mpos.jsums.interfaces.OnIBackPressedListener;
import com.newland.mpos.jsums.services.TransService;
import com.newland.mpos.jsums.threadpool.Task;
import com.newland.mpos.jsums.transation.bean.CancelLog;
import com.newland.mpos.jsums.transation.bean.Paylog;
import com.newland.mpos.jsums.transation.msg.Response;
import com.newland.mpos.jsums.transation.msg.impl.BalanceQueryMsg;
import com.newland.mpos.jsums.transation.msg.impl.CancelMsg;
import com.newland.mpos.jsums.transation.msg.impl.ConsumeMsg;
import com.newland.mpos.jsums.transation.msg.impl.SynchronizationMsg;
import com.newland.mpos.jsums.ui.entity.TransStatus;
import com.newland.mpos.jsums.ui.entity.TransType;

import java.util.Date;

/**
 * Shown when a consume or cancel ends in error. Shows the error code, its message and the
 * transaction token. For SYNC_FAILURE it offers a sync that queries the final result and forwards
 * to the matching screen.
 */
public class ReceiptFailureActivity extends BaseAboutTransActivity implements View.OnClickListener {

    private TextView tvErrCode;
    private TextView eReasonTv;
    private TextView transRefNoTv;
    private Button backHome;
    private Button sync;
    private int errCode;
    private String errMsg;
    private TransType transType;
    /**
     * Read from the "transToken" extra; it is shown to the user and passed both to synchronize and
     * to any new failure screen.
     */
    private String transToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_failure);

        getExtra();
        // Back in the top bar goes to the home page instead of the previous transaction screen.
        initTopNavigationBar(transType.getValue(), true, new OnIBackPressedListener() {
            @Override
            public void onIBackPressed() {
                forwardHomePage();
            }
        }, false);

        initViews();

    }

    private void getExtra(){
        // UNKNOWN is the fallback when no "errCode" extra is passed. Its message comes from
        // ExceptionCode like any other code.
        errCode = getIntent().getIntExtra("errCode",ExceptionCode.UNKNOWN);
        transType = (TransType) getIntent().getSerializableExtra("tranType");
        transToken = getIntent().getStringExtra("transToken");
        // The message is looked up once here, so initViews only formats the already resolved text.
        errMsg = ExceptionCode.getInstance().getErrMsg(errCode);
    }



    private void initViews(){
        tvErrCode = (TextView)findViewById(R.id.tv_errcode);
        eReasonTv = (TextView)findViewById(R.id.tv_reason);
        transRefNoTv = (TextView)findViewById(R.id.tv_transRef);
        tvErrCode.setText("错误码："+errCode);
        eReasonTv.setText("失败原因："+errMsg);
        transRefNoTv.setText("交易流水号："+transToken);
        backHome = (Button)findViewById(R.id.btn_confirm);
        sync = (Button)findViewById(R.id.btn_sync);
        backHome.setOnClickListener(this);
        sync.setOnClickListener(this);

        // SYNC_FAILURE is the only code that offers sync. The same code is shown again below
        // when the synced status is still unknown.
        if(errCode == ExceptionCode.SYNC_FAILURE){
            sync.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_confirm:
                forwardHomePage();
                break;
            case R.id.btn_sync:
                sync();
                break;
            default:
                break;
        }
    }

    /**
     * A response that is not successful, or a transType other than CONSUME or CANCEL, leads to no
     * forward; the loading dialog just closes and the user stays here.
     */
    private void sync(){
        final Dialog loaddingDialog = UiTools.createLoadingDialog(this, "交易同步中...");
        execute(new Task() {
            @Override
            public void run() {
                try {
                    // transType comes from the extras and selects which log, consume or cancel, is
                    // read from the sync response.
                    SynchronizationMsg.SynchronizationResponse sResp = TransService.getInstance().synchronize(accessToken, transToken, transType);
                    if(sResp.isSuccessful()){
                        if(transType == TransType.CONSUME){
                            // The response object only wraps the synced Paylog so the Response
                            // overload of forward can pass it on as "extraData".
                            ConsumeMsg.ConsumeResponse consumeResponse = new ConsumeMsg.ConsumeResponse();
                            Paylog paylog = sResp.getConsumePayLog();
                            consumeResponse.setPaylog(paylog);
                            // Status codes are compared as strings with TransStatus codes. UNKNOWN
                            // keeps the user on this screen with the SYNC_FAILURE prompt, so sync can
                            // be retried.
                            if(paylog.getStatus().equals(TransStatus.UNKNOWN.getCode())){
                                UiTools.showPromptOfErrCode(ReceiptFailureActivity.this, ExceptionCode.SYNC_FAILURE);
                            }else if(paylog.getStatus().equals(TransStatus.SUCCESS.getCode())){//交易成功
                                 forward(transType, consumeResponse);
                            }else {
                                // SERVER_UNKOWN_ERROR stands for an unknown error when the log carries
                                // no transCode. A non-numeric transCode would make parseInt throw
                                // NumberFormatException, which the CommonException catch does not
                                // handle.
                                int transErrCode = ExceptionCode.SERVER_UNKOWN_ERROR;//作为未知错误码
                                // Example: transCode "51" forwards error code 51, while a null
                                // transCode forwards SERVER_UNKOWN_ERROR.
                                transErrCode = paylog.getTransCode() == null ? transErrCode : Integer.parseInt(paylog.getTransCode());
                                forward(transType, transErrCode);//交易失败
                            }
                        }else if(transType == TransType.CANCEL){
                            CancelMsg.CancelResponse cancelResponse = new CancelMsg.CancelResponse();
                            CancelLog cancelLog = sResp.getCancelPayLog();
                            cancelResponse.setCancelLog(cancelLog);
                            // Same three-way rule as the consume branch, applied to the synced
                            // CancelLog: unknown stays, success shows the receipt, anything else
                            // reopens this screen with the new code.
                            if(cancelLog.getStatus().equals(TransStatus.UNKNOWN.getCode())){
                                UiTools.showPromptOfErrCode(ReceiptFailureActivity.this, ExceptionCode.SYNC_FAILURE);
                            }else if(cancelLog.getStatus().equals(TransStatus.SUCCESS.getCode())){//交易成功
                                forward(transType, cancelResponse);
                            }else {
                                int transErrCode = ExceptionCode.SERVER_UNKOWN_ERROR;//作为未知错误码
                                transErrCode = cancelLog.getTransCode() == null ? transErrCode : Integer.parseInt(cancelLog.getTransCode());
                                forward(transType, transErrCode);//交易失败
                            }
                        }
                    }
                } catch (CommonException e) {
                    e.printStackTrace();
                    // A sync error shows the prompt for its code and leaves this screen and its
                    // sync button in place for another try.
                    UiTools.showPromptOfErrCode(ReceiptFailureActivity.this, e.getCode());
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
                if(loaddingDialog.isShowing()){
                    loaddingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Builds the success screen intent; for CONSUME and CANCEL the log is unwrapped from the
     * response and sent as "extraData", which ReceiptCertificateActivity reads back in its
     * getExtra.
     */
    private void forward(TransType transType, Response response){
        Intent intent = getTransIntent(this, ReceiptCertificateActivity.class);
        intent.putExtra("tranType", transType);
        switch (transType){
            case CONSUME:
                // A null response still opens the receipt screen, only without the "extraData"
                // extra.
                if(response != null){
                    intent.putExtra("extraData", ((ConsumeMsg.ConsumeResponse)response).getPaylog());
                }
                break;
            case CANCEL:
                if(response != null){
                    intent.putExtra("extraData",((CancelMsg.CancelResponse)response).getCancelLog());
                }
                break;
            case BALANCE_QUERY:
                // For BALANCE_QUERY the intent is replaced by a plain Intent to
                // BalanceResultActivity carrying the whole response, dropping the tranType extra
                // set above.
                intent = new Intent(this, BalanceResultActivity.class);
                intent.putExtra("extraData",(BalanceQueryMsg.BalanceQueryResponse)response);
                break;
            default:
                break;
        }
        startActivity(intent);
        finish();
    }

    /**
     * 跳转交易失败界面
     * @param transType     交易类型
     * @param errCode       错误码
     */
    private void forward(TransType transType, int errCode){
        // A new failure screen is opened with the new code while the same transToken is kept, so
        // another sync targets the same transaction; the sync button appears again only when the
        // code is SYNC_FAILURE.
        Intent intent = getTransIntent(this, ReceiptFailureActivity.class);
        intent.putExtra("errCode",errCode);
        intent.putExtra("tranType", transType);
        intent.putExtra("transToken", transToken);
        startActivity(intent);
        finish();
    }
}
