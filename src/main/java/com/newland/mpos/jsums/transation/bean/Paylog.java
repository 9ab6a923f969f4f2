/*
 * Serializable record of a consume transaction, filled reflectively by Gson from server reply
 * keys. Field names must match those keys exactly, because Gson ignores unknown keys and a renamed
 * field would silently stay null. Every value, amounts included, is kept as a string for callers
 * to parse. CancelLog extends it unchanged.
 */
package com.newland.mpos.jsums.transation.bean;

import java.io.Serializable;

/**
 * 消费交易记录：由Gson按服务器应答的键名填充
 */
public class Paylog implements Serializable {

	/**
	 * Changing this makes previously serialized Paylog and CancelLog instances unreadable.
	 */
	private static final long serialVersionUID = 3580271496253154418L;

	/** 交易令牌 */
	private String transToken;
	/** 交易凭证号（16位） */
	private String transRefNo;
	/** 订单号（插件交易） */
	private String orderNo;
	private String mrchNo;
	private String mrchName;
	private String storeNo;
	private String storeName;
	private String operatorNo;
	private String operatorName;
	private String cardNo;
	/** 金额（元），如12.50 */
	private String amount;
	private String currency;
	/** 交易时间 yyyy-MM-dd HH:mm:ss */
	private String timestamp;
	/** 交易状态，见TransStatus */
	private String status;
	/** 应答码，如2000 */
	private String transCode;
	/** IC卡二次授权数据（十六进制TLV） */
	private String emvTransInfo;
	/** 电子签名状态：0未签名 */
	private String elecSignStatus;
	private String entryMode;

	public String getTransToken() {
		return transToken;
	}

	public String getTransRefNo() {
		return transRefNo;
	}

	public String getMrchNo() {
		return mrchNo;
	}

	public String getMrchName() {
		return mrchName;
	}

	public String getStoreName() {
		return storeName;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getAmount() {
		return amount;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getStatus() {
		return status;
	}

	public String getTransCode() {
		return transCode;
	}

	public String getEmvTransInfo() {
		return emvTransInfo;
	}

	public String getElecSignStatus() {
		return elecSignStatus;
	}

	/**
	 * This is the only setter, so elecSignStatus is the one field callers can change after
	 * parsing.
	 */
	public void setElecSignStatus(String elecSignStatus) {
		this.elecSignStatus = elecSignStatus;
	}
}
