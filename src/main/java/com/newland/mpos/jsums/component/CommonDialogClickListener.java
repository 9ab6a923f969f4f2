/*
 * Callback pair for a dialog's confirm and cancel buttons.
 */
package com.newland.mpos.jsums.component;

/**
 * 确定/取消两个按钮的对话框回调
 */
public interface CommonDialogClickListener {

	void onOk();

	void onCancel();
}
