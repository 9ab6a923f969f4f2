/*
 * Feeds a grid with one tool_item cell per entry of icons, binding the icon and the name at the
 * same index. A ViewHolder stored as the view's tag lets a recycled cell be rebound without
 * looking up its children again.
 */
package com.newland.mpos.jsums.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.newland.mpos.jsums.R;

/**
 * Grid cells of an icon above its name; icons and names pair up by position.
 */
public class ImageGridAdapter extends BaseAdapter {

	private Drawable[] icons;
	private String[] names;
	private LayoutInflater inflater;

	public ImageGridAdapter(Context context, Drawable[] icons, String[] names) {
		this.icons = icons;
		this.names = names;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The cell count follows icons alone, so names must hold at least as many entries or
		// getView fails at the first missing index.
		return icons.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is the name string, not the icon.
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.tool_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.name = (TextView) convertView.findViewById(R.id.tag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.icon.setImageDrawable(icons[position]);
		holder.name.setText(names[position]);
		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView name;
	}
}
