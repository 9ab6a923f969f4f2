package com.newland.mpos.jsums.controllers;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.newland.mpos.jsums.App;
import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.component.CommonDialogClickListener;
import com.newland.mpos.jsums.component.UiTools;
import com.newland.mpos.jsums.log.Logger;
import com.newland.mpos.jsums.log.LoggerFactory;
import com.newland.mpos.jsums.transation.http.HttpTransfer;
import com.newland.mpos.jsums.transation.msg.impl.QueryAppVersionMsg;

import org.apache.http.client.methods.HttpGet;

/**
 * 版本检测：向后台查询应用版本（appId 为包名），与本机 versionCode 比较。
 * 低于最低版本必须升级，低于当前版本可选升级；升级打开应用市场的本应用页面。
 */
public class AppVersionManager implements PreferenceManager.OnActivityResultListener {

	/**
	 * Only results with this request code are handled here. Others get false and are left to other
	 * listeners.
	 */
	private static final int REQUEST_UPDATE = 0x5301;

	private Logger logger = LoggerFactory.getLogger(AppVersionManager.class);
	private Activity activity;
	private IVersionCallback callback;
	/**
	 * The query runs on a worker thread. Posting to the main looper keeps the dialog and both
	 * callbacks on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public interface IVersionCallback {
		/** 不再继续：用户拒绝必须的升级，或已去升级 */
		void checkVersionFinish();

		/** 无需升级，或取消可选的升级：继续 */
		void checkVersionCanceled();
	}

	public AppVersionManager(Activity activity) {
		this.activity = activity;
	}

	public void registerCallback(IVersionCallback callback) {
		this.callback = callback;
	}

	/**
	 * Asks the backend on a worker thread; the answer reaches the callback on the main thread. When
	 * the backend cannot be asked, the check does not hold the app back.
	 */
	public void queryAppVersion() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				QueryAppVersionMsg msg = new QueryAppVersionMsg(App.webServiceURL, App.webServiceVersion,
						activity.getPackageName());
				try {
					final QueryAppVersionMsg.QueryAppVersionResponse resp =
							(QueryAppVersionMsg.QueryAppVersionResponse) new HttpTransfer<HttpGet>().transate(msg);
					handler.post(new Runnable() {
						@Override
						public void run() {
							answer(resp.getMinVer(), resp.getCurrVer());
						}
					});
				} catch (CommonException e) {
					// A failed query is logged and then handled like "no upgrade needed", so the
					// app carries on.
					logger.warn("app version query failed: " + e.getCode(), e);
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.checkVersionCanceled();
						}
					});
				}
			}
		}).start();
	}

	private void answer(int minVer, int currVer) {
		int installed;
		try {
			// The app's own package is always installed, so NameNotFoundException is rethrown
			// unchecked.
			installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		logger.info("app version " + installed + ", server min " + minVer + " current " + currVer);
		// Example with server min 10 and current 14: installed 14 continues, installed 12 is
		// offered an optional upgrade, and installed 9 must upgrade.
		if (installed >= currVer) {
			callback.checkVersionCanceled();
			return;
		}
		// 低于最低版本：不升级就不能继续
		final boolean required = installed < minVer;
		String question = required ? "发现新版本，当前版本已停止使用\n是否立即升级？" : "发现新版本\n是否立即升级？";
		UiTools.showCommonDialog(activity, question, new CommonDialogClickListener() {
			@Override
			public void onOk() {
				update();
			}

			@Override
			public void onCancel() {
				if (required) {
					callback.checkVersionFinish();
				} else {
					callback.checkVersionCanceled();
				}
			}
		});
	}

	private void update() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
		activity.startActivityForResult(intent, REQUEST_UPDATE);
	}

	/**
	 * Back from the store page: the new version starts afresh, so this one goes no further. The
	 * callback removes this listener from the activity's list, so it runs once the activity has gone
	 * through that list.
	 */
	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_UPDATE) {
			return false;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.checkVersionFinish();
			}
		});
		return true;
	}
}
