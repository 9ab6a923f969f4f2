/*
 * Unchecked exception that carries only a message and no cause.
 */
package com.newland.pay.tools.pensigner;

public class JBigConvertException extends RuntimeException {

    private static final long serialVersionUID = 1L;

	public JBigConvertException(String s) {
		super(s);
	}
}
