/*
 * Converts between bytes and uppercase hex text, two characters per byte.
 */
package com.newland.util;

/**
 * 字节与十六进制文本互转
 */
public class CodecUtils {

	/**
	 * 十六进制字符表，下标即半字节的值
	 */
	public static final char[] SIMBASE16_TABLE = "0123456789ABCDEF".toCharArray();

	public static String hexString(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			sb.append(SIMBASE16_TABLE[(b >> 4) & 0xF]);
			sb.append(SIMBASE16_TABLE[b & 0xF]);
		}
		return sb.toString();
	}

	public static byte[] hex2byte(String hex) {
		// An odd-length string drops its last character; both letter cases parse, and a non-hex
		// pair throws NumberFormatException.
		byte[] rslt = new byte[hex.length() / 2];
		for (int i = 0; i < rslt.length; i++) {
			rslt[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return rslt;
	}
}
