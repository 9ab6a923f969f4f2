/*
 * The unscaled value at two decimals is the amount in cents, e.g. 12.345 rounds to 12.35 and
 * prints as 000000001235.
 */
package com.newland.base.formater;

import java.math.BigDecimal;

/**
 * 金额（元）输出为12位以分为单位、左补0的数字，如12.5元为000000001250
 */
public class ISOAmountFormatter extends Formatter<BigDecimal> {

	@Override
	public String format(BigDecimal value) {
		return String.format("%012d", value.setScale(2, BigDecimal.ROUND_HALF_UP).unscaledValue());
	}
}
