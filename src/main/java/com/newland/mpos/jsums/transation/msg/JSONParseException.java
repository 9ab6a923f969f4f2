/*
 * Exception for JSON that cannot be read or built, whose base code is fixed while the caller's
 * specific code is kept in the public field code.
 */
package com.newland.mpos.jsums.transation.msg;

import com.newland.mpos.jsums.CommonException;
import com.newland.mpos.jsums.ExceptionCode;

/**
 * json解析异常，当从服务器返回的消息无法解析为json时，或者解析失败。抛出json解析异常
 *
 */
public class JSONParseException extends CommonException {
	
	private static final long serialVersionUID = 5400830332547775903L;
	public int code;
	
	/**
	 * The base code is always JSON_PACKAGE_OR_PARSE_FAILED; the caller's code is kept separately
	 * and returned by getCode.
	 */
	public JSONParseException(int code,String msg) {
		super(ExceptionCode.JSON_PACKAGE_OR_PARSE_FAILED, msg);
		this.code=code;
	}

	public JSONParseException(int code,String msg,Throwable e) {
		super(ExceptionCode.JSON_PACKAGE_OR_PARSE_FAILED,msg,e);
		this.code=code;
	}
	
	public JSONParseException(int code){
		super(ExceptionCode.JSON_PACKAGE_OR_PARSE_FAILED);
		this.code=code;
	}
	
	@Override
	public int getCode(){
		return this.code;
	}
	
	/**
	 * Prefixes the caller's code, e.g. code 5 puts "code = 5," before the inherited message.
	 */
	@Override
	public String getLocalizedMessage(){
		return "code = "+this.code+","+super.getLocalizedMessage();
	}

}
