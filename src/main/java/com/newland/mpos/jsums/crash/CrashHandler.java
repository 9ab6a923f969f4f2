package com.newland.mpos.jsums.crash;

import android.content.Context;

import com.newland.mpos.jsums.log.Logger;
import com.newland.mpos.jsums.log.LoggerFactory;

/**
 * 全局异常处理：记录未捕获的异常，再交给原来的处理器结束进程
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * The single instance is created when the class loads.
	 */
	private static CrashHandler instance = new CrashHandler();

	private Logger logger = LoggerFactory.getLogger(CrashHandler.class);
	private Thread.UncaughtExceptionHandler defaultHandler;
	private String packageName;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		packageName = context.getPackageName();
		// 已是默认处理器时不再接管，以免转交给自己
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			// The previous handler is kept so the usual crash handling still runs after logging.
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		logger.error(packageName + " crashed in thread " + thread.getName(), ex);
		// This is null when no default handler existed before init. Then the crash is only logged.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
