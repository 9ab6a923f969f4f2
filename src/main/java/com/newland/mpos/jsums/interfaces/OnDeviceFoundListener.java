/*
 * Callback that receives a DeviceProfile when a device is found.
 */
package com.newland.mpos.jsums.interfaces;

import com.newland.mpos.jsums.device.DeviceProfile;

public interface OnDeviceFoundListener {

	void onDeviceFound(DeviceProfile device);
}
