/*
 * Single no-argument hook so other code can react to back presses.
 */
package com.newland.mpos.jsums.interfaces;

//监听实现Activity对back键的监听
public interface OnIBackPressedListener {
	public void onIBackPressed();
}
