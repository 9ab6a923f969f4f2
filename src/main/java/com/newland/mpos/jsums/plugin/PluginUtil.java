/*
 * Returns to SplashActivity. CLEAR_TOP with SINGLE_TOP finishes the activities above an existing
 * SplashActivity in the task and reuses that instance.
 */
package com.newland.mpos.jsums.plugin;

import android.content.Context;
import android.content.Intent;

import com.newland.mpos.jsums.ui.activities.SplashActivity;

public class PluginUtil {
	/**
	 * 一旦调用，等同于返回SplashActivity
	 * @param context
	 */
	public static void finish(Context context){
		Intent intent = new Intent(context, SplashActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}
}
