/*
 * Finds and connects a card reader or Bluetooth printer, then hands the connected DeviceProfile to
 * the callback in the config. performConnect reuses a reader that is already connected (POS type
 * only). Failing that it connects the stored default, or runs a timed Bluetooth scan and lets the
 * user pick a device from a list. connect does the blocking init/connect on a worker thread. Every
 * dialog, error prompt and the success callback is posted to mHandler, so they run on that
 * handler's thread. connectedDevice is shared between the worker thread and the handler.
 */
package com.newland.mpos.jsums.controllers;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.newland.me.DeviceManager;
import com.newland.mpos.jsums.ExceptionCode;
import com.newland.mpos.jsums.component.CommonDialogClickListener;
import com.newland.mpos.jsums.component.LoadingDialog;
import com.newland.mpos.jsums.component.OptionsDialog;
import com.newland.mpos.jsums.component.ScanningDialog;
import com.newland.mpos.jsums.component.UiTools;
import com.newland.mpos.jsums.database.DBManager;
import com.newland.mpos.jsums.database.PrinterDBManager;
import com.newland.mpos.jsums.device.BluetoothSearch;
import com.newland.mpos.jsums.device.BtPrinterController;
import com.newland.mpos.jsums.device.BtPrinterControllerImpl;
import com.newland.mpos.jsums.device.DeviceException;
import com.newland.mpos.jsums.device.DeviceProfile;
import com.newland.mpos.jsums.device.DeviceType;
import com.newland.mpos.jsums.device.ME3xDeviceController;
import com.newland.mpos.jsums.device.ME3xDeviceControllerImpl;
import com.newland.mpos.jsums.interfaces.OnDeviceFoundListener;
import com.newland.mpos.jsums.interfaces.OnDeviceSelectedListener;
import com.newland.mpos.jsums.log.Logger;
import com.newland.mpos.jsums.log.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

public class DeviceConnectManager {

	/**
	 * Message codes for mHandler; they only need to be distinct within this class.
	 */
	private final static int CONNECT_DIALOG_SHOW = 16;
	private final static int CONNECT_DIALOG_DISMISS = 17;
	private final static int SCAN_DIALOG_SHOW = 18;
	private final static int SCAN_DIALOG_DISMISS = 19;
	private final static int SHOW_ERROR = 20;
	private final static int CONNECT_SUCCESS = 21;

	/**
	 * Scan window in milliseconds: 5 * 1000 = 5000 ms pass before the found list is shown.
	 */
	private static final long SEARCH_BT_DEVICE_DURATION = 5 * 1000;

	private static Logger logger = LoggerFactory
			.getLogger(DeviceConnectManager.class);

	public enum ConnectType {
		POS, PRINTER;
	}

	public interface OnDeviceConnectedListener {
		public void onDeviceConnected(DeviceProfile deviceProfile);
	}

	private Context context;
	private Dialog connectDialog;
	private Dialog scanningDialog;
	/**
	 * Reader controller singleton; printer mode also tries it first before falling back to the
	 * Bluetooth printer controller.
	 */
	private ME3xDeviceController deviceController;

	/**
	 * Written by the connect worker thread or by performConnect, and read in the CONNECT_SUCCESS
	 * case; it is set to null after a failed attempt.
	 */
	private DeviceProfile connectedDevice;

	private ConnectConfig mConfig;

	public DeviceConnectManager(Context context, ConnectConfig config) {
		this.context = context;
		mConfig = config;
		deviceController = ME3xDeviceControllerImpl.getInstance();
	}

	/**
	 * The result arrives asynchronously through mConfig.callbak, never as a return value; nothing
	 * is reported when the user cancels the device list.
	 */
	public void performConnect() {

		// Because && short-circuits, connectedDevice is only assigned for POS type; an existing
		// connection goes straight to CONNECT_SUCCESS with no dialog or thread.
		if (mConfig.connectType == ConnectType.POS
				&& (connectedDevice = deviceController.getDeviceProfile()) != null
				&& deviceController.getDeviceConnState() == DeviceManager.DeviceConnState.CONNECTED) {
			logger.debug("current connected device is:"
					+ connectedDevice.getDeviceName());
			mHandler.sendEmptyMessage(CONNECT_SUCCESS);
		} else {
			// 连接默认设备
			boolean connectDefault = mConfig.connectDefault;
			DeviceProfile defaultDevice = null;
			// connectDefault stays true only when a stored default of the current connect type
			// exists; otherwise the code falls through to a scan.
			if (connectDefault) {
				defaultDevice = getStoredDefault();
				if (defaultDevice != null) {
					connectDefault = true;
				} else {
					connectDefault = false;
				}
			}

			if (connectDefault) {
				connect(defaultDevice);
			} else {
				// 没有默认设备，则去搜索
				doSearch("请选择要连接的设备", new OnDeviceSelectedListener() {

					@Override
					public void onDeviceSelected(DeviceProfile deviceProfile) {
						connect(deviceProfile);
					}

					@Override
					public void onCancel() {
					}
				});
			}
		}
	}

