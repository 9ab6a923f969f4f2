/*
 * Service that only logs when it is created and when it is destroyed. Binding is refused because
 * onBind returns null, so the service can only be started and stopped.
 */
package com.newland.mpos.jsums;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.newland.mpos.jsums.log.Logger;
import com.newland.mpos.jsums.log.LoggerFactory;

/**
 * 应用主服务：随 App 启动，退出时停止
 */
public class MainService extends Service {
	private Logger logger = LoggerFactory.getLogger(MainService.class);

	@Override
	public void onCreate() {
		super.onCreate();
		logger.info("main service started");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		logger.info("main service stopped");
		super.onDestroy();
	}
}
