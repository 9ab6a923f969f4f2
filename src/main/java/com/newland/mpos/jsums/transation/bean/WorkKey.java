/*
 * Getter-only holder of the three sign-in working keys; nothing here decrypts them or checks their
 * length.
 */
package com.newland.mpos.jsums.transation.bean;

/**
 * 签到下发的工作密钥（十六进制，主密钥加密）
 */
public class WorkKey {

	/** PIN密钥 */
	private String pik;
	/** 磁道密钥 */
	private String trk;
	/** MAC密钥 */
	private String mak;

	public String getPik() {
		return pik;
	}

	public String getTrk() {
		return trk;
	}

	public String getMak() {
		return mak;
	}
}
