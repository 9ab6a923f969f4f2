/*
 * Backs a list with one item_store row per Store, showing only its name; the adapter keeps the
 * caller's list and never changes it.
 */
package com.newland.mpos.jsums.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.transation.bean.Store;

import java.util.List;

/**
 * Lists the merchant's stores by name.
 */
public class StoreListAdapter extends BaseAdapter {

	private List<Store> stores;
	private LayoutInflater inflater;

	public StoreListAdapter(Context context, List<Store> stores) {
		this.stores = stores;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as no rows.
		return stores == null ? 0 : stores.size();
	}

	@Override
	public Object getItem(int position) {
		return stores.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView storeNameTv;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_store, null);
			storeNameTv = (TextView) convertView.findViewById(R.id.tv_store_name);
			// With a single child to bind, the row's tag holds that TextView directly instead of a
			// holder object, and reuse reads it back from the tag.
			convertView.setTag(storeNameTv);
		} else {
			storeNameTv = (TextView) convertView.getTag();
		}
		storeNameTv.setText(stores.get(position).getStoreName());
		return convertView;
	}
}
