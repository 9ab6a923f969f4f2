/*
 * Shows a month and a day in two text views inflated into this view, with the month followed by 月.
 * Values come from two XML attributes at construction, or later from setMonth and setDay.
 */
package com.newland.mpos.jsums.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.newland.mpos.jsums.R;

/**
 * @ClassName: MyCalendar
 * @Description: 仿日历样式的日期控件
 */
public class MyCalendar extends LinearLayout {

	private LayoutInflater inflater;
	private TextView tv_month;
	private TextView tv_day;

	public MyCalendar(Context context) {
		super(context);
		loadLayout(this);
	}

	public MyCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadLayout(this);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		if (attrs != null) {
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.mycalendar);
			setMonth(typedArray.getString(0));
			setDay(typedArray.getString(1));
			typedArray.recycle();
		}
	}

	private void loadLayout(MyCalendar myCalendar) {
		inflater = LayoutInflater.from(getContext());
		// Must run before init, which writes to the text views found here.
		inflater.inflate(R.layout.r_calendar, myCalendar);
		tv_month = (TextView) findViewById(R.id.tv_month);
		tv_day = (TextView) findViewById(R.id.tv_day);
	}

	public void setMonth(String month) {
		// Example: setMonth("9") shows 9月; the argument is shown as given, with no padding or
		// range check.
		tv_month.setText(month + "月");
	}

	public void setDay(String day) {
		tv_day.setText(day);
	}
}
