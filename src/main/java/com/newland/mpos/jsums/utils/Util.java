/*
 * Static helpers for formatting and checking dates, card numbers, amounts, contact fields and
 * version strings. The date helpers format the device's current time with a new SimpleDateFormat
 * on each call. The string helpers return null or empty input unchanged, or reject it, rather than
 * throwing.
 */
package com.newland.mpos.jsums.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 通用工具：日期、卡号与金额的格式化及校验
 */
public class Util {

	/** 报文头 X-Xposp-Date 所用的当前时间，格式 yyyy-MM-dd HH:mm:ss */
	public static String date() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** 今天，格式 yyyy-MM-dd */
	public static String today() {
		return day(Calendar.getInstance());
	}

	/** 最近 n 周的起始日期 */
	public static String recentWeeks(int n) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.WEEK_OF_YEAR, -n);
		return day(c);
	}

	/** 最近 n 月的起始日期 */
	public static String recentMonths(int n) {
		Calendar c = Calendar.getInstance();
		// Calendar.add clamps the day of month, so one month back from a 31st lands on the shorter
		// month's last day.
		c.add(Calendar.MONTH, -n);
		return day(c);
	}

	private static String day(Calendar c) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
	}

	/** 银行卡号每 4 位以空格分隔 */
	public static String formatBankNo(String bankNo) {
		if (isEmpty(bankNo)) {
			return bankNo;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bankNo.length(); i++) {
			// A space goes before every fourth character after the first: "12345678901" gives
			// "1234 5678 901".
			if (i > 0 && i % 4 == 0) {
				sb.append(' ');
			}
			sb.append(bankNo.charAt(i));
		}
		return sb.toString();
	}

	/** 银行卡号的末 len 位 */
	public static String getBankTailNo(String bankNo, int len) {
		if (isEmpty(bankNo) || bankNo.length() <= len) {
			return bankNo;
		}
		return bankNo.substring(bankNo.length() - len);
	}

	/** 卡号只显示前 6 位与后 4 位，中间以 * 代替 */
	public static String formatCardNumberWithStar(String cardNo) {
		// Numbers of 10 digits or fewer come back unmasked; 16 digits give "123456******3456".
		if (isEmpty(cardNo) || cardNo.length() <= 10) {
			return cardNo;
		}
		StringBuilder sb = new StringBuilder(cardNo.substring(0, 6));
		for (int i = 6; i < cardNo.length() - 4; i++) {
			sb.append('*');
		}
		return sb.append(cardNo.substring(cardNo.length() - 4)).toString();
	}

	/** 金额保留两位小数；不是数字时原样返回，由 isAmountVaild 拒绝 */
	public static String formatAmount(String amount) {
		if (isEmpty(amount)) {
			return amount;
		}
		try {
			// HALF_UP on the exact decimal value: "12.5" gives "12.50" and "1.005" gives "1.01".
			return new java.math.BigDecimal(amount).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
		} catch (NumberFormatException e) {
			return amount;
		}
	}

	/** 金额：大于 0，最多两位小数 */
	public static boolean isAmountVaild(String amount) {
		// Allows up to ten integer digits and one or two decimals; "0.00" passes the pattern but
		// fails the positive check, while ".5" and "12." fail the pattern.
		return amount != null && amount.matches("\\d{1,10}(\\.\\d{1,2})?") && Double.parseDouble(amount) > 0;
	}

	/** 第三方应用传入的金额，规则与 isAmountVaild 相同 */
	public static boolean isPluginAmountValid(String amount) {
		return isAmountVaild(amount);
	}

	/** 银行卡号：15 到 19 位数字 */
	public static boolean checkCardNumber(String cardNo) {
		return cardNo != null && cardNo.matches("\\d{15,19}");
	}

	/** 手机号：1 开头的 11 位数字 */
	public static boolean checkPhoneNumber(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	public static boolean checkEmailAddress(String email) {
		return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/**
	 * 比较两个版本号（以 . 分隔，逐段按数字比较），a 比 b 新时返回 true
	 */
	public static boolean strCompare(String a, String b) {
		if (isEmpty(a) || isEmpty(b)) {
			// Only a non-empty a against an empty b counts as newer; two empty versions are equal.
			return !isEmpty(a) && isEmpty(b);
		}
		String[] x = a.trim().split("\\.");
		String[] y = b.trim().split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			// A missing segment reads as "0", so "1.2" and "1.2.0" are equal and the result is
			// false.
			String p = i < x.length ? x[i] : "0";
			String q = i < y.length ? y[i] : "0";
			int c;
			try {
				// Numeric segments compare by value, so "1.10" is newer than "1.9"; a segment that
				// is not a long falls back to String.compareTo.
				c = Long.compare(Long.parseLong(p), Long.parseLong(q));
			} catch (NumberFormatException e) {
				c = p.compareTo(q);
			}
			if (c != 0) {
				return c > 0;
			}
		}
		return false;
	}
}
