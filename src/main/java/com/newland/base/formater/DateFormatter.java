/*
 * Prints a date with the pattern set on the formatter, or yyyyMMddHHmmss if none is set; each call
 * builds a new SimpleDateFormat.
 */
package com.newland.base.formater;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期按模式输出，未设模式时为yyyyMMddHHmmss
 */
public class DateFormatter extends Formatter<Date> {

	@Override
	public String format(Date value) {
		return new SimpleDateFormat(pattern == null ? "yyyyMMddHHmmss" : pattern).format(value);
	}
}
