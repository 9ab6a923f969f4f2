/*
 * Formats any value with its own toString.
 */
package com.newland.base.formater;

public class StringFormatter extends Formatter<Object> {

	@Override
	public String format(Object value) {
		return value.toString();
	}
}
