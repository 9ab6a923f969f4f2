/*
 * Collects a new operator's login name, name, phone and optional email for a store passed in
 * through the launching Intent, checks them on the device, then submits them on a background task.
 * onCreate reads the merchant and store extras and shows the two names. A click on the commit
 * button runs validateInput, whose thrown message becomes a toast, and only input that passes
 * every check reaches add. add sends the current user, the store number and the four values to
 * OperatorManageService, and on a reported success a confirm dialog closes the screen with result
 * code 1090.
 */
package com.newland.mpos.jsums.ui.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.newland.mpos.jsums.App;
import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.component.LabelContentItem;
import com.newland.mpos.jsums.component.UiTools;
import com.newland.mpos.jsums.services.OperatorManageService;
import com.newland.mpos.jsums.services.ServiceReturn;
import com.newland.mpos.jsums.threadpool.Task;
import com.newland.mpos.jsums.transation.msg.impl.AddOperatorMsg;
import com.newland.mpos.jsums.ui.entity.User;
import com.newland.mpos.jsums.utils.Util;

import java.util.Date;

public class OperatorAddActivity extends BaseWorkingActivity implements OnClickListener{

	private LabelContentItem lciMrchName;
	private LabelContentItem lciStoreName;
	private EditText etLoginName;
	private EditText etOperatorName;
	private EditText etOperatorPhone;
	private EditText etOperatorEmail;
	private Button btnCommit;
	/**
	 * Read once from the App when the activity object is built, and later passed to the service as
	 * the acting user.
	 */
	private User user = App.getInstance().getCurrentUser();
	
	/**
	 * These four are filled from the Intent extras in onCreate; a missing extra leaves the field
	 * null.
	 */
	private String merchantNo;
	private String merchantName;
	private String storeNo;
	private String storeName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_operator_add);
		initTopNavigationBar("添加操作员");
		
		Intent intent = getIntent();
		merchantNo = intent.getStringExtra("merchantNo");
		merchantName = intent.getStringExtra("merchantName");
		storeNo = intent.getStringExtra("storeNo");
		storeName = intent.getStringExtra("storeName");
		
		lciMrchName = (LabelContentItem) findViewById(R.id.lci_mrch_name);
		lciStoreName = (LabelContentItem) findViewById(R.id.lci_store_name);
		
		etLoginName = (EditText) findViewById(R.id.et_login_name);
		etOperatorName = (EditText) findViewById(R.id.et_operator_name);
		etOperatorPhone = (EditText) findViewById(R.id.et_operator_phone);
		etOperatorEmail = (EditText) findViewById(R.id.et_operator_email);
		
		btnCommit = (Button) findViewById(R.id.commit);
		// The activity is the only click listener registered here, so onClick does not check which
		// view was clicked.
		btnCommit.setOnClickListener(this);
		
		lciMrchName.setContent(merchantName);
		lciStoreName.setContent(storeName);
	}

	@Override
	public void onClick(View v) {
		try {
			// The array order matches validateInput: login name, name, phone, email. Any failed
			// check throws before add is reached, and its message is shown as a toast.
			String[] input = validateInput();
			add(input[0],input[1],input[2],input[3]);
		} catch (Exception e) {
			UiTools.showToast(this,e.getMessage());
		}
	}
	
	
	private void add(final String loginName,final String operatorName,final String operatorPhone,final String operatorEmail){
		// The dialog is created here but shown by the task's prepare and dismissed by its destroy.
		final Dialog loadingDialog = UiTools.createLoadingDialog(this, "添加操作员...");
		execute(new Task(){

			@Override
			public void run() {
				try {
					ServiceReturn sret = OperatorManageService.getInstance().addOperator(user,storeNo,loginName, operatorName, operatorPhone,operatorEmail);
					// A service-side failure comes back wrapped in the ServiceReturn; rethrowing
					// it lets the catch below turn its code into a prompt.
					if (sret.hasException()) {
						throw sret.getException();
					}
					AddOperatorMsg.AddOperatorResponse response = (AddOperatorMsg.AddOperatorResponse) sret.getResponse();
					// When the response reports no success, nothing further is shown and the
					// screen stays open.
					if(response.isAddOperatorSuccess()){
						// The task runs off the main thread, so the confirmation dialog is posted
						// to the UI thread.
						runOnUiThread(new Runnable(){

							@Override
							public void run() {
								UiTools.showComfirmDialog(OperatorAddActivity.this, "添加成功",new OnClickListener(){

									@Override
									public void onClick(View v) {
										// The caller receives 1090 as the result code only after
										// the user acknowledges the success dialog.
										setResult(1090);
										finish();
									}
									
								});
								
							}
							
						});
					}
				} catch (CommonException e) {
					e.printStackTrace();
					UiTools.showPromptOfErrCode(context,e.getCode());
				}
			}

			@Override
			public int getTimeout() {
				return 0;
			}

			@Override
			public void prepare() {
				loadingDialog.show();
			}

			@Override
			public void destroy() {
				// The guard means a dialog that is already closed is not dismissed again.
				if(loadingDialog!=null&&loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
			}

			@Override
			public Date getCreateTaskDate() {
				return null;
			}
			
		});
	}
	
	
	/**
	 * 验证用户输入的信息合法性,合法返回一个字符串数组,依次是:操作员编号，姓名，电话，邮箱
	 */
	private String[] validateInput() throws Exception{
		String loginName = etLoginName.getText().toString();
		String operatorName = etOperatorName.getText().toString();
		String operatorPhone = etOperatorPhone.getText().toString();
		String operatorEmail = etOperatorEmail.getText().toString();
		
		// Checks run in order and stop at the first failure, which also moves focus to that field.
		// Example: login name "ab 12" has 5 characters, so it fails the 6 to 12 length check
		// before the space check is reached.
		if("".equals(loginName)){
			etLoginName.requestFocus();
			throw new Exception("操作员编号为空");
		}
		if(loginName.length()<6||loginName.length()>12){
			etLoginName.requestFocus();
			throw new Exception("登录账号长度在6-12位字符");
		}
		if(loginName.contains(" ")){
			etLoginName.requestFocus();
			throw new Exception("登录帐号不能包含空格");
		}
		if("".equals(operatorName)){
			etOperatorName.requestFocus();
			throw new Exception("操作员姓名为空");
		}
		// Empty names were rejected above, so accepted names are 1 to 15 characters long.
		if(operatorName.length()>15){
			etOperatorName.requestFocus();
			throw new Exception("操作员姓名大于15个字符");
		}
		if("".equals(operatorPhone)){
			etOperatorPhone.requestFocus();
			throw new Exception("操作员电话为空");
		}
		if(!Util.checkPhoneNumber(operatorPhone)){
			etOperatorPhone.requestFocus();
			throw new Exception("操作员电话不合法");
		}
		// Email is optional: an empty value skips the format check and is still passed on exactly
		// as entered.
		if(!Util.isEmpty(operatorEmail)&&!Util.checkEmailAddress(operatorEmail)){
			etOperatorEmail.requestFocus();
			throw new Exception("操作员邮箱不合法");
		}
		return new String[]{loginName,operatorName,operatorPhone,operatorEmail};
	}
}
