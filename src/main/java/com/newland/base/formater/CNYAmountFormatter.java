/*
 * Rounds an amount half-up to two decimals and prints it without exponent notation, e.g. 1.005
 * gives 1.01.
 */
package com.newland.base.formater;

import java.math.BigDecimal;

/**
 * 金额（元）保留两位小数，如12.5元为12.50
 */
public class CNYAmountFormatter extends Formatter<BigDecimal> {

	@Override
	public String format(BigDecimal value) {
		return value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}
