package com.newland.mpos.jsums.component;

import android.content.Context;

/**
 * 尺寸换算
 */
public class Dimension {

	/**
	 * dp 换算为像素，四舍五入。例如密度 1.5 时 5dp 为 8 像素。
	 */
	public static int dip2px(int dp, Context context) {
		// The cast truncates, so adding 0.5 turns it into rounding for non-negative values.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
