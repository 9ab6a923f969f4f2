/*
 * Carries the result of a service call as a Response or a CommonException, so that callers check
 * hasException instead of catching.
 */
package com.newland.mpos.jsums.services;

import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.transation.msg.Response;

/**
 * 服务返回对象
 * 
 */
public class ServiceReturn {
	private Response response;
	private CommonException exception;
	
	public ServiceReturn(Response response) {
		this(response, null);
	}
	
	public ServiceReturn(CommonException exception) {
		this(null, exception);
	}

	/**
	 * Nothing stops both values from being null, or both from being set. hasException looks only
	 * at the exception.
	 */
	public ServiceReturn(Response response, CommonException exception) {
		super();
		this.response = response;
		this.exception = exception;
	}
	
	public boolean hasException(){
		return exception != null;
	}

	public Response getResponse() {
		return response;
	}
	
	public void setResponse(Response response) {
		this.response = response;
	}

	public CommonException getException() {
		return exception;
	}
	
	public void setException(CommonException exception) {
		this.exception = exception;
	}
	
}
