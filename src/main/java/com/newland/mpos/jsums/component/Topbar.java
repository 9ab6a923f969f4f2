package com.newland.mpos.jsums.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.newland.mpos.jsums.R;

/**
 * @ClassName: Topbar
 * @Description: 页面顶部导航条：返回、标题、收款、设备状态（action）按钮，点击经 OnTopbarClickListener 回调
 */
public class Topbar extends LinearLayout implements View.OnClickListener {
	private TextView tvTitle;
	private View btnBack;
	private View btnAction;
	private View btnCashier;
	private OnTopbarClickListener listener;

	public Topbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		// The two-argument inflate attaches the layout to this view, so its buttons become
		// children of Topbar itself.
		LayoutInflater.from(context).inflate(R.layout.l_topbar, this);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		btnBack = findViewById(R.id.ib_back);
		btnAction = findViewById(R.id.ib_action);
		btnCashier = findViewById(R.id.ib_cashier);
		btnBack.setOnClickListener(this);
		btnAction.setOnClickListener(this);
		btnCashier.setOnClickListener(this);
	}

	public void setTitle(String title) {
		tvTitle.setText(title);
	}

	/**
	 * A hidden back button keeps its room, so the title does not move.
	 */
	public void setBackVisible(boolean visible) {
		btnBack.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public void setCashierVisible(boolean visible) {
		// Unlike the back button, a hidden cashier button gives up its room.
		btnCashier.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 设备状态按钮的背景
	 */
	public void setBtnActionBackground(int resId) {
		btnAction.setBackgroundResource(resId);
	}

	public void setOnTopbarClickListener(OnTopbarClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Clicks are dropped until a listener is set.
		if (listener == null) {
			return;
		}
		if (v == btnBack) {
			listener.onTopbarBtnClick(TopbarItem.back);
		} else if (v == btnAction) {
			listener.onTopbarBtnClick(TopbarItem.action);
		} else {
			listener.onTopbarBtnClick(TopbarItem.cashier);
		}
	}

	public enum TopbarItem {
		back, action, cashier
	}

	public interface OnTopbarClickListener {
		void onTopbarBtnClick(TopbarItem topbarItem);
	}
}
