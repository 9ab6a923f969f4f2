/*
 * Lets the user send a transaction's electronic voucher to a phone number, an e-mail address or
 * both, or skip straight to the home page. The transaction type and reference number come from the
 * launching intent. The confirm button validates the fields, then send runs the request on a
 * background Task behind a loading dialog. A success response is posted to mHandler, which shows a
 * confirmation dialog on the handler's thread and goes home when it is tapped.
 */
package com.newland.mpos.jsums.ui.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.component.UiTools;
import com.newland.mpos.jsums.services.TransService;
import com.newland.mpos.jsums.threadpool.Task;
import com.newland.mpos.jsums.transation.msg.impl.SendVoucherMsg;
import com.newland.mpos.jsums.ui.entity.TransType;
import com.newland.mpos.jsums.utils.Util;

import java.util.Date;

public class ReceiptSendCertificateActivity extends BaseAboutTransActivity implements View.OnClickListener{
	/**
	 * Message code posted from the background send task when the server reports success; mHandler
	 * is the only receiver.
	 */
	private static final int SEND_SUCCESSFUL = 0x10;
	private EditText etPhone, etMail;
	private Button btnConfirm, btnSkip;
	private TransType transType;
	private String transRefNo;
	/**
	 * Created while the activity is constructed, so it is bound to the main thread's looper and
	 * its dialog is shown there rather than on the task thread.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SEND_SUCCESSFUL:
				UiTools.showComfirmDialog(context, "发送成功!", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						forwardHomePage();
					}
				});
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receipt_send_certificate);
		initTopNavigationBar("发送电子凭证", false, false);
		transType = (TransType) getIntent().getSerializableExtra("tranType");
		transRefNo = getIntent().getStringExtra("transRefNo");
		// The launching intent must carry the "tranType" extra, since getValue is called on it
		// directly.
		initTopNavigationBar(transType.getValue());
		
		etPhone = (EditText) findViewById(R.id.et_phone);
		etMail = (EditText) findViewById(R.id.et_mail);
		
		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		btnSkip = (Button) findViewById(R.id.btn_skip);
		
		btnConfirm.setOnClickListener(this);
		btnSkip.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			String phoneNumber = etPhone.getText().toString().trim();
			String mailAddress = etMail.getText().toString().trim();
			try {
				// Both fields blank is rejected, and the thrown message becomes the toast text in
				// the catch below.
				if("".equals(phoneNumber) && "".equals(mailAddress)){
					throw new Exception("请选择至少一种发送方式");
				}
				// A blank field becomes null and a filled one must pass its check, so only
				// validated values or null reach send.
				if("".equals(phoneNumber)){
					phoneNumber = null;
				}
				else{
					phoneNumber = verifyPhoneNumber();
				}
				if("".equals(mailAddress)){
					mailAddress = null;
				}
				else{
					mailAddress = verifyMail();
				}
				send(phoneNumber, mailAddress);
					
			} catch (Exception e) {
				UiTools.showToast(this, e.getMessage());
			}
			break;
		case R.id.btn_skip:
			forwardHomePage();
			break;
		}
	}
	private String verifyPhoneNumber() throws Exception {
		String temp = etPhone.getText().toString().trim();
		if (!Util.checkPhoneNumber(temp)) {
			throw new Exception("手机号码不正确!");
		} else {
			return temp;
		}
	}

	private String verifyMail() throws Exception {
		String temp = etMail.getText().toString().trim();
		if (!Util.checkEmailAddress(temp)) {
			throw (new Exception("邮箱不正确!"));
		} else
			return temp;
	}
	 private void send(final String phoneNumber, final String address){
		 final Dialog dialog = UiTools.createLoadingDialog(this, "正在发送...");
		 Task task = new Task() {
			
			@Override
			public void run() {
				try {
					// Runs on the task thread. Only a response with isSuccess true leads to the
					// success message, and a CommonException shows the prompt for its code.
					SendVoucherMsg.SendVoucherResponse resp = TransService.getInstance().sendVouchers(accessToken, transType, address, phoneNumber, transRefNo);
					if(resp.isSuccess()){
						mHandler.sendEmptyMessage(SEND_SUCCESSFUL);
					}
				} catch (CommonException e) {
					UiTools.showPromptOfErrCode(ReceiptSendCertificateActivity.this, e.getCode());
				}
			}
			
			@Override
			public void prepare() {
				dialog.show();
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
				if(dialog.isShowing()){
					dialog.dismiss();
				}
			}
		};
		execute(task);
	}

}
