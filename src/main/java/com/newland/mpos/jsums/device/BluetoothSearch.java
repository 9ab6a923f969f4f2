package com.newland.mpos.jsums.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.newland.mpos.jsums.interfaces.OnDeviceFoundListener;

/**
 * 蓝牙设备搜索: runs Bluetooth discovery and reports each device found to the listener as a
 * Bluetooth profile, until destorySearch. The callers stop it after their fixed scan time.
 */
public class BluetoothSearch {

	private Context context;
	private BluetoothAdapter adapter;
	private OnDeviceFoundListener listener;

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// ACTION_FOUND carries the device in EXTRA_DEVICE. Its name can be null for devices
			// that have not reported one.
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			if (device != null && listener != null) {
				listener.onDeviceFound(new DeviceProfile(device.getName(), device.getAddress(),
						ConnectType.BLUETOOTH, false));
			}
		}
	};

	public BluetoothSearch(Context context) {
		this.context = context;
		adapter = BluetoothAdapter.getDefaultAdapter();
	}

	public void setBluetoothSearchListener(OnDeviceFoundListener listener) {
		this.listener = listener;
	}

	public void startSearch() {
		// The receiver is registered before discovery starts, so no ACTION_FOUND broadcast is
		// missed.
		context.registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
		if (adapter != null) {
			// Cancelling first restarts a discovery that is already running, so the scan begins
			// afresh.
			adapter.cancelDiscovery();
			adapter.startDiscovery();
		}
	}

	/**
	 * This can be called more than once, or without startSearch.
	 */
	public void destorySearch() {
		if (adapter != null) {
			adapter.cancelDiscovery();
		}
		try {
			context.unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			// not registered: the search never started
		}
	}
}
