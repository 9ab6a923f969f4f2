/*
 * Shows a count and an amount in two text views, replacing a null or empty value with 0 and
 * following the amount with 元. The attribute constructor inflates the layout before init writes
 * attribute 1 as the amount and attribute 0 as the count.
 */
package com.newland.mpos.jsums.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.newland.mpos.jsums.R;

public class MyConsumDetailTextView extends LinearLayout {

	private LayoutInflater inflater;
	private TextView tv_num;
	private TextView tv_amount;

	public MyConsumDetailTextView(Context context) {
		super(context);
		loadLayout(this);
	}

	public MyConsumDetailTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadLayout(this);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.myconsumedetail);
		setConsumeAmount(typedArray.getString(1));
		setConsumeNum(typedArray.getString(0));
	}

	private void loadLayout(MyConsumDetailTextView myConsumDetailTextView) {
		inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.l_consumedetailtextview, myConsumDetailTextView);
		tv_num = (TextView) findViewById(R.id.tv_consumenum);
		tv_amount = (TextView) findViewById(R.id.tv_consumeamount);
	}

	public void setConsumeNum(String num) {
		// Example: null or "" shows 0, while "12" shows 12 unchanged.
		if (num == null || "".equals(num)) num = "0";
		tv_num.setText(num + "");
	}

	public void setConsumeAmount(String amount) {
		// Example: null gives 0元 and "35.50" gives 35.50元; the string is not parsed or formatted.
		amount = (amount == null || "".equals(amount)?"0":amount);
		tv_amount.setText(amount + "元");
	}
}
