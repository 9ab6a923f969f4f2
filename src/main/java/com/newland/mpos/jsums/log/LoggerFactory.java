package com.newland.mpos.jsums.log;

import android.util.Log;

/**
 * 日志工厂：以类名为标签写入 android.util.Log
 */
public class LoggerFactory {

	public static Logger getLogger(Class<?> clazz) {
		// The simple class name is the tag, for example "CrashHandler". Every call builds a new
		// Logger.
		final String tag = clazz.getSimpleName();
		return new Logger() {
			public void error(String msg) { Log.e(tag, msg); }
			public void error(String msg, Throwable e) { Log.e(tag, msg, e); }
			public void warn(String msg) { Log.w(tag, msg); }
			public void warn(String msg, Throwable e) { Log.w(tag, msg, e); }
			public void debug(String msg) { Log.d(tag, msg); }
			public void debug(String msg, Throwable e) { Log.d(tag, msg, e); }
			public void info(String msg) { Log.i(tag, msg); }
			public void info(String msg, Throwable e) { Log.i(tag, msg, e); }
		};
	}
}
