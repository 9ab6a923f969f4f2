/*
 * Mutable holder for what card reading and PIN entry produce. Values go in through setters and
 * come out through getters, with no checking or conversion here. Byte arrays are stored by
 * reference, so a caller that later clears or reuses an array changes what this object holds.
 */
package com.newland.mpos.jsums.transation.bean;

/**
 * 读卡所得的卡数据（磁条卡或IC卡）及密码输入结果
 */
public class CardData {

	/**
	 * Card number as delivered by the reader; no format or length check happens here.
	 */
	private String cardNo;
	/** 账户散列标识，密码输入时使用 */
	private String accoutHashId;
	/** IC卡55域数据（TLV） */
	private byte[] icCardData;
	private byte[] trackData;
	private byte[] trackData1;
	/** 二磁道密文 */
	private byte[] trackData2;
	private byte[] trackData3;
	/** 卡片序列号 */
	private String serialNo;
	/** 有效期 YYMM */
	private String expiredDate;
	/** 密码块 */
	private byte[] pin;
	/**
	 * Set separately from pin; nothing here ties it to pin.length, so the two can disagree if
	 * callers set them inconsistently.
	 */
	private int pinLength;

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getAccoutHashId() {
		return accoutHashId;
	}

	public void setAccoutHashId(String accoutHashId) {
		this.accoutHashId = accoutHashId;
	}

	public byte[] getIcCardData() {
		return icCardData;
	}

	public void setIcCardData(byte[] icCardData) {
		this.icCardData = icCardData;
	}

	public void setTrackData(byte[] trackData) {
		this.trackData = trackData;
	}

	public void setTrackData1(byte[] trackData1) {
		this.trackData1 = trackData1;
	}

	public byte[] getTrackData2() {
		return trackData2;
	}

	public void setTrackData2(byte[] trackData2) {
		this.trackData2 = trackData2;
	}

	public void setTrackData3(byte[] trackData3) {
		this.trackData3 = trackData3;
	}

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public void setExpiredDate(String expiredDate) {
		this.expiredDate = expiredDate;
	}

	public byte[] getPin() {
		return pin;
	}

	public void setPin(byte[] pin) {
		this.pin = pin;
	}

	public int getPinLength() {
		return pinLength;
	}

	public void setPinLength(int pinLength) {
		this.pinLength = pinLength;
	}
}
