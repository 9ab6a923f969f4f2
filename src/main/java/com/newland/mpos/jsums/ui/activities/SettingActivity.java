/*
 * Shows a grid of settings tools and starts the matching screen or device action for each tapped
 * cell. Cells 0 to 3 open management screens. Cells 4 to 6 update firmware, refresh the AID and CA
 * public keys, or clear them, and each of these first needs Bluetooth on. If Bluetooth is off, the
 * wanted action is stored in doWhat, the system enable request is shown, and the registered state
 * receiver resumes the action on STATE_ON. Each device action builds a fresh ConnectConfig and
 * DeviceConnectManager and does its work in the connected callback.
 */
package com.newland.mpos.jsums.ui.activities;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.newland.mpos.jsums.App;
import com.newland.mpos.jsums.AppConfig;
import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.component.CommonDialogClickListener;
import com.newland.mpos.jsums.component.LoadingDialog;
import com.newland.mpos.jsums.component.UiTools;
import com.newland.mpos.jsums.controllers.ConnectConfig;
import com.newland.mpos.jsums.controllers.DeviceConnectManager;
import com.newland.mpos.jsums.device.DeviceException;
import com.newland.mpos.jsums.device.DeviceProfile;
import com.newland.mpos.jsums.device.ME3xDeviceControllerImpl;
import com.newland.mpos.jsums.log.Logger;
import com.newland.mpos.jsums.log.LoggerFactory;
import com.newland.mpos.jsums.services.DeviceManageService;
import com.newland.mpos.jsums.threadpool.Task;
import com.newland.mpos.jsums.ui.adapter.ImageGridAdapter;
import com.newland.mpos.jsums.ui.entity.User;
import com.newland.mpos.jsums.utils.PhoneUtil;
import com.newland.mpos.jsums.utils.Util;
import com.newland.mtype.DeviceInfo;
import com.newland.mtype.DeviceType;

import java.util.Date;

/**
 * 设置页面
 */
public class SettingActivity extends BaseWorkingActivity implements AdapterView.OnItemClickListener {

	private Logger logger = LoggerFactory.getLogger(SettingActivity.class);

	/**
	 * Action codes held in doWhat. CLEAR_AID_AND_CA is 0, so -1 is the only no-action value.
	 */
	private static final int UPDATE_FIRMWARE = 1;
	private static final int CLEAR_AID_AND_CA = 0;
	private static final int UPDATE_AID_AND_CA = 2;

