/*
 * Signs a user in: it checks the typed name and password, sends a LoginMsg through HttpTransfer on
 * a thread-pool Task, and turns the response into a Manager or Operator stored as the app's
 * current user. A signed-in user goes to HomeActivity, while one whose isLogined is false is sent
 * to PasswordModifyActivity to change the password. The remember-name checkbox and the last login
 * name live in the default SharedPreferences and refill the name field on each resume. onStart
 * clears the current user, and the back key exits only on a second press within two seconds.
 */
package com.newland.mpos.jsums.ui.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.newland.mpos.jsums.App;
import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.ExceptionCode;
import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.component.CommonDialogClickListener;
import com.newland.mpos.jsums.component.IconEditText;
import com.newland.mpos.jsums.component.UiTools;
import com.newland.mpos.jsums.log.Logger;
import com.newland.mpos.jsums.log.LoggerFactory;
import com.newland.mpos.jsums.threadpool.Task;
import com.newland.mpos.jsums.threadpool.ThreadPoolManager;
import com.newland.mpos.jsums.transation.http.HttpTransfer;
import com.newland.mpos.jsums.transation.msg.impl.LoginMsg;
import com.newland.mpos.jsums.ui.entity.Manager;
import com.newland.mpos.jsums.ui.entity.Operator;
import com.newland.mpos.jsums.ui.entity.User;
import com.newland.mpos.jsums.utils.Util;

import java.util.Date;

import org.apache.http.client.methods.HttpGet;

