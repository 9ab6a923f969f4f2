/*
 * Formats a boolean field value as the text "true" or "false".
 */
package com.newland.base.formater;

public class BooleanFormatter extends Formatter<Boolean> {

	@Override
	public String format(Boolean value) {
		return value.toString();
	}
}
