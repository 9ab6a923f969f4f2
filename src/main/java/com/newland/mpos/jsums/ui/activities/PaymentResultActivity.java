/*
 * Shows the outcome of an outgoing payment. A "paymentResponse" extra selects the success layout,
 * with beneficiary bank, account tail, amount and an estimated arrival time. Without it the
 * failure layout is shown, with the "errCode" extra and its message from ExceptionCode. The back
 * key is disabled, so the back-home button is the way out.
 */
package com.newland.mpos.jsums.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.newland.mpos.jsums.ExceptionCode;
import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.transation.msg.impl.PaymentMsg;
import com.newland.mpos.jsums.utils.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PaymentResultActivity extends BaseWorkingActivity implements View.OnClickListener {
    private ImageView mRsltIv;
    private TextView mResultTv, mPromptTv, mReceiveTimeTv, mBankNameTv, mAmountTv;
    private Button mBackhomeBtn;
    private PaymentMsg.PaymentResponse response;
    /**
     * Fallback used when no "errCode" extra was sent; onCreate applies the same default in that
     * case.
     */
    private int errCode = ExceptionCode.UNKNOWN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_payment_result);
        initTopNavigationBar("对外付款", false, false);

        response = (PaymentMsg.PaymentResponse) getIntent().getSerializableExtra("paymentResponse");
        errCode = getIntent().getIntExtra("errCode", ExceptionCode.UNKNOWN);

        initViews();
    }

    private void initViews() {
        mRsltIv = (ImageView) findViewById(R.id.iv_result);

        mResultTv = (TextView) findViewById(R.id.tv_result);
        mPromptTv = (TextView) findViewById(R.id.tv_prompt);

        mReceiveTimeTv = (TextView) findViewById(R.id.tv_receipt_money_time);
        mBankNameTv = (TextView) findViewById(R.id.tv_bank_and_accountNo);
        mAmountTv = (TextView) findViewById(R.id.tv_amount);
        mBackhomeBtn = (Button) findViewById(R.id.btn_backHome);
        mBackhomeBtn.setOnClickListener(this);

        if (response != null) {
            mRsltIv.setImageResource(R.drawable.success);
            mBankNameTv.setVisibility(View.VISIBLE);
            mAmountTv.setVisibility(View.VISIBLE);
            mBankNameTv.setText(response.getBnyBankName() + "(" + Util.getBankTailNo(response.getBnyAccNo(), 4) + ")");
            mAmountTv.setText(response.getBnyAmt() + " 元");
            mResultTv.setText("交易成功");
            mPromptTv.setText("付款成功，已提交银行处理");

            // The arrival estimate is simply the current device time plus ten minutes and is not
            // taken from the response; for example, a result shown at 14:55 reads 15:05.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MINUTE, 10);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String date = formatter.format(calendar.getTime());
            mReceiveTimeTv.setText("预计在 " + date + " 前到账");
        } else {
            mRsltIv.setImageResource(R.drawable.failed);
            mBankNameTv.setVisibility(View.VISIBLE);

            mPromptTv.setVisibility(View.VISIBLE);
            // Amount and arrival time mean nothing without a response, so they are hidden, and the
            // bank-name view is reused to show the error code.
            mAmountTv.setVisibility(View.GONE);
            mReceiveTimeTv.setVisibility(View.GONE);
            mResultTv.setText("交易失败");
            mPromptTv.setText("付款失败，" + ExceptionCode.getInstance().getErrMsg(errCode));
            mBankNameTv.setText("错误码：" + errCode);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_backHome:
                forwardHomePage();
                break;
            default:
                break;
        }
    }

    /**
     * Empty body, so the back key does nothing and the user cannot return to the password screen
     * from here.
     */
    @Override
    public void onBackPressed() {
        // 结果页屏蔽返回键
    }
}
