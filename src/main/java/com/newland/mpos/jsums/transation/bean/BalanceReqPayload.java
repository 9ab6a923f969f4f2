/*
 * Holds the fields of a balance-inquiry request as plain strings: device identity (KSN, serial
 * number, IMEI, location), card data (PIN block, three track fields, EMV data, card sequence
 * number), request version, business code, timestamp and MAC. Callers fill it through the setters
 * and read it back through the getters. Nothing here validates, formats or derives a value, and
 * every field stays null until it is set.
 */
package com.newland.mpos.jsums.transation.bean;

/**
 * Description：余额查询请求参数 <br>
 */
public class BalanceReqPayload {
	private String reqVer;
	private String bizCode;
	private String deviceKsn;
	private String deviceSn;
	private String location;
	private String imei;
	private String pinblock;
	private String track2data;
	private String track3data;
	private String trackdata;
	private String emvTransInfo;
	private String timestamp;
	/**
	 * The MAC is stored as supplied; no method here computes it or checks it against the other
	 * fields.
	 */
	private String mac;
	/**
	 * cardSeqNum is declared after mac and is the one field that toString leaves out.
	 */
	private String cardSeqNum;
	public String getCardSeqNum() {
		return cardSeqNum;
	}

	public void setCardSeqNum(String cardSeqNum) {
		this.cardSeqNum = cardSeqNum;
	}

	public String getReqVer() {
		return reqVer;
	}

	public void setReqVer(String reqVer) {
		this.reqVer = reqVer;
	}

	public String getBizCode() {
		return bizCode;
	}

	public void setBizCode(String bizCode) {
		this.bizCode = bizCode;
	}

	public String getDeviceKsn() {
		return deviceKsn;
	}

	public void setDeviceKsn(String deviceKsn) {
		this.deviceKsn = deviceKsn;
	}

	public String getDeviceSn() {
		return deviceSn;
	}

	public void setDeviceSn(String deviceSn) {
		this.deviceSn = deviceSn;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getPinblock() {
		return pinblock;
	}

	public void setPinblock(String pinblock) {
		this.pinblock = pinblock;
	}

	public String getTrack2data() {
		return track2data;
	}

	public void setTrack2data(String track2data) {
		this.track2data = track2data;
	}

	public String getTrack3data() {
		return track3data;
	}

	public void setTrack3data(String track3data) {
		this.track3data = track3data;
	}

	public String getTrackdata() {
		return trackdata;
	}

	public void setTrackdata(String trackdata) {
		this.trackdata = trackdata;
	}

	public String getEmvTransInfo() {
		return emvTransInfo;
	}

	public void setEmvTransInfo(String emvTransInfo) {
		this.emvTransInfo = emvTransInfo;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	/**
	 * An unset field prints as the text null. Any set pinblock or track value, whatever it holds,
	 * prints as three asterisks, so the output shows whether the field was filled but not its
	 * content.
	 */
	@Override
	public String toString() {
		// toString masks pinblock and all three track fields, so logs of this object never carry
		// their values.
		return "BalanceReqPayload [reqVer=" + reqVer + ", bizCode=" + bizCode + ", deviceKsn=" + deviceKsn
				+ ", deviceSn=" + deviceSn + ", location=" + location + ", imei=" + imei + ", pinblock=" + (pinblock == null ? null : "***")
				+ ", track2data=" + (track2data == null ? null : "***") + ", track3data=" + (track3data == null ? null : "***") + ", trackdata=" + (trackdata == null ? null : "***")
				+ ", emvTransInfo=" + emvTransInfo + ", timestamp=" + timestamp + ", mac=" + mac + "]";
	}
}
