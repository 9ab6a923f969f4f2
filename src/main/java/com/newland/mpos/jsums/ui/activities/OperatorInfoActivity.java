/*
 * Shows one operator's details and lets the user change its enabled state, store-manager role and
 * remittance permission, reset its password or delete it. The Operator arrives as a Serializable
 * Intent extra, and the screen closes at once without one. Each switch change is sent as a PUT
 * with UpdateOperatorInfoMsg, carrying the merchant number, store number, login name, date, the
 * current user's access token and one changed field. On success the in-memory Operator is updated
 * and the switch is set on the main thread to the confirmed value. Reset password uses the same
 * message with a reset flag. Delete sends a DeleteOperatorMsg after a confirm dialog and finishes
 * with result code 1100 on success.
 */
package com.newland.mpos.jsums.ui.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.newland.mpos.jsums.App;
import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.component.CommonDialogClickListener;
import com.newland.mpos.jsums.component.LabelContentItem;
import com.newland.mpos.jsums.component.SwitchButton;
import com.newland.mpos.jsums.component.UiTools;
import com.newland.mpos.jsums.threadpool.Task;
import com.newland.mpos.jsums.threadpool.ThreadPoolManager;
import com.newland.mpos.jsums.transation.http.HttpException;
import com.newland.mpos.jsums.transation.http.HttpTransfer;
import com.newland.mpos.jsums.transation.http.ResponseException;
import com.newland.mpos.jsums.transation.msg.impl.DeleteOperatorMsg;
import com.newland.mpos.jsums.transation.msg.impl.UpdateOperatorInfoMsg;
import com.newland.mpos.jsums.ui.entity.Operator;
import com.newland.mpos.jsums.ui.entity.User;
import com.newland.mpos.jsums.utils.Util;

import java.util.Date;

import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpPut;

/**
 * 操作员详情
 */
public class OperatorInfoActivity extends BaseWorkingActivity implements View.OnClickListener,SwitchButton.OnChangedListener{

	private LabelContentItem lciOperatorNo;
	private LabelContentItem lciOperatorName;
	private LabelContentItem lciMerchantName;
	private LabelContentItem lciStoreNo;
	private LabelContentItem lciStoreName;
	private SwitchButton switchState;
	private SwitchButton switchDirector;
	private SwitchButton switchPayment;
	private Button btnResetPassword;
	private Button btnDelete;
	
