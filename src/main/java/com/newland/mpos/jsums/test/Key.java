package com.newland.mpos.jsums.test;

/**
 * 
 * ClassName: Key <br/> 
 * Function: 与平台通信使用的密钥. <br/> 
 * 
 */
public class Key {
	/**
	 * 平台:AppSecKey
	 */
	public static final String APP_SECRET_KEY = "YOUR_APP_SECRET_KEY";
	/**
	 * 平台:商户号
	 */
	public static final String MRCH_NO= "YOUR_MERCHANT_NO";
	/**
	 * 平台:货币类型
	 */
	public static final String CURRENCY= "156";
	/**
	 * 应用私钥.
	 */
	public static final String PRIVATE_KEY = "YOUR_PRIVATE_KEY";
}
