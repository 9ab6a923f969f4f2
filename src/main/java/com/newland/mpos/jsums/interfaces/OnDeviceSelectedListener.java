/*
 * Callback that reports the DeviceProfile a user picked, or that picking was cancelled.
 */
package com.newland.mpos.jsums.interfaces;

import com.newland.mpos.jsums.device.DeviceProfile;

public interface OnDeviceSelectedListener {

	public void onDeviceSelected(DeviceProfile device);

	public void onCancel();

}
