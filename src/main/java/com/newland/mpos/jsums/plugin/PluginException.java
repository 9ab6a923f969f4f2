/*
 * Plugin-layer exception that keeps its own integer code; getCode returns that field rather than
 * whatever CommonException stores.
 */
package com.newland.mpos.jsums.plugin;

import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.ExceptionCode;

public class PluginException extends CommonException{
	
	
	private static final long serialVersionUID = 7477298119379562991L;
	private int code;
	
	
	/**
	 * Passes the generic PLUGIN_ERROR to the parent but keeps code, so getCode reports the
	 * caller's value.
	 */
	public PluginException(int code){
		super(ExceptionCode.PLUGIN_ERROR);
		this.code = code;
	}
	
	public PluginException(int code, String msg, Throwable e) {
		super(code, msg, e);
		this.code = code;
	}
	
	public PluginException(int code, String errorMsg){
		super(code, errorMsg);
		this.code = code;
		
	}
	
	@Override
	public int getCode() {
		return code;
	}

}
