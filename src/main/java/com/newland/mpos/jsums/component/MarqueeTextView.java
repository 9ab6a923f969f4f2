package com.newland.mpos.jsums.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 单行跑马灯文本：文字过长时一直滚动
 */
public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// A repeat limit of -1 keeps the marquee scrolling without end, instead of stopping after
		// the default count.
		setMarqueeRepeatLimit(-1);
	}

	/**
	 * Marquee only runs on a focused view, so this one always counts as focused.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
}
