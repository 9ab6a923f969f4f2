/*
 * Hashes the whole byte array and renders the 16-byte digest through CodecUtils.hexString, so the
 * text is uppercase.
 */
package com.newland.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要，结果为32位十六进制文本
 */
public class Md5 {

	public static String digest(byte[] data) {
		try {
			return CodecUtils.hexString(MessageDigest.getInstance("MD5").digest(data));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("MD5 not supported!", e);
		}
	}
}
