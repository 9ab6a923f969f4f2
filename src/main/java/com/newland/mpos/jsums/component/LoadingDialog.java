/*
 * Thin wrapper over UiTools.createLoadingDialog; the version that takes a resource id resolves the
 * string and delegates.
 */
package com.newland.mpos.jsums.component;

import android.app.Dialog;
import android.content.Context;

/**
 * 加载中对话框：就是 UiTools.createLoadingDialog 建的那个，返回时未显示。
 */
public class LoadingDialog {

	public static Dialog create(Context context, String msg) {
		return UiTools.createLoadingDialog(context, msg);
	}

	public static Dialog create(Context context, int msgResId) {
		return create(context, context.getString(msgResId));
	}
}
