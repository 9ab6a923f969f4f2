/*
 * Raw RSA encryption: the data bytes, read as an unsigned number, are raised to the public
 * exponent modulo the modulus.
 */
package com.newland;

import java.math.BigInteger;

/**
 * RSA公钥（裸RSA，不补位）：指数为十进制文本，模为十六进制文本
 */
public class PublicKey {

	private final BigInteger exponent;
	private final BigInteger modulus;

	public PublicKey(String exponent, String modulus) {
		this.exponent = new BigInteger(exponent);
		this.modulus = new BigInteger(modulus, 16);
	}

	/**
	 * 加密结果左补0至模长
	 */
	public byte[] doEncrypt(byte[] data) {
		byte[] c = new BigInteger(1, data).modPow(exponent, modulus).toByteArray();
		// Length of the modulus in bytes, e.g. 128 for a 1024-bit modulus. The copy right-aligns
		// the result, which drops any leading sign byte that toByteArray adds.
		byte[] rslt = new byte[(modulus.bitLength() + 7) / 8];
		int len = Math.min(c.length, rslt.length);
		System.arraycopy(c, c.length - len, rslt, rslt.length - len, len);
		return rslt;
	}
}
