/*
 * Checked exception that carries an integer error code. The single-argument constructor takes its
 * message from ExceptionCode for that code.
 */
package com.newland.mpos.jsums;

/**
 * 通用异常：携带错误码，错误码的文字说明见 {@link ExceptionCode}
 */
public class CommonException extends Exception {
	private static final long serialVersionUID = 4312870912367052345L;

	private int code;

	public CommonException(int code) {
		super(ExceptionCode.getInstance().getErrMsg(code));
		this.code = code;
	}

	public CommonException(int code, String msg) {
		super(msg);
		this.code = code;
	}

	public CommonException(int code, String msg, Throwable cause) {
		super(msg, cause);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
