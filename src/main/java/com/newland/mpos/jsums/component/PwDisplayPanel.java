/*
 * Shows the entered PIN digits as a row of dots while keeping the digits themselves in a buffer.
 * Each digit adds one circle image to the inner horizontal row. clear removes the last digit and
 * its dot, clearAll empties both, and getInputPw returns the buffered digits. The digit count, the
 * buffer length and the number of dots always move together, capped at six.
 */
package com.newland.mpos.jsums.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.newland.mpos.jsums.R;

/**
 * 密码及数字显示
 *
 */
public class PwDisplayPanel extends LinearLayout {

	/**
	 * Number of digits currently entered; kept equal to sb's length and to v's child count.
	 */
	private int pwNum = 0;
	private static final int LEN = 6;
	private StringBuilder sb = new StringBuilder();
	private LinearLayout v;
    private Context context;

	public PwDisplayPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
        this.context = context;
		init();
	}
    
    public PwDisplayPanel(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
		v = new LinearLayout(context);
		v.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		v.setBackgroundResource(R.drawable.bg_pw_display);
		v.setGravity(Gravity.CENTER_VERTICAL);
		v.setOrientation(LinearLayout.HORIZONTAL);
		addView(v);
	}
	
    public void input(int num) {
        // Once six digits are held, further input is ignored instead of growing past the maximum.
        if (pwNum == LEN) {
            return;
        }
        sb.append(num);
        pwNum++;
        removeView(v);
        // Each dot's side is one sixth of the row's current width. For example, a 240-wide row
        // gives 40-wide dots with a padding of 10 on every side.
        int cWidth = v.getWidth() / LEN;
        ImageView iv = new ImageView(context);
        iv.setImageResource(R.drawable.circle);
        iv.setLayoutParams(new LayoutParams(cWidth, cWidth));
        int p = cWidth / 4;
        iv.setPadding(p, p, p, p);
        v.addView(iv);
        addView(v);
    }
    
	public void clear() {
		// Backspace removes only the most recent digit and its dot. When nothing has been entered,
		// it does nothing.
		if (pwNum == 0) {
			return;
		}
		sb.deleteCharAt(sb.length() - 1);
		pwNum--;
		removeView(v);
		v.removeViewAt(v.getChildCount() - 1);
		addView(v);
	}
    
	public void clearAll() {
		if (pwNum == 0) {
			return;
		}
		// Resets the buffer, the count and every dot at once.
		sb.delete(0, sb.length());
		pwNum = 0;
        removeView(v);
		v.removeAllViews();
        addView(v);
	}

	/**
	 * 最大密码长度
	 */
	public int getMaxLen() {
		return LEN;
	}

	/**
	 * @return 输入的密码
	 */
	public String getInputPw() {
		return sb.toString();
	}
}
