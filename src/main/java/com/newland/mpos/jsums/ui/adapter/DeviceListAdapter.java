/*
 * Backs a device list with the saved device profiles plus one extra last row for adding a device.
 * getCount reports the profile count plus one. getView draws that last position as the add entry
 * with a fixed icon and label, which is also the only row when the list is null or empty. Every
 * other row shows a connection-type icon, the name and a default marker. removeItem and
 * refreshData change the backing list and then call notifyDataSetChanged so the view redraws.
 */
package com.newland.mpos.jsums.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.device.DeviceProfile;

import java.util.List;

public class DeviceListAdapter extends BaseAdapter {
	private Context context;
	private List<DeviceProfile> deviceList;

	public DeviceListAdapter(Context context, List<DeviceProfile> deviceList) {
		this.context = context;
		this.deviceList = deviceList;
	}

	// One extra row at the end for the "add device" entry
	@Override
	public int getCount() {
		// A null list still yields 1, so only the add row shows; with 3 profiles there are 4 rows
		// and the add row sits at position 3.
		return (deviceList == null) ? 1 : deviceList.size() + 1;
	}

	@Override
	public DeviceProfile getItem(int position) {
		return deviceList.get(position);
	}

	/**
	 * Removes from the same list object that getDeviceList returns and that the caller passed in,
	 * so the caller sees the removal too.
	 */
	public void removeItem(int position) {
		deviceList.remove(position);
		notifyDataSetChanged();
	}

	public List<DeviceProfile> getDeviceList() {
		return deviceList;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated once per new row; the ViewHolder stored as the tag lets recycled rows skip
			// the findViewById lookups.
			convertView = LinearLayout.inflate(context, R.layout.device_list_item, null);
			holder = new ViewHolder();
			holder.deviceName = (TextView) convertView.findViewById(R.id.device_name);
			holder.connectTypeIcon = (ImageView) convertView.findViewById(R.id.connect_type_icon);
			holder.isDefault = (TextView) convertView.findViewById(R.id.is_default);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getCount() - 1 is the add row's position, and getCount() == 1 covers a null or empty
		// list, where position 0 has no profile to read.
		if (getCount() == 1 || position >= getCount() - 1) {
			holder.connectTypeIcon.setImageResource(R.drawable.icon_add);
			holder.deviceName.setText("添加设备");
			holder.isDefault.setVisibility(View.INVISIBLE);
		} else {
			DeviceProfile device = deviceList.get(position);
			// Only BLUETOOTH and AUDIO set an icon here; any other type keeps whatever icon the
			// recycled view showed last.
			switch (device.getConnectType()) {
			case BLUETOOTH:
				holder.connectTypeIcon.setImageResource(R.drawable.bluetooth_device_list);
				break;
			case AUDIO:
				holder.connectTypeIcon.setImageResource(R.drawable.audioports_device_list);
				break;
			}
			holder.deviceName.setText(device.getDeviceName() == null ? "Unknown Device" : device.getDeviceName());
			// INVISIBLE rather than GONE keeps the marker's space, so names line up whether or not
			// a row is the default.
			holder.isDefault.setVisibility(device.isDefault() ? View.VISIBLE : View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Replaces the list reference rather than copying into the old list, so later removeItem calls
	 * act on the list passed here.
	 */
	public void refreshData(List<DeviceProfile> list) {
		deviceList = list;
		notifyDataSetChanged();
	}

	private class ViewHolder {
		public TextView deviceName;
		public ImageView connectTypeIcon;
		public TextView isDefault;
	}
}
