/*
 * Encrypts whole 8-byte blocks, so data must be a multiple of 8 bytes; key or data errors surface
 * as RuntimeException.
 */
package com.newland.util;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES（ECB，不补位）：8字节密钥即单DES，16字节为K1K2K1，24字节为K1K2K3
 */
public class DesUtils {

	public static byte[] tripDesEncrypt(byte[] data, byte[] key) {
		byte[] key24 = new byte[24];
		for (int i = 0; i < 24; i++) {
			// The index wraps first at 16 and then at the key length, which yields the layouts
			// above; an empty key throws ArithmeticException here.
			key24[i] = key[(key.length == 24 ? i : i % 16) % key.length];
		}
		try {
			Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key24, "DESede"));
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new RuntimeException("3DES failed!", e);
		}
	}
}
