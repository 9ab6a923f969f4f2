/*
 * Entry screen for outgoing payments: it queries the user's payment accounts on start and routes
 * the two buttons. queryPaymentAccounts runs a Task that calls TransService and posts the response
 * or the exception to mHandler. mHandler stores whether remittance is enabled, whether a payment
 * password is set and the first payment account, and it shows that account's formatted number. The
 * payment button first needs a set password, otherwise it opens PaymentPasswordInitActivity for a
 * result, and then needs remittance enabled. A disabled service or a failed query ends in a dialog
 * whose confirmation closes the screen.
 */
package com.newland.mpos.jsums.ui.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.component.CommonDialogClickListener;
import com.newland.mpos.jsums.component.LoadingDialog;
import com.newland.mpos.jsums.component.MarqueeTextView;
import com.newland.mpos.jsums.component.UiTools;
import com.newland.mpos.jsums.services.TransService;
import com.newland.mpos.jsums.threadpool.Task;
import com.newland.mpos.jsums.transation.bean.PaymentAccount;
import com.newland.mpos.jsums.transation.bean.PaymentInfo;
import com.newland.mpos.jsums.transation.msg.impl.QueryPaymentAccountsMsg;
import com.newland.mpos.jsums.utils.Util;

import java.util.Date;

/**
 * 
 * 对外付款首页
 *
 */
public class PaymentHomeActivity extends BaseWorkingActivity implements View.OnClickListener {

	private static final int QUERY_ACCOUNTS_SUCCESS = 0x10;
	private static final int QUERY_ACCOUNTS_FAILURE = 0x11;
	/**
	 * Request code that onActivityResult uses to recognise the password screen's result.
	 */
	private static final int REQ_INIT_PW = 2;
	
	/**
	 * Taken from the latest account query; false until a response arrives.
	 */
	private boolean isRegisterRemit;
	/**
	 * Becomes true when the query reports a password, or when the password screen returns 4101.
	 */
	private boolean isSetPayPw = false;
	/**
	 * First account in the response; it stays null until a query succeeds with remittance enabled.
	 */
	private PaymentAccount payAccount;
	
	private MarqueeTextView cardNoTv;
	private Button paymentBtn;
	private Button payHistoryBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_payment_home);
		initTopNavigationBar("对外付款");
		initViews();
		queryPaymentAccounts();
	}
	
	private void initViews() {
		cardNoTv = (MarqueeTextView) findViewById(R.id.tv_cardno);
		paymentBtn = (Button) findViewById(R.id.btn_payment);
		payHistoryBtn = (Button) findViewById(R.id.btn_history);
		paymentBtn.setOnClickListener(this);
		payHistoryBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_payment://点击发起对外付款
			
			// The password check comes first: while isSetPayPw is false the password screen opens
			// even if remittance is disabled.
			if (!isSetPayPw) {
				Intent intent = new Intent(this, PaymentPasswordInitActivity.class);//验证与设置网银支付密码
				startActivityForResult(intent, REQ_INIT_PW);
			} else if (isRegisterRemit) {
				// A PaymentInfo prefilled with the account's remittance number and bank name is
				// passed to the details screen.
				PaymentInfo payInfo = new PaymentInfo();
				payInfo.setRmtAccNo(payAccount.getRemittanceAccNo());
				payInfo.setRmtBankName(payAccount.getRemittanceBankName());
				//填写付款详情
				Intent intent = new Intent(this, PaymentInfoActivity.class);
				intent.putExtra("paymentInfo", payInfo);
				startActivity(intent);
			} else {
				UiTools.showComfirmDialog(context, "您尚未开通付款功能，请联系客户经理");
			}
			break;
			
		case R.id.btn_history://点击查看付款记录
			//查询付款记录
			Intent intent = new Intent(this, PaymentHistoryActivity.class);
			// Passes the current payAccount under the key that PaymentHistoryActivity reads.
			intent.putExtra("paymentAccount", payAccount);
			startActivity(intent);
			break;

		default:
			break;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		
		switch (requestCode) {
		
		case REQ_INIT_PW://验证与设置网银支付密码返回处理
			// Only result code 4101 marks the password as set; any other result leaves the flag
			// false, so the next tap opens the password screen again.
			if (resultCode == 4101) {//设置支付密码返回成功！
				isSetPayPw = true;
			}
			break;
		default:
			break;
		}
	}

	private void queryPaymentAccounts() {
		Task task = new Task() {
			@Override
			public void run() {
				try {
					String accessToken = app.getCurrentUser().getAccessToken();
					
					QueryPaymentAccountsMsg.QueryPaymentAccountsResponse resp = TransService.getInstance().queryPayAccounts(accessToken);
					
					mHandler.sendMessage(Message.obtain(mHandler, QUERY_ACCOUNTS_SUCCESS, resp));
					
				} catch (CommonException e) {
					e.printStackTrace();
					mHandler.sendMessage(Message.obtain(mHandler, QUERY_ACCOUNTS_FAILURE, e));
				}
			}
			
			// The dialog is a field of the anonymous Task, so each query gets its own dialog,
			// created when the Task is built.
			private Dialog loaddingDialog = LoadingDialog.create(PaymentHomeActivity.this, "查询帐户信息中...");
			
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
				if (loaddingDialog.isShowing())
					loaddingDialog.dismiss();
			}
		};
		
		execute(task);
	}
	
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case QUERY_ACCOUNTS_SUCCESS://查询帐户信息成功
				QueryPaymentAccountsMsg.QueryPaymentAccountsResponse resp = (QueryPaymentAccountsMsg.QueryPaymentAccountsResponse) msg.obj;
				isRegisterRemit = resp.isRegisterRemit();
				if (isRegisterRemit) {
					// The password flag and the account are read only when remittance is enabled,
					// and only the first listed account is used.
					isSetPayPw = resp.isSetPayPwd();
					payAccount = resp.getPayAccounts().get(0);
					cardNoTv.setText(Util.formatBankNo(payAccount.getRemittanceAccNo()));
				} else {
					// With remittance disabled, confirming the dialog closes this screen.
					UiTools.showComfirmDialog(context, "您尚未开通付款功能，请联系客户经理", new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							finish();
						}
					});
				}
				break;
			case QUERY_ACCOUNTS_FAILURE:
				CommonException e = (CommonException) msg.obj;
				// After an error, OK closes the screen and cancel leaves it open.
				UiTools.showPromptOfErrCode(context, e.getCode(), new CommonDialogClickListener() {
					
					@Override
					public void onOk() {
						finish();
					}

					@Override
					public void onCancel() {
					}
				});
				break;
			default:
				break;
			}
			
		};
		
	};

}
