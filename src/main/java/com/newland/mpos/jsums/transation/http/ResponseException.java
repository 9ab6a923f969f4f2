package com.newland.mpos.jsums.transation.http;

import com.newland.mpos.jsums.CommonException;

/**
 * 解析响应的异常 
 *
 */
public class ResponseException extends CommonException{

	private static final long serialVersionUID = -604276868153637286L;
	/**
	 * Holds the caller's error code, e.g. -1101 for unparseable JSON; getCode returns it in place
	 * of the -1006 given to the parent.
	 */
	public int errCode;

    public ResponseException(int code,String message){
        super(-1006, message);
        this.errCode = code;
    }

    public ResponseException(int code,String message, Throwable cause){
        super(-1006,message,cause);
        this.errCode = code;
    }

    public ResponseException(int code) {
    	super(-1006);
    	this.errCode = code;
    }
    
    @Override
    public int getCode(){
    	return this.errCode;
    }
}
