/*
 * Lists payment log records, filling each row into the single OneConsumeRecordPanel found in the
 * inflated item layout. getView reads the record through getItem. It passes the card number,
 * amount and timestamp to the panel, plus a tip built from the status text and the reference
 * number. refreshData replaces the list and redraws.
 */
package com.newland.mpos.jsums.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.component.OneConsumeRecordPanel;
import com.newland.mpos.jsums.transation.bean.Paylog;
import com.newland.mpos.jsums.ui.entity.TransStatus;

import java.util.List;

public class TransDetailAdapter extends BaseAdapter {
	private List<Paylog> transDetails;
	private LayoutInflater inflater;

	public TransDetailAdapter(Context context, List<Paylog> transDetails) {
		this.transDetails = transDetails;
		this.inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// Row count follows the list currently held, which refreshData can replace.
		return this.transDetails.size();
	}

	public Paylog getItem(int index) {
		return this.transDetails.get(index);
	}

	public long getItemId(int position) {
		return 0L;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.consumedetail_item, null);
			holder = new ViewHolder();
			// The holder caches the panel so recycled rows avoid another findViewById.
			holder.myFourTextView = ((OneConsumeRecordPanel) convertView.findViewById(R.id.myconsume_item));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getItem is a direct list lookup, so the position must be within the current list.
		Paylog mPaylog = getItem(position);
		holder.myFourTextView.setCardnum(mPaylog.getCardNo());
		holder.myFourTextView.setAmount(mPaylog.getAmount());
		holder.myFourTextView.setDate(mPaylog.getTimestamp());
		String status = mPaylog.getStatus();
		String code = mPaylog.getTransRefNo();
		// The tip joins TransStatus.getValue(status) and the reference number with a slash; with a
		// reference of "123456" it reads "<status text>/123456", and a null reference appears as
		// "null" through string concatenation.
		holder.myFourTextView.setTip(TransStatus.getValue(status) + "/" + code);
		return convertView;
	}

	/**
	 * Swaps the list reference, then notifyDataSetChanged makes the view re-query getCount and
	 * getView.
	 */
	public void refreshData(List<Paylog> details) {
		this.transDetails = details;
		notifyDataSetChanged();
	}

	public class ViewHolder {
		OneConsumeRecordPanel myFourTextView;

		public ViewHolder() {
		}
	}
}
