/*
 * Prints a currency as the numeric code that its getCodeN method returns.
 */
package com.newland.base.formater;

import com.newland.base.util.Currency;

/**
 * 币种输出为ISO 4217数字代码，如人民币为156
 */
public class CurrencyFormatter extends Formatter<Currency> {

	@Override
	public String format(Currency value) {
		return value.getCodeN();
	}
}