public class UserLoginActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private Logger logger = LoggerFactory.getLogger(UserLoginActivity.class);

	private IconEditText ietLoginName;
	private IconEditText ietLoginPassword;
	private CheckBox checkBox;

	private Dialog loadingDialog;

	/**
	 * Mirrors the checkbox and the "remenberChecked" preference; it is read after a successful
	 * login to decide whether to save the name.
	 */
	private boolean isRemenberLoginName = false;
	private SharedPreferences sp = PreferenceManager
			.getDefaultSharedPreferences(App.getInstance());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_login);
		initViews();
	}

	private void initViews() {
		ietLoginName = (IconEditText) findViewById(R.id.login_name);
		ietLoginPassword = (IconEditText) findViewById(R.id.login_password);
		checkBox = (CheckBox) findViewById(R.id.remenber_login_name);

		// Restores the checkbox before the listener is attached, so restoring it does not write
		// the preference again.
		isRemenberLoginName = sp.getBoolean("remenberChecked", false);
		checkBox.setChecked(isRemenberLoginName);
		checkBox.setOnCheckedChangeListener(this);
		Button btnLogin = (Button) findViewById(R.id.btn_login);
		btnLogin.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both fields are cleared on every resume, then only the name is refilled when remembering
		// is on, with "" when nothing was saved.
		ietLoginName.setText("");
		ietLoginPassword.setText("");
		if (isRemenberLoginName) {
			ietLoginName.setText(readFromSharedPrefferences("loginName"));
		}
	}

	/**
	 * 验证输入
	 * 
	 * @return 登录账号和登录密码
	 * @throws Exception 输入不合法时抛出, 消息为提示内容
	 */
	public String[] validateInput() throws Exception {
		// The empty checks compare the raw text, so a name of only spaces passes here, trims to
		// "", and has no space left for the next check to catch.
		if ("".equals(ietLoginName.getText())) {
			ietLoginName.requestFocus();
			throw new Exception("登录账号为空!");
		}

		if ("".equals(ietLoginPassword.getText())) {
			ietLoginPassword.requestFocus();
			throw new Exception("登录密码为空!");
		}

		// Only inner spaces are rejected: "  ab  " is accepted as "ab", while "a b" fails; the
		// password is trimmed too before it is returned.
		if (ietLoginName.getText().trim().contains(" ")) {
			ietLoginName.requestFocus();
			throw new Exception("登录帐号不能包含空格!");
		}
		final String loginName = ietLoginName.getText().trim();
		final String loginPassword = ietLoginPassword.getText().trim();
		return new String[] { loginName, loginPassword };
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Clears the current user whenever this screen starts, so no earlier session stays set
		// while the login form is showing.
		App.getInstance().setCurrentUser(null);
	}

	@Override
	public void onClick(View v) {
		try {
			// Only the login button is registered, so any click runs validation; an exception's
			// message becomes the toast text.
			String[] input = validateInput();
			login(input[0], input[1]);
		} catch (Exception e) {
			UiTools.showToast(this, e.getMessage());
		}
	}

	private void login(final String loginName, final String loginPassword) {

		loadingDialog = UiTools.createLoadingDialog(this, "用户登录验证...");
		ThreadPoolManager.getThreadPool().process(new Task() {

			@Override
			public void prepare() {
				loadingDialog.show();
			}

			@Override
			public void run() {
				// The request carries the service URL and version from App, the login name, the
				// current date from Util.date and the password.
				LoginMsg loginMsg = new LoginMsg();
				loginMsg.setWebServiceURL(App.webServiceURL);
				loginMsg.setVersion(App.webServiceVersion);
				loginMsg.setLoginName(loginName);
				loginMsg.setDate(Util.date());
				loginMsg.setPassword(loginPassword);
				HttpTransfer<HttpGet> tranfer = new HttpTransfer<HttpGet>();
				try {
					final LoginMsg.LoginResponse response = (LoginMsg.LoginResponse) tranfer.transate(loginMsg);
					// A disabled account is reported with USER_STATUS_DISABLED and no user is set.
					if ("disabled".equals(response.getUsrStatus())) {
						UiTools.showPromptOfErrCode(UserLoginActivity.this,
								ExceptionCode.USER_STATUS_DISABLED);
					} else {
						// Only merchant managers and store users (operators and store managers)
						// are accepted. Any other type fails with UNKNOWN_USER_TYPE.
						final User.UserType userType = response.getUsrType();
						if (userType == User.UserType.MERCH_MANAGER) {
							Manager manager = new Manager(loginName,
									loginPassword, response.getAccessToken(),
									response.getMerchant(),
									response.isLogined(),
									response.getTransferChannel(),
									response.isCanRemit());
							// A merchant manager gets no store or operator name; the query options
							// activity lets such users choose both.
							App.getInstance().setCurrentUser(manager);
						} else if (userType == User.UserType.STORE_OPERATOR
								|| userType == User.UserType.STORE_MANAGER) {
							// Store users also get status, store and operator name, which later
							// screens read from the current user.
							Operator operator = new Operator(userType,
									loginName, loginPassword,
									response.getAccessToken(),
									response.getMerchant(),
									response.isLogined(),
									response.getTransferChannel(),
									response.isCanRemit());
							operator.setState(response.getUsrStatus());
							operator.setStore(response.getStore());
							operator.setOperName(response.getOperatorName());
							App.getInstance().setCurrentUser(operator);
						} else {
							// Caught by the catch below, so an unknown type is shown like any
							// other error code and no screen is opened.
							throw new CommonException(ExceptionCode.UNKNOWN_USER_TYPE);
						}

						// Read back from App so that both branches share the code below.
						User user = App.getInstance().getCurrentUser();
						// 是否需要记住登录名
						if (isRemenberLoginName) {
							// Saves the name only after the response maps to a known user type, so
							// a failed login never overwrites the saved name.
							remenberLoginName(user.getLoginName());
						}
						if (user.isLogined()) {
							Intent intent = new Intent(UserLoginActivity.this,
									HomeActivity.class);
							startActivity(intent);
							finish();
						} else {
							UiTools.showToast(UserLoginActivity.this, "首次登陆请修改密码!");
							Intent intent = new Intent(UserLoginActivity.this,
									PasswordModifyActivity.class);
							// This activity is not finished here, so leaving the password screen
							// returns to the login form.
							startActivity(intent);
						}
					}
				} catch (CommonException e) {
					e.printStackTrace();
					// Covers transfer failures and the unknown-type error; choosing OK clears the
					// password field so it must be typed again.
					UiTools.showPromptOfErrCode(UserLoginActivity.this,
							e.getCode(), new CommonDialogClickListener() {

								@Override
								public void onOk() {
									ietLoginPassword.setText("");
								}

								@Override
								public void onCancel() {

								}
							});
				}
			}

			@Override
			public void destroy() {
				// Dismisses the loading dialog whatever run ended with.
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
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
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The password is cleared whenever the screen is hidden and does not stay on the form.
		ietLoginPassword.setText("");
	}

	/**
	 * 把登录名保存到shared preferences
	 * 
	 * @param loginName 登录名
	 */
	private void remenberLoginName(String loginName) {
		// commit writes synchronously; its boolean result is not checked.
		sp.edit().putString("loginName", loginName).commit();
	}

	/**
	 * 从shared preferences中读取指定键的值
	 * 
	 * @param key 键
	 * @return 保存的值, 不存在时为空串
	 */
	private String readFromSharedPrefferences(String key) {
		// Returns "" when the key was never stored.
		return sp.getString(key, "");
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Saving on every change keeps the preference in step with the checkbox across restarts.
		isRemenberLoginName = isChecked;
		sp.edit().putBoolean("remenberChecked", isChecked).commit();
	}

	/**
	 * Starts at 0, so the first back press always shows the hint and records its time.
	 */
	long exitTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// With a first press at t, a second at t+1500 ms exits, while one at t+2500 ms shows
			// the hint again and resets exitTime.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				App.getInstance().exit();
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		// The back key never reaches super.onKeyDown, so the default back handling does not run
		// for it; other keys return what super returns.
		return flag;
	}
}
