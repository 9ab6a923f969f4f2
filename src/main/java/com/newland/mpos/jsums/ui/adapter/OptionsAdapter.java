/*
 * Turns a string array into list rows, building a fresh LinearLayout that wraps a TextView for
 * each position. The two-argument constructor centres the text with no offset. The five-argument
 * one lets the caller choose the text gravity and a left and top padding in pixels.
 */
package com.newland.mpos.jsums.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.newland.mpos.jsums.R;

public class OptionsAdapter extends BaseAdapter {

	private Context context;
	private String[] options;
	private int optionsGravity = Gravity.CENTER;
	private int xof = 0;
	private int yof = 0;

	public OptionsAdapter(Context context, String[] options, int textGravity, int xof, int yof) {
		this.context = context;
		this.options = options;
		this.optionsGravity = textGravity;
		this.xof = xof;
		this.yof = yof;
	}

	public OptionsAdapter(Context context, String[] options) {
		this(context, options, Gravity.CENTER, 0, 0);
	}

	@Override
	public int getCount() {
		// Row count is the array length, so an empty array gives no rows.
		return options.length;
	}

	@Override
	public Object getItem(int position) {
		return options[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is never reused; each call builds a new view tree.
		LinearLayout ll = new LinearLayout(context);
		TextView tv = new TextView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The margins go on the TextView's layout params, spacing the text inside its wrapper
		// rather than spacing the rows themselves.
		params.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_normal);
		params.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_normal);
		ll.addView(tv, params);
		tv.setGravity(optionsGravity);
		// xof becomes left padding and yof becomes top padding; right and bottom padding are
		// always zero.
		tv.setPadding(xof, yof, 0, 0);
		// Sized in dp, so the text scales with screen density but not with the user's font-scale
		// setting.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		tv.setTextColor(context.getResources().getColor(R.color.text_color));
		tv.setText(options[position]);
		return ll;
	}
}
