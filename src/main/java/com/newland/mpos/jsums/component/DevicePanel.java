/*
 * Header panel that shows either the connected device, with its name, connection type and
 * activation state, or a prompt to add a device. foundDevice and noDevice switch between the two
 * views and store the profile being shown. A click passes that profile to the listener, or null
 * when no device is shown.
 */
package com.newland.mpos.jsums.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.device.ConnectType;
import com.newland.mpos.jsums.device.DeviceProfile;

/**
 * @ClassName: DevicePanel
 * @Description: 设备管理页顶部的当前设备面板：已连接设备的名称、连接方式和激活状态，或“未连接设备”；点击回调当前设备
 */
public class DevicePanel extends LinearLayout implements View.OnClickListener {
	private TextView tvDeviceName;
	private TextView tvDeviceStatus;
	private DeviceProfile deviceProfile;
	private OnDevicePanelClickListener listener;

	public DevicePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Inflates into this layout itself, so both text views exist before any setter runs.
		LayoutInflater.from(context).inflate(R.layout.r_device_panel_layout, this);
		tvDeviceName = (TextView) findViewById(R.id.tv_device_name);
		tvDeviceStatus = (TextView) findViewById(R.id.tv_device_status);
		setOnClickListener(this);
	}

	public void foundDevice(DeviceProfile deviceProfile) {
		this.deviceProfile = deviceProfile;
		tvDeviceName.setText(deviceProfile.getDeviceName());
		// isActived: 1 activated, 0 not activated, anything else not yet known.
		String actived = deviceProfile.isActived() == 1 ? "已激活"
				: deviceProfile.isActived() == 0 ? "未激活" : "激活状态未知";
		// Any connection type other than audio is shown as Bluetooth.
		tvDeviceStatus.setText((deviceProfile.getConnectType() == ConnectType.AUDIO ? "音频" : "蓝牙")
				+ "已连接，" + actived);
	}

	public void noDevice() {
		deviceProfile = null;
		tvDeviceName.setText("未连接设备");
		tvDeviceStatus.setText("点击添加设备");
	}

	public void setOnClickDeviceListener(OnDevicePanelClickListener listener) {
		this.listener = listener;
	}

	/**
	 * The profile is null while no device is shown.
	 */
	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onClickDevice(v, deviceProfile);
		}
	}

	public interface OnDevicePanelClickListener {
		void onClickDevice(View v, DeviceProfile deviceProfile);
	}
}