	/**
	 * 连接设备
	 * 
	 * @param deviceProfile
	 */
	private void connect(final DeviceProfile deviceProfile) {

		// The profile travels in msg.obj so the handler can put the device name in the loading
		// dialog.
		mHandler.sendMessage(Message.obtain(mHandler, CONNECT_DIALOG_SHOW,
				deviceProfile));

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					deviceController.init(context, deviceProfile);
					deviceController.connect();

					// A device the reader SDK reports as UNKONW is treated as a plain Bluetooth
					// printer: the reader controller is torn down and the same profile is
					// connected through BtPrinterController, whose failures land in the catch
					// blocks below.
					if (mConfig.connectType == ConnectType.PRINTER
							&& deviceController.getDeviceProfile()
									.getDeviceType() == DeviceType.UNKONW) {
						deviceController.destroy();
						BtPrinterController btController = BtPrinterControllerImpl
								.getInstance();
						btController.connect(deviceProfile);
					}

					// The requested profile is stored, not the one the controller reports.
					connectedDevice = deviceProfile;

					mHandler.sendEmptyMessage(CONNECT_SUCCESS);
				} catch (DeviceException e) {
					e.printStackTrace();
					connectedDevice = null;
					mHandler.sendMessage(Message.obtain(mHandler, SHOW_ERROR,
							e.getCode(), -1));
				} catch (Exception e) {
					e.printStackTrace();
					connectedDevice = null;
					// Non-device failures are reported as DEVICE_EXCEPTION, so the prompt lookup
					// always gets a code.
					mHandler.sendMessage(Message.obtain(mHandler, SHOW_ERROR,
							ExceptionCode.DEVICE_EXCEPTION, -1));
				} finally {
					// Handler messages are queued in order, so CONNECT_SUCCESS or SHOW_ERROR is
					// handled before the loading dialog is dismissed.
					mHandler.sendEmptyMessage(CONNECT_DIALOG_DISMISS);
				}
			}
		}).start();
	}

	private void doSearch(String prompt,
			final OnDeviceSelectedListener listener) {

		mHandler.sendEmptyMessage(SCAN_DIALOG_SHOW);

		// Filled by search callbacks and read by the delayed task; duplicates are dropped by MAC
		// address.
		final List<DeviceProfile> deviceProfiles = new ArrayList<DeviceProfile>();
		final BluetoothSearch btSearch = new BluetoothSearch(context);
		btSearch.setBluetoothSearchListener(new OnDeviceFoundListener() {

			@Override
			public void onDeviceFound(DeviceProfile btDevice) {
				if (!isDeviceRepeat(deviceProfiles, btDevice)) {
					deviceProfiles.add(btDevice);
				}
			}
		});

		btSearch.startSearch();
		// The scan always runs for the full 5000 ms, however many devices are found, and the list
		// is then built on the main looper.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

			@Override
			public void run() {

				btSearch.destorySearch();
				mHandler.sendEmptyMessage(SCAN_DIALOG_DISMISS);

				if (deviceProfiles.size() == 0) {
					UiTools.showToast(context, "未搜索到蓝牙设备!");
				} else {

					// The stored default is moved to the front. A scanned entry with the same MAC
					// is removed, and remove(null) leaves the list unchanged when none matched.
					// The stored profile is then inserted at index 0, so it is listed even if this
					// scan did not see it.
					DeviceProfile defaultDevice = getStoredDefault();

					if (defaultDevice != null) {
						DeviceProfile removeDevice = null;
						for (DeviceProfile btDevice : deviceProfiles) {
							String address = btDevice.getMacAddress();
							if (address.equals(defaultDevice.getMacAddress())) {
								removeDevice = btDevice;
								break;
							}
						}
						deviceProfiles.remove(removeDevice);
						deviceProfiles.add(0, defaultDevice);
					}

					// items has one more entry than deviceProfiles, and the extra last entry is
					// the cancel option.
					final String[] items = getDeviceNames(deviceProfiles,
							defaultDevice != null);

					OptionsDialog foundBtDevicesDialog = new OptionsDialog(
							context,
							new OptionsDialog.OnOptionsClickedListener() {

								@Override
								public void onOptionsClicked(View view,
										int position) {
									// Example: with 3 devices, items has length 4. Position 3 is
									// cancel, and positions 0 to 2 map to the same indices in
									// deviceProfiles, because both lists share one order.
									if (position == items.length - 1) {
										if (listener != null) {
											listener.onCancel();
										}
									} else {
										if (listener != null) {
											listener.onDeviceSelected(deviceProfiles
													.get(position));
										}
									}
								}
							}, prompt, items);
					foundBtDevicesDialog.setCancelable(false);
					foundBtDevicesDialog.show();
				}

			}
		}, SEARCH_BT_DEVICE_DURATION);
	}

	/**
	 * Compares by MAC address with a linear scan; a null or empty list means no repeat.
	 */
	private synchronized static boolean isDeviceRepeat(
			List<DeviceProfile> foundDevices, DeviceProfile newFoundDevice) {
		boolean repeat = false;
		if (foundDevices == null || foundDevices.size() == 0) {
			return repeat;
		}

		for (DeviceProfile btDevice : foundDevices) {
			String address = btDevice.getMacAddress();
			if (address.equals(newFoundDevice.getMacAddress())) {
				repeat = true;
				break;
			}
		}
		return repeat;
	}

	/** The stored default reader or printer, as the connect type asks; null if none is stored. */
	private DeviceProfile getStoredDefault() {
		if (mConfig.connectType == ConnectType.POS) {
			return DBManager.getInstance().getDefaultDevice(mConfig.appKeyId);
		}
		return PrinterDBManager.getInstance().getDefaultPrinter(mConfig.appKeyId);
	}

	/**
	 * Builds labels in list order. Index 0 gets a default suffix when hasDefault is true, and
	 * later entries without a name show their MAC address.
	 */
	private static String[] getDeviceNames(List<DeviceProfile> foundDevices,
			boolean hasDefault) {

		logger.debug("搜索到的设备：");
		for (DeviceProfile btDevice : foundDevices) {
			logger.debug("**" + btDevice.getDeviceName());
		}

		// The extra slot at the end holds the cancel label.
		String[] deviceNames = new String[foundDevices.size() + 1];

		// doSearch put the stored default of the connect type, if any, at index 0.
		if (!hasDefault) {
			deviceNames[0] = foundDevices.get(0).getDeviceName();
		} else {
			deviceNames[0] = foundDevices.get(0).getDeviceName() + " (默认)";
		}

		for (int i = 1; i < foundDevices.size(); i++) {
			DeviceProfile btDevice = foundDevices.get(i);
			if (btDevice.getDeviceName() != null) {
				deviceNames[i] = btDevice.getDeviceName();
			} else {
				deviceNames[i] = btDevice.getMacAddress();
			}
		}

		deviceNames[deviceNames.length - 1] = "取消";

		return deviceNames;
	}

	/**
	 * Created without a Looper argument, so it binds to the looper of the thread that constructs
	 * this manager; dialogs need that to be a UI thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case CONNECT_DIALOG_SHOW: {
				DeviceProfile device = (DeviceProfile) msg.obj;
				// A new dialog is created on every show, and the dismiss case acts on the most
				// recent one.
				connectDialog = LoadingDialog.create(context, "正在连接设备'"
						+ device.getDeviceName() + "'");
				if (!connectDialog.isShowing()) {
					connectDialog.show();
				}
			}
				break;
			case CONNECT_DIALOG_DISMISS:
				if (connectDialog != null && connectDialog.isShowing()) {
					connectDialog.dismiss();
				}
				break;

			case SCAN_DIALOG_SHOW:
				scanningDialog = ScanningDialog.create(context, "正在搜索设备");
				if (!scanningDialog.isShowing()) {
					scanningDialog.show();
				}
				break;

			case SCAN_DIALOG_DISMISS:
				if (scanningDialog != null && scanningDialog.isShowing()) {
					scanningDialog.dismiss();
				}
				break;
			case SHOW_ERROR: {
				int errCode = msg.arg1;
				// Only DEVICE_CONNECTING_FAILED offers a rescan for another device. All other codes
				// show the mapped prompt.
				if (errCode == ExceptionCode.DEVICE_CONNECTING_FAILED) {
					UiTools.showCommonDialog(context, "设备连接失败，是否连接其它设备？",
							new CommonDialogClickListener() {

								@Override
								public void onOk() {
									// A rescan uses the same connect path, so a failed retry can
									// offer the rescan again.
									doSearch("请选择要连接的设备",
											new OnDeviceSelectedListener() {

												@Override
												public void onDeviceSelected(
														DeviceProfile deviceProfile) {
													connect(deviceProfile);
												}

												@Override
												public void onCancel() {
												}
											});
								}

								@Override
								public void onCancel() {

								}
							});
				} else {
					UiTools.showPromptOfErrCode(context, errCode);
				}
			}
				break;
			case CONNECT_SUCCESS:
				// connectedDevice was set before CONNECT_SUCCESS was sent, so it is non-null here.
				logger.debug("connect success...\nconnectedDevice:"
						+ connectedDevice.getDeviceName());
				if (mConfig.callbak != null) {
					mConfig.callbak.onDeviceConnected(connectedDevice);
				}
				break;
			default:
				break;
			}
		}

	};
}
