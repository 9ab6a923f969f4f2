/*
 * Relays the system's screen-on and screen-off broadcasts to one listener through a receiver
 * registered on the given context at run time. The listener field doubles as the registration
 * flag: requestScreenStateUpdate sets it before registering, and stopScreenStateUpdate unregisters
 * only while it is set, then clears it.
 */
package com.newland.mpos.jsums.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 屏幕亮灭监听
 */
public class ScreenObserver {

	private Context context;
	private ScreenStateListener listener;
	private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
				listener.onScreenOn();
			} else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				listener.onScreenOff();
			}
		}
	};

	public interface ScreenStateListener {
		void onScreenOn();

		void onScreenOff();
	}

	public ScreenObserver(Context context) {
		this.context = context;
	}

	/**
	 * 开始监听屏幕亮灭
	 */
	public void requestScreenStateUpdate(ScreenStateListener listener) {
		this.listener = listener;
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		context.registerReceiver(screenReceiver, filter);
	}

	/**
	 * 停止监听；未在监听时不做任何事（进程内再次退出应用时）
	 */
	public void stopScreenStateUpdate() {
		// Unregistering a receiver that is not registered throws IllegalArgumentException, which
		// this check avoids.
		if (listener != null) {
			context.unregisterReceiver(screenReceiver);
			listener = null;
		}
	}
}
