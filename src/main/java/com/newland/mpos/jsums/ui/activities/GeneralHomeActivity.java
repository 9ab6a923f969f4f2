/*
 * Home page content for users who are not merchant managers; HomeActivity loads it as its HOME tab
 * for such users. It shows the merchant, store and operator names of the current user and opens
 * the receipt flow, or the payment flow when the user may remit. The current user is cast to
 * Operator, so this page expects that type.
 */
package com.newland.mpos.jsums.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.newland.mpos.jsums.App;
import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.component.MarqueeTextView;
import com.newland.mpos.jsums.component.UiTools;
import com.newland.mpos.jsums.log.Logger;
import com.newland.mpos.jsums.log.LoggerFactory;
import com.newland.mpos.jsums.ui.entity.Operator;
import com.newland.mpos.jsums.ui.entity.User;

/**
 * 首页
 * 
 */
public class GeneralHomeActivity extends BaseWorkingActivity implements View.OnClickListener {

	long exitTime;
	private Button receiptBtn, paymentBtn;
	private TextView operatorTv, storeNameTv;
	private MarqueeTextView mrchNameTv;
	private User user;
	private Logger logger = LoggerFactory.getLogger(GeneralHomeActivity.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_general_homepage);
		// The user is read before initViews, which needs it to fill the name fields.
		user = App.getInstance().getCurrentUser();
		initTopNavigationBar("首页", false, false);
		initViews();
	}

	private void initViews() {
		mrchNameTv = (MarqueeTextView) findViewById(R.id.merchant_name);
		storeNameTv = (TextView) findViewById(R.id.tv_store_name);
		operatorTv = (TextView) findViewById(R.id.tv_operator_name);
		receiptBtn = (Button) findViewById(R.id.btn_receipt);
		paymentBtn = (Button) findViewById(R.id.btn_payment);
		mrchNameTv.setText(user.getMerchant().getMrchName());
		// The store and operator name come only from Operator, so a current user of another type
		// would fail this cast.
		storeNameTv.setText(((Operator) user).getStore().getStoreName());
		operatorTv.setText(((Operator) user).getOperName());
		receiptBtn.setOnClickListener(this);
		paymentBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_receipt:
			Intent intent = new Intent(this, ReceiptAmountActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_payment:
			// Payment is gated on isCanRemit. Without it a dialog is shown and no activity starts.
			if (user.isCanRemit()) {
				Intent paymentIntent = new Intent(this, PaymentHomeActivity.class);
				startActivity(paymentIntent);
			}else{
				UiTools.showComfirmDialog(context, "该用户没有付款权限");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns false without calling super, so this page skips the default back handling
		// and does not close itself.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
