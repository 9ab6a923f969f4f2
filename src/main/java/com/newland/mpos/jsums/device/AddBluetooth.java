/*
 * Runs a timed Bluetooth scan behind a scanning dialog, then lets the user pick one of the found
 * devices from an options dialog. Found devices collect in a list, skipping any whose MAC address
 * is already in it. After SEARCH_BT_DEVICE_DURATION, a main-looper callback stops the search and
 * closes the scanning dialog. If anything was found, it moves the default device for the app key
 * to the front. The option labels line up with that list index for index, plus one trailing cancel
 * entry.
 */
package com.newland.mpos.jsums.device;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.newland.mpos.jsums.component.OptionsDialog;
import com.newland.mpos.jsums.component.ScanningDialog;
import com.newland.mpos.jsums.component.UiTools;
import com.newland.mpos.jsums.database.DBManager;
import com.newland.mpos.jsums.interfaces.OnDeviceFoundListener;
import com.newland.mpos.jsums.interfaces.OnDeviceSelectedListener;
import com.newland.mpos.jsums.log.Logger;
import com.newland.mpos.jsums.log.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

public class AddBluetooth {

	/**
	 * Scan length in milliseconds, used as the delay before the results step runs.
	 */
	private static final long SEARCH_BT_DEVICE_DURATION = 5000;
	private static Logger logger = LoggerFactory
			.getLogger(AddBluetooth.class);

	public AddBluetooth(String appkeyId) {
	}

	public static void searchBluetoothDevice(final Context context,
			final String title, final OnDeviceSelectedListener listener) {
		searchBluetoothDevice(context, title, listener, null);
	}

	public static void searchBluetoothDevice(final Context context,
			final String title, final OnDeviceSelectedListener listener,
			final String appKeyId) {
		final Dialog scanningDialog = ScanningDialog.create(context, "正在搜索设备");
		scanningDialog.show();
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
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				btSearch.destorySearch();
				if (scanningDialog != null && scanningDialog.isShowing()) {
					scanningDialog.dismiss();
				}
				// Nothing found: only a toast is shown, and the listener gets no callback.
				if (deviceProfiles.size() == 0) {
					UiTools.showToast(context, "未搜索到蓝牙设备!");
				} else {
					DeviceProfile defaultDevice = DBManager.getInstance()
							.getDefaultDevice(appKeyId);
					// The stored default profile replaces the scanned entry with the same MAC and
					// goes first, e.g. scanned [A, B, C] with default B becomes [B, A, C]. If the
					// default was not scanned, remove(null) changes nothing and the default is
					// still put in front.
					if (defaultDevice != null) {
						DeviceProfile removeDevice = null;
						for (DeviceProfile device : deviceProfiles) {
							if (device.getMacAddress().equals(
									defaultDevice.getMacAddress())) {
								removeDevice = device;
								break;
							}
						}
						deviceProfiles.remove(removeDevice);
						deviceProfiles.add(0, defaultDevice);
					}
					// Yields devices.size() + 1 labels, e.g. 3 devices give 4, with index 3 as
					// cancel.
					final String[] items = getDeviceNames(deviceProfiles, appKeyId);
					OptionsDialog foundBtDevicesDialog = new OptionsDialog(
							context, new OptionsDialog.OnOptionsClickedListener() {
								@Override
								public void onOptionsClicked(View view,
										int position) {
									// The last index means cancel. Every other index selects the
									// profile at the same position in deviceProfiles.
									if (position == items.length - 1) {
										if (listener != null) {
											listener.onCancel();
										}
									}
									else {
										if (listener != null) {
											listener.onDeviceSelected(deviceProfiles
													.get(position));
										}
									}
								}
							}, title, items);
					// Back cannot close the dialog, so the user must pick a device or the cancel
					// entry.
					foundBtDevicesDialog.setCancelable(false);
					foundBtDevicesDialog.show();
				}
			}
		}, SEARCH_BT_DEVICE_DURATION);
	}

	/**
	 * Compares MAC addresses only. An empty or null list never counts as a repeat.
	 */
	private synchronized static boolean isDeviceRepeat(
			List<DeviceProfile> devices, DeviceProfile device) {
		boolean repeat = false;
		if (devices == null || devices.size() == 0) {
			return repeat;
		}
		for (DeviceProfile d : devices) {
			String dAddress = d.getMacAddress();
			if (dAddress.equals(device.getMacAddress())) {
				repeat = true;
				break;
			}
		}
		return repeat;
	}

	/**
	 * Needs a non-empty list, since the first label is read unconditionally. The first label gets
	 * the default suffix whenever DBManager has a default for the key, matching the caller's
	 * reorder. Later labels fall back to the MAC address when the name is null.
	 */
	static String[] getDeviceNames(List<DeviceProfile> devices,
			String appKeyId) {
		logger.debug("搜索到的设备：");
		for (DeviceProfile deviceProfile : devices) {
			logger.debug("**" + deviceProfile.getDeviceName());
		}
		String[] deviceNames = new String[devices.size() + 1];
		if (DBManager.getInstance().getDefaultDevice(appKeyId) == null) {
			deviceNames[0] = devices.get(0).getDeviceName();
		} else {
			deviceNames[0] = devices.get(0).getDeviceName() + " (默认)";
		}
		for (int i = 1; i < devices.size(); i++) {
			DeviceProfile device = devices.get(i);
			deviceNames[i] = device.getDeviceName() != null ? device
					.getDeviceName() : device.getMacAddress();
		}
		deviceNames[deviceNames.length - 1] = "取消";
		return deviceNames;
	}
}
