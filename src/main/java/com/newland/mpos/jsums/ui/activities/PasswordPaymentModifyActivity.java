/*
 * Changes the payment password with the same flow as the director screen: three fields are checked
 * on the UI thread, a Task shows a shared loading dialog, and a Handler reports MODIFY_FAILURE by
 * showing the error prompt and clearing the fields. The request goes through
 * TransService.modifyPaymentPw with the current access token and MD5 digests of the typed login
 * password and new password. A return without CommonException counts as success: the screen shows
 * a toast and finishes.
 */
package com.newland.mpos.jsums.ui.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.newland.mpos.jsums.App;
import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.component.LabelEdit;
import com.newland.mpos.jsums.component.LoadingDialog;
import com.newland.mpos.jsums.component.UiTools;
import com.newland.mpos.jsums.services.TransService;
import com.newland.mpos.jsums.threadpool.Task;
import com.newland.mpos.jsums.ui.entity.User;
import com.newland.util.Md5;

import java.util.Date;

public class PasswordPaymentModifyActivity extends BaseWorkingActivity implements View.OnClickListener {
	private LabelEdit letLoginPassword, letNewDirectorPassword, letNewDirectorPassword2;
	private Button btnCommit;
	private Dialog loaddingDialog;
	private User user; // 当前登录的用户

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_payment_modify);
		initTopNavigationBar("修改支付密码");
		initViews();
	}

	private void initViews() {
		letLoginPassword = (LabelEdit) findViewById(R.id.login_password);
		letNewDirectorPassword = (LabelEdit) findViewById(R.id.new_director_password);
		letNewDirectorPassword2 = (LabelEdit) findViewById(R.id.new_director_password2);
		btnCommit = (Button) findViewById(R.id.btn_commit);
		btnCommit.setOnClickListener(this);
		// Created once and reused by every submission's Task.
		loaddingDialog = LoadingDialog.create(this, R.string.waitting);
		user = App.getInstance().getCurrentUser();
	}

	private static final int MODIFY_FAILURE = 0x11;
	/**
	 * Created while the activity is built on the main thread, so failures posted from the Task are
	 * handled there and can clear the fields.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MODIFY_FAILURE:
				int errCode = msg.arg1;
				UiTools.showPromptOfErrCode(PasswordPaymentModifyActivity.this,
						errCode);
				// All three fields are cleared after any failure, so the user retypes everything.
				letLoginPassword.setText("");
				letNewDirectorPassword.setText("");
				letNewDirectorPassword2.setText("");
				break;
			default:
			}
		}
	};

	@Override
	public void onClick(View v) {
		final String loginPassword = letLoginPassword.getText().toString();
		final String newPw = letNewDirectorPassword.getText().toString();
		final String repeatPw = letNewDirectorPassword2.getText().toString();

		// Any empty field stops here with a toast and nothing cleared.
		if ("".equals(loginPassword) || "".equals(newPw)
				|| "".equals(repeatPw)) {
			UiTools.showToast(this, "密码不能为空");
			return;
		}
		// For example, "12345" has length 5, so it is refused, both new-password fields are
		// cleared and the first one takes focus.
		if (newPw.length() < 6) {
			UiTools.showToast(this, "密码长度不能小于6位");
			letNewDirectorPassword.setText("");
			letNewDirectorPassword2.setText("");
			letNewDirectorPassword.requestFocus();
			return;
		}
		// On a mismatch only the confirmation field is cleared and focused.
		if (!newPw.equals(repeatPw)) {
			UiTools.showToast(this, "两次密码输入不一样，请重新输入");
			letNewDirectorPassword2.setText("");
			letNewDirectorPassword2.requestFocus();
			return;
		}

		execute(new Task() {
			@Override
			public void run() {
				try {
					// 获取accessToken
					String accessToken = app.getCurrentUser().getAccessToken();
					String originPwEncrpt = null;
					String newPwEncrpt = null;
					// 对用户输入的原始密码、新密码进行MD5加密处理
					originPwEncrpt = Md5.digest(loginPassword.getBytes());
					newPwEncrpt = Md5.digest(newPw.getBytes());
					// 请求WEBSERVER
					TransService.getInstance().modifyPaymentPw(accessToken,
							originPwEncrpt, newPwEncrpt);
					UiTools.showToast(PasswordPaymentModifyActivity.this, "修改成功");
					finish();
				} catch (CommonException e) {
					// The error code travels in arg1 so the handler can show the matching prompt.
					Message msg = Message.obtain();
					msg.what = MODIFY_FAILURE;
					msg.arg1 = e.getCode();
					mHandler.sendMessage(msg);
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
				// The nested checks let destroy run even if the dialog was never shown or is
				// already dismissed.
				if (loaddingDialog != null) {
					if (loaddingDialog.isShowing()) {
						loaddingDialog.dismiss();
					}
				}
			}
		});
	}
}
