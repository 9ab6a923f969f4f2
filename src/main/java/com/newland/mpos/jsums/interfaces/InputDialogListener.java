/*
 * Callback that receives the entered text on confirmation, or a cancel notice.
 */
package com.newland.mpos.jsums.interfaces;

public interface InputDialogListener {
	public void onInputOk(String data);
	public void onInputCancel();
}
