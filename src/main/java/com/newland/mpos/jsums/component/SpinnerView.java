/*
 * Shows an optional message and an optional list of options in a popup window, and reports the
 * chosen position or a dismissal to a listener. create builds the content and a fresh popup.
 * showAtLocation or showAsDropDown then displays it, so create must run before either show method.
 * Picking an item dismisses the popup before recording the position and calling onChoice. Every
 * dismissal goes through the popup's dismiss listener, which calls onDismiss.
 */
package com.newland.mpos.jsums.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.ui.adapter.OptionsAdapter;

public class SpinnerView implements OnItemClickListener {

	private Context context;
	private View contentView;
	private ListView lvOptions;
	private TextView tvMessage;
	private PopupWindow popupWindow;
	private OnSpinnerSelectedListener listener;
	private int xoffset = 0;
	private int yoffset = 0;
	/**
	 * Last selected position; it stays 0 until an item is chosen.
	 */
	private int currentPosition = 0;

	public void create(Context context, String message, int gravity, String... options) {
		// While a popup is showing, create returns without rebuilding anything, so new content
		// takes effect only after the old popup is gone.
		if (isShowing()) {
			return;
		}
		this.context = context;
		contentView = LayoutInflater.from(context).inflate(R.layout.spinner_view_layout, null);
		tvMessage = (TextView) contentView.findViewById(R.id.tv_message);
		final View line = contentView.findViewById(R.id.dot_line);
		lvOptions = (ListView) contentView.findViewById(R.id.lv_options);
		// The divider appears only when both a message and options are given.
		line.setVisibility((message != null && options != null) ? View.VISIBLE : View.GONE);

		if (message == null) {
			tvMessage.setVisibility(View.GONE);
		} else {
			tvMessage.setText(message);
		}
		if (options == null) {
			lvOptions.setVisibility(View.GONE);
		} else {
			// Left-aligned options get an x offset of 25 passed to the adapter; any other gravity
			// gets 0.
			if (gravity == Gravity.LEFT) {
				xoffset = 25;
			} else {
				xoffset = 0;
			}
			lvOptions.setAdapter(new OptionsAdapter(context, options, gravity, xoffset, yoffset));
			lvOptions.setOnItemClickListener(this);
		}

		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		// The popup wraps the content view; its width and height are set later by the show
		// methods.
		popupWindow = new PopupWindow(contentView);
		setBackground(R.drawable.base_edittext);

		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (listener != null) {
					listener.onDismiss();
				}
			}
		});
		init();
	}

	public void setBackground(int resid) {
		if (contentView != null) {
			contentView.setBackgroundResource(resid);
		}
	}

	/**
	 * Shows the popup at a fixed width of 300 with wrap-content height, centered in the window of
	 * the parent view. The offsets reset here reach only the adapter built by the next create,
	 * because the current adapter already received its values.
	 */
	public void showAtLocation(View parent) {
		popupWindow.setWidth(300);
		xoffset = 0;
		yoffset = 0;
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	/**
	 * 
	 * @param align 是否与当前anchor控件等宽 
	 */
	public void showAsDropDown(View anchor, boolean align) {
		// With align set, the popup matches the anchor's width; otherwise it sizes to its content.
		if (align) {
			popupWindow.setWidth(anchor.getWidth());
		} else {
			popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		}
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// Drops below the anchor's left edge, raised by one so it overlaps the anchor's bottom
		// edge by one.
		popupWindow.showAsDropDown(anchor, 0, -1);
	}

	public void setOnSpinnerSelectedListener(OnSpinnerSelectedListener listener) {
		this.listener = listener;
	}

	public void init() {
		if (popupWindow != null) {
			popupWindow.setFocusable(true);
			// A non-null background together with focus lets a touch outside the popup, or the
			// back key, dismiss it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setAnimationStyle(R.style.AnimationFade);
			// Any touch delivered to the content view itself drops focus and dismisses the popup.
			// Returning true consumes the event.
			popupWindow.getContentView().setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					popupWindow.setFocusable(false);
					popupWindow.dismiss();
					return true;
				}
			});
		}
	}

	public boolean isShowing() {
		if (popupWindow == null) {
			return false;
		} else {
			return popupWindow.isShowing();
		}
	}

	public void dismiss() {
		if (isShowing()) {
			popupWindow.dismiss();
		}
	}

	public interface OnSpinnerSelectedListener {
		void onChoice(int position);

		void onDismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Dismissing first means the dismiss listener runs before currentPosition is updated and
		// before onChoice is called.
		dismiss();
		currentPosition = position;
		if (listener != null) {
			listener.onChoice(position);
		}
	}
	
	public int getCurrentPosition() {
		return currentPosition;
	}
}
