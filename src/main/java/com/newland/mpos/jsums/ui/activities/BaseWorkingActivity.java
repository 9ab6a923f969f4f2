/*
 * Base activity for working screens that keeps the top bar's device icon in step with the card
 * device. It registers as an observer of deviceController in onCreate and removes itself in
 * onDestroy, so each status change reaches update and is repainted on the main thread. In normal
 * app type, onResume sends the user to the password unlock screen once whenever App flags that an
 * unlock is needed. App params are saved on each onSaveInstanceState and read back in onCreate if
 * the App singleton lost its current user. The options menu's exit item asks for confirmation and
 * then calls App exit.
 */
package com.newland.mpos.jsums.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

import com.newland.mpos.jsums.App;
import com.newland.mpos.jsums.AppType;
import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.component.CommonDialogClickListener;
import com.newland.mpos.jsums.component.UiTools;
import com.newland.mpos.jsums.device.ConnectType;
import com.newland.mpos.jsums.device.DeviceProfile;
import com.newland.mpos.jsums.log.Logger;
import com.newland.mpos.jsums.log.LoggerFactory;
import com.newland.mpos.jsums.plugin.PluginUtil;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 工作activity父类
 * 
 * <li>同步设备状态</li>
 */
public abstract class BaseWorkingActivity extends BaseActivity implements
		Observer, MenuItem.OnMenuItemClickListener {

	private Logger logger = LoggerFactory.getLogger(BaseWorkingActivity.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restore only when there is a saved bundle and App has no current user, i.e. its state
		// was lost; with a live user the App state is left as is.
		if (savedInstanceState != null
				&& App.getInstance().getCurrentUser() == null) {
			logger.info(this.getClass().getSimpleName() + "***retore");
			App.getInstance().restoreParams(savedInstanceState);
		}
		// Paired with deleteObserver in onDestroy; without it the destroyed activity would stay
		// registered and keep receiving update calls.
		deviceController.addObserver(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (appType == AppType.normal) {
			// The instanceof check stops the unlock screen from relaunching itself, and clearing
			// the flag right after launch gives one redirect per lock.
			if (App.getInstance().isScreenNeedUnlock()
					&& !(this instanceof PasswordScreenUnLockActivity)) {
				startPasswordScreenUnLockActivity();
				App.getInstance().setScreenNeedUnlock(false);
			}
		}
	}

	private void startPasswordScreenUnLockActivity() {
		logger.debug("从" + this.getClass().getSimpleName()
				+ "跳转到PasswordScreenUnLockActivity");
		Intent intent = new Intent(this, PasswordScreenUnLockActivity.class);
		// With CLEAR_TOP, an unlock activity already in the task is brought forward and the
		// activities above it are finished, instead of a second copy being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		deviceController.deleteObserver(this);
	}

	/**
	 * 返回主界面
	 */
	public void forwardHomePage() {
		if (appType == AppType.normal) {
			Intent intent = new Intent(this, HomeActivity.class);
			// CLEAR_TOP with SINGLE_TOP reuses a running HomeActivity and finishes everything
			// above it; finish() also ends this screen.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
		} else {
			// Plugin mode has no home page here, so control is handed back through PluginUtil.
			PluginUtil.finish(this);
		}
	}

	@SuppressWarnings("unchecked")
	public void update(Observable observable, Object data) {
		logger.info("device status has changed, status = " + data);
		// update runs on whatever thread notified the observable, so the view work is posted to
		// the main looper.
		Handler mainHandler = new Handler(this.getMainLooper());
		mainHandler.post(new Runnable() {

			@Override
			public void run() {
				Map<String, Object> statusMap = (Map<String, Object>) data;
				int status = (Integer) statusMap.get("status");
				DeviceProfile deviceProfile = (DeviceProfile) statusMap
						.get("deviceProfile");
				if (topar != null) {
					// Status 1 picks the icon from the connect type (no profile counts as
					// disconnected); any other status shows disconnected, and only -1 while
					// isAlive also opens a dialog, so a finishing screen gets none.
					if (status == 1) {
						if (deviceProfile == null) {
							// 断开连接
							topar.setBtnActionBackground(R.drawable.btn_no_connection);
						} else
							// 音频连接
							if (deviceProfile.getConnectType() == ConnectType.AUDIO) {
								topar.setBtnActionBackground(R.drawable.img_earphone);
							} else
								// 蓝牙连接
								if (deviceProfile.getConnectType() == ConnectType.BLUETOOTH) {
									topar.setBtnActionBackground(R.drawable.btn_bluetooth);
								}
								// 其他连接
								else {
									topar.setBtnActionBackground(R.drawable.img_device_connected);
								}
					} else {
						// 断开连接
						topar.setBtnActionBackground(R.drawable.btn_no_connection);
						// 状态为-1且页面仍存活时提示
						if (status == -1 && isAlive) {
							UiTools.showComfirmDialog(context, "设备断开了连接");
						}
					}
				}
			}
		});

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		logger.info("onSaveInstanceState");
		// These params are what onCreate hands back to restoreParams.
		App.getInstance().saveParams(outState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.app_menu, menu);
		MenuItem exitItem = menu.findItem(R.id.exit);
		exitItem.setOnMenuItemClickListener(this);
		return true;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.exit:
			UiTools.showCommonDialog(this, "确定退出应用？",
					new CommonDialogClickListener() {
						@Override
						public void onOk() {
							// Exit happens only after confirmation; cancel leaves everything as it
							// is.
							App.getInstance().exit();
						}

						@Override
						public void onCancel() {
						}
					});
			break;

		default:
			break;
		}
		return true;
	}

}
