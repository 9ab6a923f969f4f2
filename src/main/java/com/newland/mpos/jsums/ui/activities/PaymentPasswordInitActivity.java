/*
 * Sets the payment password. The user types it into the first display panel, taps the second panel
 * to type it again, and presses OK to compare the two entries. When the second entry has at least
 * six characters and equals the first, initPaymentPassword sends an MD5 digest of it with the
 * current user's access token on a background Task. The task reports back through mHandler. On
 * success it shows a confirmation and finishes with result 4101, and on failure it shows the
 * prompt for the error code and resets both panels.
 */
package com.newland.mpos.jsums.ui.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.component.CommonDialogClickListener;
import com.newland.mpos.jsums.component.LoadingDialog;
import com.newland.mpos.jsums.component.PwDisplayPanel;
import com.newland.mpos.jsums.component.PwInputPanel;
import com.newland.mpos.jsums.component.UiTools;
import com.newland.mpos.jsums.services.TransService;
import com.newland.mpos.jsums.threadpool.Task;
import com.newland.util.Md5;

import java.util.Date;

/**
 * 对外付款密码初始化
 */
public class PaymentPasswordInitActivity extends BaseWorkingActivity implements View.OnClickListener{

	private PwInputPanel mPwInputPanel;
	private PwDisplayPanel mPwDisplayPanel1;
	private PwDisplayPanel mPwDisplayPanel2;
	private PwDisplayPanel currDisplayPanel;
	private String pwInput; 
	private String pwInputAgain; 
	
	private static final int INIT_PASSWORD_SUCCESS = 0x10; 
	private static final int INIT_PASSWORD_FAILURE = 0x11;
	
	/**
	 * Created on the UI thread with its default looper, so messages sent from the Task's run are
	 * handled there and may update views.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case INIT_PASSWORD_SUCCESS:
					UiTools.showComfirmDialog(context, "支付密码设置成功", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							setResult(4101);
							finish();
						}
					});
					break;
				case INIT_PASSWORD_FAILURE:
					CommonException e2 = (CommonException)msg.obj;
					UiTools.showPromptOfErrCode(context, e2.getCode(), new CommonDialogClickListener(){

						@Override
						public void onOk() {
							mPwInputPanel.setDisplayView(mPwDisplayPanel1);//回到输入密码状态
							mPwDisplayPanel1.clearAll();//清除原来输入
							mPwDisplayPanel2.clearAll();//清除原来输入
						}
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
		super.setContentView(R.layout.activity_payment_pw_init);
		initTopNavigationBar("对外付款", true, false);
		initViews();
	}
	
	private void initViews(){
		mPwInputPanel = (PwInputPanel) findViewById(R.id.pwInputPanel);
		mPwDisplayPanel1 = (PwDisplayPanel) findViewById(R.id.pwDisplayPanel1);
		mPwDisplayPanel2 = (PwDisplayPanel) findViewById(R.id.pwDisplayPanel2);
		// Keypad input goes to the first panel until the second panel is tapped.
		mPwInputPanel.setDisplayView(mPwDisplayPanel1);
		mPwDisplayPanel2.setOnClickListener(this);
		currDisplayPanel = mPwDisplayPanel1;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pwDisplayPanel2:
			if (currDisplayPanel != mPwDisplayPanel2) {
				pwInputAgain();
			}
			break;
		}	
	}
	
	/**
	 * 再次录入密码
	 */
	private void pwInputAgain(){
		// The OK handler is installed only here, so the two entries are compared only after input
		// has moved to the second panel.
		mPwInputPanel.setDisplayView(mPwDisplayPanel2);
		mPwInputPanel.setKeyListener(new PwInputPanel.KeyListener() {
			@Override
			public void onOkPressed() {
				pwInputAgain = mPwDisplayPanel2.getInputPw();
				pwInput = mPwDisplayPanel1.getInputPw();
				// Only the second entry's length is checked, because requiring equality then gives
				// the first entry the same length.
				if (pwInputAgain.length() < 6) {
					Toast.makeText(PaymentPasswordInitActivity.this, R.string.pw_less_than_six, Toast.LENGTH_LONG).show();
				} else if (!pwInputAgain.equals(pwInput)) {
					Toast.makeText(PaymentPasswordInitActivity.this, R.string.two_pw_not_equal, Toast.LENGTH_LONG).show();
				} else {
					initPaymentPassword(pwInputAgain);
				}
			}
		});
	}
	
	/**
	 * 初始化支付密码
	 * @param paymentPw
	 */
	private void initPaymentPassword(final String paymentPw) {
	    final Dialog loaddingDialog = LoadingDialog.create(this, "设置付款密码...");
		Task task = new Task() {
			@Override
			public void run() {
				String accessToken = app.getCurrentUser().getAccessToken();
				try {
					// Only Md5.digest of the password's bytes is sent, not the typed text, and a
					// CommonException is forwarded to mHandler as the message object.
					TransService.getInstance().addPaymentPw(accessToken, Md5.digest(paymentPw.getBytes()));
					mHandler.sendEmptyMessage(INIT_PASSWORD_SUCCESS);
				} catch (CommonException e) {
					e.printStackTrace();
					mHandler.sendMessage(Message.obtain(mHandler, INIT_PASSWORD_FAILURE, e));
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
				// prepare shows the loading dialog, and destroy dismisses it only if it is still
				// showing.
				if(loaddingDialog.isShowing()){
					loaddingDialog.dismiss();
				}
			}
		};
		execute(task);
	}
}
