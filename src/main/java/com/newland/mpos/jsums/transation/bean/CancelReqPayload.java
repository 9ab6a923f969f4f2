/*
 * Holds the parameters of a cancellation request as plain strings: the order and voucher to
 * cancel, merchant and store numbers, device identity, the original transaction's reference
 * number, card data (PIN block, three track fields, EMV data), timestamp and MAC. The class has
 * only getters, setters and toString. No field is validated or tied to another, and each stays
 * null until it is set. Compared with the consume request, it carries deviceKsn and lastTransRefNo
 * but has no amount, operator, currency or card number.
 */
package com.newland.mpos.jsums.transation.bean;

/**
 * Description：撤销请求参数 <br>
 */

public class CancelReqPayload {
	private String reqVer; //请求报文版本
	private  String bizCode;  //业务码
	private  String ordNo;  //订单号
	private  String transToken;  //交易凭证号
	private  String mrchNo;  //商户号
	private  String storeNo;  //门店号
	private  String deviceKsn;  //设备KSN
	private  String deviceSn; //sn
	private  String location;  //经纬度
	private  String imei; //IMEI
	/**
	 * This is the only field that links back to the transaction being cancelled. Because there is
	 * no amount field, nothing in this payload states how much is reversed.
	 */
	private  String lastTransRefNo;  //原交易参考号
	private  String pinblock; //PINBLOCK密文
	private  String track2data; //二磁道密文数据
	private  String track3data; //三磁道密文数据
	private  String trackdata;  //一磁道密文数据
	private  String emvTransInfo;  //IC卡交易数据
	private  String timestamp; //时间戳
	/**
	 * Like the other fields, the MAC is stored as supplied and is never computed or verified here.
	 */
	private  String mac; //MAC
	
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

	public String getOrdNo() {
		return ordNo;
	}

	public void setOrdNo(String ordNo) {
		this.ordNo = ordNo;
	}

	public String getTransToken() {
		return transToken;
	}

	public void setTransToken(String transToken) {
		this.transToken = transToken;
	}

	public String getMrchNo() {
		return mrchNo;
	}

	public void setMrchNo(String mrchNo) {
		this.mrchNo = mrchNo;
	}

	public String getStoreNo() {
		return storeNo;
	}

	public void setStoreNo(String storeNo) {
		this.storeNo = storeNo;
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

	public String getLastTransRefNo() {
		return lastTransRefNo;
	}

	public void setLastTransRefNo(String lastTransRefNo) {
		this.lastTransRefNo = lastTransRefNo;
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

	@Override
	public String toString() {
		// Lists all eighteen fields in declaration order, with unset fields shown as the text
		// null.
		return "CancelReqPayload [reqVer=" + reqVer + ", bizCode="
				+ bizCode + ", ordNo=" + ordNo + ", transToken=" + transToken
				+ ", mrchNo=" + mrchNo + ", storeNo=" + storeNo + ", deviceKsn=" + deviceKsn
				+ ", deviceSn=" + deviceSn + ", location=" + location
				+ ", imei=" + imei + ", lastTransRefNo=" + lastTransRefNo + ", pinblock=" + pinblock
				+ ", track2data=" + track2data + ", track3data=" + track3data
				+ ", trackdata=" + trackdata + ", emvTransInfo=" + emvTransInfo
				+ ", timestamp=" + timestamp + ", mac=" + mac
				+ "]";
	}

}
