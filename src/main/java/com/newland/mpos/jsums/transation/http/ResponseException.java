package com.newland.mpos.jsums.transation.http;

import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.ExceptionCode;

/**
 * 解析响应的异常 
 *
 */
public class ResponseException extends CommonException{

	private static final long serialVersionUID = -604276868153637286L;
	/**
	 * Holds the caller's error code, e.g. JSON_PACKAGE_OR_PARSE_FAILED for unparseable JSON;
	 * getCode returns it in place of the RESP_ERROR given to the parent.
	 */
	public int errCode;

    public ResponseException(int code,String message){
        super(ExceptionCode.RESP_ERROR, message);
        this.errCode = code;
    }

    public ResponseException(int code,String message, Throwable cause){
        super(ExceptionCode.RESP_ERROR,message,cause);
        this.errCode = code;
    }

    public ResponseException(int code) {
    	super(ExceptionCode.RESP_ERROR);
    	this.errCode = code;
    }
    
    @Override
    public int getCode(){
    	return this.errCode;
    }
}
