/*
 * Static helpers that read device state through Android system services. Most of them return a
 * fallback such as false, ANDROID_ID or "" instead of throwing when a service or value is missing.
 */
package com.newland.mpos.jsums.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.newland.mpos.jsums.App;

/**
 * 手机相关工具：网络、蓝牙、设备标识与版本
 */
public class PhoneUtil {

	public static boolean isTablet(Context context) {
		// Masking keeps only the size bits, so both large and xlarge screens count as tablets.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/** 设备标识：取不到 IMEI 时用 ANDROID_ID */
	public static String getIMEI(Context context) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			id = tm.getDeviceId();
		} catch (RuntimeException e) {
			// 无权限读取 IMEI
		}
		// The catch covers the SecurityException of a missing phone permission and a null
		// TelephonyManager; either one, or an empty id, falls back to ANDROID_ID.
		if (Util.isEmpty(id)) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id;
	}

	public static boolean isBluetoothEnable() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null && adapter.isEnabled();
	}

	public static boolean isNetworkEnable() {
		// Uses the application context, so the caller needs no Context; a missing service or no
		// active network yields false.
		ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