	/**
	 * The operator being edited. The switch tasks update it in place after each successful change,
	 * so later requests and switch states use the confirmed values.
	 */
	private Operator operator;
	/**
	 * Holds the loading dialog of the latest reset or delete request; the switch handlers use
	 * dialogs local to each call instead.
	 */
	private Dialog loadingDialog;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_operator_info);
		initTopNavigationBar("操作员信息");
		operator = (Operator) getIntent().getSerializableExtra("operator");
		// Returning right after finish skips all view setup, because every later step reads fields
		// of the operator.
		if(operator==null){
			finish();
			return;
		}
		lciOperatorNo = (LabelContentItem) findViewById(R.id.lci_operator_no);
		lciOperatorName = (LabelContentItem) findViewById(R.id.lci_operator_name);
		lciMerchantName = (LabelContentItem) findViewById(R.id.lci_mrch_name);
		lciStoreNo = (LabelContentItem) findViewById(R.id.lci_store_no);
		lciStoreName = (LabelContentItem) findViewById(R.id.lci_store_name);
		
		lciOperatorNo.setContent(operator.getLoginName());
		lciOperatorName.setContent(operator.getOperName());
		// These lines read through the operator's merchant and store objects; if either is null,
		// onCreate throws here.
		lciMerchantName.setContent(operator.getMerchant().getMrchName());
		lciStoreNo.setContent(operator.getStore().getStoreNo());
		lciStoreName.setContent(operator.getStore().getStoreName());
		
		switchState = (SwitchButton) findViewById(R.id.sb_user_state_switcher);
		// Only the exact state "enabled" shows as on; any other value, including null, shows as
		// off.
		switchState.setChecked("enabled".equals(operator.getState()));
		switchState.setOnChangedListener(this);
		
		switchDirector = (SwitchButton) findViewById(R.id.sb_user_director_switcher);
		// Checked only for STORE_MANAGER; every other user type shows as off.
		switchDirector.setChecked(operator.getUserType()==User.UserType.STORE_MANAGER?true:false);
		switchDirector.setOnChangedListener(this);
		
		
		switchPayment = (SwitchButton) findViewById(R.id.sb_payment_switcher);
		switchPayment.setChecked(operator.isCanRemit());
		switchPayment.setOnChangedListener(this);
		
		btnResetPassword = (Button) findViewById(R.id.btn_reset_password);
		btnResetPassword.setOnClickListener(this);
		
		btnDelete = (Button) findViewById(R.id.btn_delete);
		btnDelete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Reset starts immediately, while delete waits for the user to confirm in a dialog; cancel
		// does nothing.
		switch (v.getId()) {
		case R.id.btn_reset_password:
			resetPassword(operator);
			break;
		case R.id.btn_delete:
			UiTools.showCommonDialog(this, "确定要删除操作员？", new CommonDialogClickListener(){

				@Override
				public void onOk() {
					deleteOperator(operator);
				}

				@Override
				public void onCancel() {
					
				}
				
			});
			break;
		}
	}
	
	@Override
	public void onChanged(SwitchButton view, boolean isChecked) {
		// Each switch maps to one update. The state switch turns its boolean into "enabled" or
		// "disabled", and the other two pass the boolean on unchanged.
		switch (view.getId()) {
		case R.id.sb_user_state_switcher:
			modifyOperatorState(operator, isChecked?"enabled":"disabled");
			break;
		case R.id.sb_user_director_switcher:
			modifyOperatorType(operator, isChecked);
			break;
		case R.id.sb_payment_switcher:
			modifyCanPayment(operator, isChecked);
			break;
		}
	}
	
	
	
	/**
	 * changeToRemit is the new switch position. Apart from the fields that identify the operator,
	 * it is the only value this request sends.
	 */
	private void modifyCanPayment(final Operator operator,final boolean changeToRemit){
		final Dialog loadingDialog = UiTools.createLoadingDialog(this, "更新开通付款状态...");
		// Submitted straight to the shared thread pool rather than through execute, with a dialog
		// that belongs to this call alone.
		ThreadPoolManager.getThreadPool().process(new Task(){

			@Override
			public void prepare() {
				loadingDialog.show();
			}

			@Override
			public void run() {
				UpdateOperatorInfoMsg msg = new UpdateOperatorInfoMsg();
				msg.setWebServiceURL(App.webServiceURL);
				msg.setVersion(App.webServiceVersion);
				msg.setMerchantNo(operator.getMerchant().getMrchNo());
				msg.setStoreNo(operator.getStore().getStoreNo());
				msg.setLoginName(operator.getLoginName());
				msg.setDate(Util.date());
				msg.setAccessToken(App.getInstance().getCurrentUser().getAccessToken());
				// The remittance flag is sent as the text "true" or "false", unlike the
				// store-manager flag, which is set as a boolean.
				msg.setCanRemit(changeToRemit?"true":"false");
				
				HttpTransfer<HttpPut> transfer = new HttpTransfer<HttpPut>();
				try {
					UpdateOperatorInfoMsg.UpdateOperatorInfoResponse response = (UpdateOperatorInfoMsg.UpdateOperatorInfoResponse) transfer.transate(msg);
					if(response.isUpdateOperatorInfoSuccess()){
						// The model is updated on the worker thread, and only the switch redraw is
						// posted to the main looper.
						operator.setCanRemit(changeToRemit);
						new Handler(Looper.getMainLooper()).post(new Runnable(){

							@Override
							public void run() {
								// Sets the switch to the value the server accepted.
								switchPayment.setChecked(changeToRemit);								
							}
							
						});
					}
				} catch (Exception e) {
					// Any exception from the request or from handling the response ends here, with
					// a toast naming the operator's login name.
					UiTools.showToast(OperatorInfoActivity.this, "修改操作员:"+operator.getLoginName()+"状态失败");
				}
				
			}

			@Override
			public Date getCreateTaskDate() {
				return null;
			}

			@Override
			public int getTimeout() {
				return 0;
			}

			@Override
			public void destroy() {
				if(loadingDialog != null && loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
			}
			
		});
	}
	
	
	
	private void modifyOperatorType(final Operator operator,final boolean changeToStoreManager){
		final Dialog loadingDialog = UiTools.createLoadingDialog(this, "更新操作员类型...");
		ThreadPoolManager.getThreadPool().process(new Task(){

			@Override
			public void prepare() {
				loadingDialog.show();
			}

			@Override
			public void run() {
				UpdateOperatorInfoMsg msg = new UpdateOperatorInfoMsg();
				msg.setWebServiceURL(App.webServiceURL);
				msg.setVersion(App.webServiceVersion);
				msg.setMerchantNo(operator.getMerchant().getMrchNo());
				msg.setStoreNo(operator.getStore().getStoreNo());
				msg.setLoginName(operator.getLoginName());
				msg.setDate(Util.date());
				msg.setAccessToken(App.getInstance().getCurrentUser().getAccessToken());
				// Only the store-manager field is set. Once the server agrees, true makes the
				// operator a STORE_MANAGER and false makes it a STORE_OPERATOR.
				msg.setIsStoreManager(changeToStoreManager);
				
				HttpTransfer<HttpPut> transfer = new HttpTransfer<HttpPut>();
				try {
					UpdateOperatorInfoMsg.UpdateOperatorInfoResponse response = (UpdateOperatorInfoMsg.UpdateOperatorInfoResponse) transfer.transate(msg);
					if(response.isUpdateOperatorInfoSuccess()){
						operator.setUserType(changeToStoreManager?User.UserType.STORE_MANAGER:User.UserType.STORE_OPERATOR);
						new Handler(Looper.getMainLooper()).post(new Runnable(){

							@Override
							public void run() {
								switchDirector.setChecked(changeToStoreManager);								
							}
							
						});
					}
				} catch (Exception e) {
					UiTools.showToast(OperatorInfoActivity.this, "修改操作员:"+operator.getLoginName()+"状态失败");
				}
				
			}

			@Override
			public Date getCreateTaskDate() {
				return null;
			}

			@Override
			public int getTimeout() {
				return 0;
			}

			@Override
			public void destroy() {
				if(loadingDialog != null && loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
			}
			
		});
	}
	
	private void modifyOperatorState(final Operator operator,final String state){
		final Dialog loadingDialog = UiTools.createLoadingDialog(this, "更新操作员状态...");
		ThreadPoolManager.getThreadPool().process(new Task(){

			@Override
			public void prepare() {
				loadingDialog.show();
			}

			@Override
			public void run() {
				UpdateOperatorInfoMsg msg = new UpdateOperatorInfoMsg();
				msg.setWebServiceURL(App.webServiceURL);
				msg.setVersion(App.webServiceVersion);
				msg.setMerchantNo(operator.getMerchant().getMrchNo());
				msg.setStoreNo(operator.getStore().getStoreNo());
				msg.setLoginName(operator.getLoginName());
				msg.setDate(Util.date());
				msg.setAccessToken(App.getInstance().getCurrentUser().getAccessToken());
				// The state always comes from onChanged, so it is either "enabled" or "disabled".
				msg.setOperState(state);
				
				HttpTransfer<HttpPut> transfer = new HttpTransfer<HttpPut>();
				try {
					UpdateOperatorInfoMsg.UpdateOperatorInfoResponse response = (UpdateOperatorInfoMsg.UpdateOperatorInfoResponse) transfer.transate(msg);
					if(response.isUpdateOperatorInfoSuccess()){
						// The model keeps the string form that onCreate reads, in which only
						// "enabled" shows as on.
						operator.setState(state);
						new Handler(Looper.getMainLooper()).post(new Runnable(){

							@Override
							public void run() {
								switchState.setChecked("enabled".equals(state));								
							}
							
						});
					}
				} catch (Exception e) {
					UiTools.showToast(OperatorInfoActivity.this, "修改操作员:"+operator.getLoginName()+"状态失败");
				}
				
			}

			@Override
			public Date getCreateTaskDate() {
				return null;
			}

			@Override
			public int getTimeout() {
				return 0;
			}

			@Override
			public void destroy() {
				if(loadingDialog != null && loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
			}
			
		});
	}
	
	private void resetPassword(final Operator operator){
		// prepare and destroy read this field when they run, so they act on whichever dialog it
		// holds at that moment.
		loadingDialog = UiTools.createLoadingDialog(this, "重置操作员密码...");
		execute(new Task(){

			@Override
			public void run() {
				UpdateOperatorInfoMsg msg = new UpdateOperatorInfoMsg();
				msg.setWebServiceURL(App.webServiceURL);
				msg.setVersion(App.webServiceVersion);
				msg.setMerchantNo(operator.getMerchant().getMrchNo());
				msg.setStoreNo(operator.getStore().getStoreNo());
				msg.setLoginName(operator.getLoginName());
				msg.setDate(Util.date());
				msg.setAccessToken(App.getInstance().getCurrentUser().getAccessToken());
				// Only the reset flag is set; no password value is sent from here.
				msg.setResetPassword(true);
				
				HttpTransfer<HttpPut> transfer = new HttpTransfer<HttpPut>();
				try {
					UpdateOperatorInfoMsg.UpdateOperatorInfoResponse response = (UpdateOperatorInfoMsg.UpdateOperatorInfoResponse) transfer.transate(msg);
					// A response that reports no success shows nothing.
					if(response.isUpdateOperatorInfoSuccess()){
						UiTools.showToast(OperatorInfoActivity.this, "重置密码成功!");
					}
				} catch (HttpException e) {
					e.printStackTrace();
					UiTools.showToast(OperatorInfoActivity.this, "重置密码失败"+e.getLocalizedMessage());
				} catch (ResponseException e) {
					e.printStackTrace();
					UiTools.showToast(OperatorInfoActivity.this, "重置密码失败"+e.getLocalizedMessage());
				} catch (CommonException e) {
					e.printStackTrace();
					UiTools.showToast(OperatorInfoActivity.this, "重置密码失败"+e.getLocalizedMessage());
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
				if(loadingDialog != null && loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
			}

			@Override
			public Date getCreateTaskDate() {
				return null;
			}
			
		});
	}
	
	
	private void deleteOperator(final Operator operator){
		loadingDialog = UiTools.createLoadingDialog(this, "删除操作员...");
		execute(new Task(){

			@Override
			public void run() {
				// Identifies the operator by merchant number, store number and login name, the
				// same keys the update requests use.
				DeleteOperatorMsg msg = new DeleteOperatorMsg();
				msg.setWebServiceURL(App.webServiceURL);
				msg.setVersion(App.webServiceVersion);
				msg.setMerchantNo(operator.getMerchant().getMrchNo());
				msg.setStoreNo(operator.getStore().getStoreNo());
				msg.setLoginName(operator.getLoginName());
				msg.setDate(Util.date());
				msg.setAccessToken(App.getInstance().getCurrentUser().getAccessToken());
				
				HttpTransfer<HttpDelete> transfer = new HttpTransfer<HttpDelete>();
				try {
					DeleteOperatorMsg.DeleteOperatorResponse response = (DeleteOperatorMsg.DeleteOperatorResponse) transfer.transate(msg);
					if(response.isDeleteSuccess()){
						UiTools.showToast(OperatorInfoActivity.this, "删除操作员成功!");
						// The caller receives result code 1100 only after a successful delete, and
						// the screen then closes.
						setResult(1100);
						finish();
					}
				} catch (HttpException e) {
					e.printStackTrace();
					UiTools.showToast(OperatorInfoActivity.this, "删除操作员失败"+e.getLocalizedMessage());
				} catch (ResponseException e) {
					e.printStackTrace();
					UiTools.showToast(OperatorInfoActivity.this, "删除操作员失败"+e.getLocalizedMessage());
				} catch (CommonException e) {
					e.printStackTrace();
					UiTools.showToast(OperatorInfoActivity.this, "删除操作员失败"+e.getLocalizedMessage());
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
				if(loadingDialog != null && loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
			}

			@Override
			public Date getCreateTaskDate() {
				return null;
			}
			
		});
	}
	
}
