/*
 * Shows the card number and balance passed from the balance inquiry, and closes when confirm is
 * tapped.
 */
package com.newland.mpos.jsums.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.transation.msg.impl.BalanceQueryMsg;

public class BalanceResultActivity extends BaseWorkingActivity implements View.OnClickListener{

    private BalanceQueryMsg.BalanceQueryResponse extraData;
    private TextView cardNo;
    private TextView balance;
    private Button confirm;

    private String maskPan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_result);
        initTopNavigationBar("查询余额");
        initViews();
    }

    private void initViews() {
        maskPan = getIntent().getStringExtra("maskPan");
        // BalanceQueryActivity writes both extras under these keys. extraData is read as a
        // Serializable and cast back to the balance response. It must be present, because its
        // balance is read below.
        extraData = (BalanceQueryMsg.BalanceQueryResponse) getIntent().getSerializableExtra("extraData");
        cardNo = (TextView) findViewById(R.id.card_no);
        balance = (TextView) findViewById(R.id.balance);
        confirm = (Button) findViewById(R.id.confirm);
        confirm.setOnClickListener(this);

        cardNo.setText(maskPan);
        // The balance is shown exactly as returned, with the yuan sign in front.
        balance.setText("¥" + extraData.getBalance());
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
