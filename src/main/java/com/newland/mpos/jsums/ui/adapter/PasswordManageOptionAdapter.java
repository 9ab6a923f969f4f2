/*
 * Turns each option map into a password_manage_list_item row, caching the icon, name and switch
 * views in a ViewHolder on the row's default tag. Because rows are recycled, getView resets every
 * bound view on each call, including the switch's visibility.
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
import com.newland.mpos.jsums.component.SwitchButton;

import java.util.List;
import java.util.Map;

/**
 * Password menu rows from maps with "icon", "name" and "index"; a row with "hasGuard" also shows
 * a switch in the state of "isOpen". Each row carries its "index" as the tag under
 * R.id.switchbutton, which the screen reads on a click.
 */
public class PasswordManageOptionAdapter extends BaseAdapter {

	private List<Map<String, Object>> options;
	private Context context;

	public PasswordManageOptionAdapter(Context context, List<Map<String, Object>> options) {
		this.context = context;
		this.options = options;
	}

	@Override
	public int getCount() {
		return options.size();
	}

	@Override
	public Object getItem(int position) {
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LinearLayout.inflate(context, R.layout.password_manage_list_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.name = (TextView) convertView.findViewById(R.id.action_name);
			holder.switchButton = (SwitchButton) convertView.findViewById(R.id.switchbutton);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> option = options.get(position);
		// "icon" must be an Integer resource id and "name" a String; a missing "icon" fails when
		// the null is unboxed.
		holder.icon.setImageResource((Integer) option.get("icon"));
		holder.name.setText((String) option.get("name"));
		// Boolean.TRUE.equals reads a missing or non-Boolean "hasGuard" or "isOpen" as false.
		if (Boolean.TRUE.equals(option.get("hasGuard"))) {
			holder.switchButton.setVisibility(View.VISIBLE);
			holder.switchButton.setChecked(Boolean.TRUE.equals(option.get("isOpen")));
		} else {
			// Hiding the switch here matters: a recycled row that last showed a switch would
			// otherwise keep it.
			holder.switchButton.setVisibility(View.GONE);
		}
		// This keyed tag sits beside the ViewHolder in the default tag, so neither overwrites the
		// other; a missing "index" stores null.
		convertView.setTag(R.id.switchbutton, (Integer) option.get("index"));
		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView name;
		SwitchButton switchButton;
	}
}
