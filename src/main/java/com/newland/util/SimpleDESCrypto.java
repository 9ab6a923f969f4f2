/*
 * Holds one DES key and runs encrypt and decrypt through crypt, which builds a fresh cipher on
 * each call; a block-size or key error comes back as RuntimeException.
 */
package com.newland.util;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 单倍长DES（ECB，不补位），数据长度须为8的倍数
 */
public class SimpleDESCrypto {

	private final SecretKeySpec key;

	public SimpleDESCrypto(byte[] key) {
		// Arrays.copyOf keeps the first 8 key bytes and pads a shorter key with zero bytes.
		this.key = new SecretKeySpec(Arrays.copyOf(key, 8), "DES");
	}

	public byte[] encrypt(byte[] data) {
		return crypt(Cipher.ENCRYPT_MODE, data);
	}

	public byte[] decrypt(byte[] data) {
		return crypt(Cipher.DECRYPT_MODE, data);
	}

	private byte[] crypt(int mode, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
			cipher.init(mode, key);
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new RuntimeException("DES failed!", e);
		}
	}
}
