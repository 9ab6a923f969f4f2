package com.newland.mpos.jsums.transation.http;

import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.ExceptionCode;

/**
 * http异常
 *
 */
public class HttpException extends CommonException {
	private static final long serialVersionUID = -2596236331450614524L;

	/**
	 * HTTP status or a negative internal code; getCode returns this, not the SERVER_HTTP_ERROR
	 * passed to the parent.
	 */
	public int code;

    public HttpException(int httpCode,String message){
        super(ExceptionCode.SERVER_HTTP_ERROR,message);
        this.code = httpCode;
    }

    public HttpException(int code,String message, Throwable cause){
        super(ExceptionCode.SERVER_HTTP_ERROR,message, cause);
        this.code = code;
    }
    
    public HttpException (int code) {
    	super(ExceptionCode.SERVER_HTTP_ERROR);
    	this.code = code;
    }
    
    @Override
    public int getCode(){
    	return this.code;
    }
}