	private GridView gv;
	/**
	 * Remembers which device action was asked for while Bluetooth was off, so the state receiver
	 * can resume it once Bluetooth turns on; -1 when none waits.
	 */
	private int doWhat = -1;
	/**
	 * Overwritten by each perform method with the config for the latest connection attempt.
	 */
	private ConnectConfig config;

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {

			// When Bluetooth reaches STATE_ON, the pending action in doWhat is resumed once.
			if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {

				int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
				if (state == BluetoothAdapter.STATE_ON) {

					if (doWhat == UPDATE_FIRMWARE) {
						performUpdate();
					} else if (doWhat == UPDATE_AID_AND_CA) {
						performUpdateAidCa();
					} else if (doWhat == CLEAR_AID_AND_CA) {
						performClearAidCa();
					}
					doWhat = -1;
				}

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		initTopNavigationBar("设置管理", false, true);

		initViews();
		// 启动监听
		IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
		// Registered here and unregistered in onDestroy, so Bluetooth state changes are heard for
		// the activity's whole life.
		registerReceiver(mBroadcastReceiver, filter);
	}

	private void initViews() {
		gv = (GridView) findViewById(R.id.gv);
		// 功能按钮的图标
		TypedArray ta = getResources().obtainTypedArray(R.array.tools);
		Drawable[] drawables_tool = new Drawable[ta.length()];
		for (int i = 0; i < drawables_tool.length; i++) {
			drawables_tool[i] = ta.getDrawable(i);
		}
		// Recycled after every drawable is copied out, since a TypedArray must be released once
		// read.
		ta.recycle();
		// 功能按钮的文字
		String[] texts_tool = getResources().getStringArray(R.array.tools_name);
		ImageGridAdapter adapter = new ImageGridAdapter(this, drawables_tool, texts_tool);
		gv.setAdapter(adapter);

		gv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		switch (position) {
		case 0:
			Intent intent = new Intent(this, DevicesManageActivity.class);
			startActivity(intent);
			break;
		case 1:
			User user = App.getInstance().getCurrentUser();
			// Merchant managers get the operator list; any other user type gets their own operator
			// info screen.
			if (user.getUserType() == User.UserType.MERCH_MANAGER) {
				intent = new Intent(this, OperatorManageActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(this, OperatorPersonInfoActivity.class);
				startActivity(intent);
			}
			break;
		case 2:
			intent = new Intent(this, PasswordManageActivity.class);
			startActivity(intent);
			break;
		case 3:
			intent = new Intent(this, StoresManageActivity.class);
			startActivity(intent);
			break;

		case 4:
			// With Bluetooth off, the action is deferred rather than run: the enable screen is
			// started, and the receiver calls performUpdate on STATE_ON. If the user declines,
			// doWhat keeps its value until a later STATE_ON.
			if (!PhoneUtil.isBluetoothEnable()) {
				doWhat = UPDATE_FIRMWARE;
				Intent enableBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivity(enableBluetooth);
				break;
			}
			performUpdate();
			break;
		case 5:
			if (!PhoneUtil.isBluetoothEnable()) {
				doWhat = UPDATE_AID_AND_CA;
				Intent enableBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivity(enableBluetooth);
				break;
			}
			performUpdateAidCa();

			break;

		case 6:

			if (!PhoneUtil.isBluetoothEnable()) {
				doWhat = CLEAR_AID_AND_CA;
				Intent enableBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivity(enableBluetooth);
				break;
			}

			performClearAidCa();
			break;
		}
	}

	private void performUpdateAidCa() {
		// setConnectDefault(false) is applied in every perform method. Here the connected callback
		// starts the AID and CA update task.
		config = new ConnectConfig();
		config.setConnectDefault(false);
		config.setCallback(new DeviceConnectManager.OnDeviceConnectedListener() {
			@Override
			public void onDeviceConnected(DeviceProfile deviceProfile) {
				updateAidCa();
			}
		});
		DeviceConnectManager deviceConnectMgr = new DeviceConnectManager(context, config);
		deviceConnectMgr.performConnect();
	}

	private void performUpdate() {
		config = new ConnectConfig();
		config.setConnectDefault(false);
		config.setCallback(new DeviceConnectManager.OnDeviceConnectedListener() {
			@Override
			public void onDeviceConnected(final DeviceProfile deviceProfile) {
				try {
					// checkFirmwareVersion's DeviceException is caught here as a CommonException
					// and shown as the prompt for its code. Otherwise, true asks the user to
					// confirm the upgrade and false reports the firmware as current.
					if (checkFirmwareVersion()) {
						UiTools.showCommonDialog(SettingActivity.this, "确定要对'" + deviceProfile.getDeviceName() + "'进行固件升级？",
								new CommonDialogClickListener() {

									@Override
									public void onOk() {
										updateFirmware();
									}

									@Override
									public void onCancel() {
									}
								});
					} else {
						UiTools.showComfirmDialog(SettingActivity.this.context, "当前已是最新固件!");
					}
				} catch (CommonException e) {
					UiTools.showPromptOfErrCode(SettingActivity.this, e.getCode());
				}
			}
		});
		DeviceConnectManager deviceConnectMgr = new DeviceConnectManager(context, config);
		deviceConnectMgr.performConnect();
	}

	private void performClearAidCa() {

		config = new ConnectConfig();
		config.setConnectDefault(false);
		config.setCallback(new DeviceConnectManager.OnDeviceConnectedListener() {
			@Override
			public void onDeviceConnected(DeviceProfile deviceProfile) {

				// The clear runs on a plain thread, not a Task, so no loading dialog is shown and
				// the controller is not destroyed afterwards. AID entries are cleared before CA
				// keys, and an exception from the first stops the second.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							if (deviceController.clearAllAID()) {
								UiTools.showToast(context, "清除AID成功");
							}
							if (deviceController.clearAllCAPublicKey()) {
								UiTools.showToast(context, "清除公钥成功");
							}

						} catch (CommonException e) {
							UiTools.showToast(SettingActivity.this, "清除AID公钥出现问题");
						}
					}
				}).start();
			}
		});
		DeviceConnectManager deviceConnectMgr = new DeviceConnectManager(context, config);
		deviceConnectMgr.performConnect();

	}

	private boolean checkFirmwareVersion() throws DeviceException {
		// The device-reported version is compared with a provided version chosen by model:
		// ME30_VER for ME30, ME31_VER for ME31 (both read from AppConfig), and the fixed string
		// "2.0" for any other type.
		DeviceInfo deviceInfo = deviceController.getDevice().getDeviceInfo();
		String deviceVer = deviceController.getFirmwareVersion();
		String currVer;
		if (deviceInfo.getPID() == DeviceType.ME30) {
			currVer = AppConfig.getInstance(context).getValue("ME30_VER");
		} else if (deviceInfo.getPID() == DeviceType.ME31) {
			currVer = AppConfig.getInstance(context).getValue("ME31_VER");
		} else {
			currVer = "2.0";
		}
		logger.debug("设备固件版本：" + deviceVer + "\n" + "提供固件版本：" + currVer);

		// performUpdate offers the upgrade only when this returns true.
		return Util.strCompare(currVer, deviceVer);

	}

	private void updateFirmware() {

		final Dialog loaddingDialog = LoadingDialog.create(this, "正在更新固件...");
		Task task = new Task() {

			@Override
			public void run() {
				try {
					// The firmware update runs on the task thread; a DeviceException shows the
					// prompt for its code.
					ME3xDeviceControllerImpl.getInstance().updateFirmware(
							SettingActivity.this);
				} catch (DeviceException e) {
					e.printStackTrace();
					UiTools.showPromptOfErrCode(SettingActivity.this, e.getCode());
				}

			}

			@Override
			public void prepare() {
				loaddingDialog.show();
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
				// Runs after the task, dismissing the dialog and destroying the device controller.
				// Each later device action connects again through its own DeviceConnectManager.
				loaddingDialog.dismiss();

				deviceController.destroy();
			}

		};
		execute(task);
	}

	private void updateAidCa() {

		final Dialog loaddingDialog = LoadingDialog.create(this, "正在更新公钥信息...");
		Task task = new Task() {

			@Override
			public void run() {
				try {
					// Existing AID and CA keys are cleared first, then AIDs and public keys are
					// fetched through DeviceManageService in that order. Any CommonException stops
					// the remaining steps and shows one failure toast.
					deviceController.clearAllAID();
					deviceController.clearAllCAPublicKey();
					// 同步AID
					DeviceManageService.getInstance().updateAID(context);

					// 同步公钥
					DeviceManageService.getInstance().updatePublicKey(context);
					UiTools.showToast(context, "更新公钥信息成功");
				} catch (CommonException e) {
					UiTools.showToast(SettingActivity.this, "更新AID公钥出现问题");

				}
			}

			@Override
			public void prepare() {
				loaddingDialog.show();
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
				loaddingDialog.dismiss();

				deviceController.destroy();
			}

		};
		execute(task);
	}

	long exitTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key returns false without reaching super.onKeyDown, so the base class's back
		// handling is skipped on this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

}
