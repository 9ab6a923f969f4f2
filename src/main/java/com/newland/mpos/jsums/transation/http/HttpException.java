package com.newland.mpos.jsums.transation.http;

import com.newland.mpos.jsums.CommonException;

/**
 * http异常
 *
 */
public class HttpException extends CommonException {
	private static final long serialVersionUID = -2596236331450614524L;

	/**
	 * HTTP status or a negative internal code; getCode returns this, not the -1005 passed to the
	 * parent.
	 */
	public int code;

    public HttpException(int httpCode,String message){
        super(-1005,message);
        this.code = httpCode;
    }

    public HttpException(int code,String message, Throwable cause){
        super(-1005,message, cause);
        this.code = code;
    }
    
    public HttpException (int code) {
    	super(-1005);
    	this.code = code;
    }
    
    @Override
    public int getCode(){
    	return this.code;
    }
}
