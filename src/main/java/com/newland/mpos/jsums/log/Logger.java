/*
 * Logging contract with error, warn, debug and info levels, each taking a message and optionally a
 * Throwable.
 */
package com.newland.mpos.jsums.log;

public interface Logger {
	
	public void error(String msg);
	
	public void error(String msg, Throwable e);
	
	public void warn(String msg);
	
	public void warn(String msg, Throwable e);
	
	public void debug(String msg);
	
	public void debug(String msg, Throwable e);
	
	public void info(String msg);
	
	public void info(String msg, Throwable e);
}
