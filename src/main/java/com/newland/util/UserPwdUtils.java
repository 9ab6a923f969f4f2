/*
 * Encrypts a string with RSA and PKCS#1 v1.5 padding under a fixed public key built from the
 * embedded modulus and exponent 65537, returning hex text.
 */
package com.newland.util;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public class UserPwdUtils {
	
	private static final BigInteger public_exponent = new BigInteger("65537");
	private static final BigInteger modulus = new BigInteger("139510705639479885734799511386587175951874578656181821985935935670487965194678"
			+"872693595754726647391929169831290407320408676493113938244689480089312212709545451745924271296203186634839143708646"
			+"393682524904824004326314814244522091868326553838357360554355885020226998757727310285438283863424848529939834680957099");

	/**
	 * Prints the stack trace and returns null if the key cannot be built.
	 */
	private static PublicKey getPbulicKey(BigInteger modulus,BigInteger public_exponent){
		try{
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			RSAPublicKeySpec keySpec = new RSAPublicKeySpec(modulus, public_exponent);
			return keyFactory.generatePublic(keySpec);
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}
	
	public static String encrypt(String original){
		PublicKey key = getPbulicKey(modulus,public_exponent);
		
		byte[] rlstData = null;
		try {
			// PKCS#1 v1.5 padding needs the input to be at least 11 bytes shorter than the
			// modulus. The padding is random, so the same text gives different output on each
			// call.
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding"); 
			cipher.init(Cipher.ENCRYPT_MODE,key);  
			// getBytes uses the platform default charset.
			rlstData = cipher.doFinal(original.getBytes());  
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If encryption throws, the error is printed and null is passed on to hexString.
		return CodecUtils.hexString(rlstData);
	}
	
	public static void main(String[] args){
		String original = "123456";
		String encryptData = encrypt(original);
		System.out.println(encryptData);
	}
}
