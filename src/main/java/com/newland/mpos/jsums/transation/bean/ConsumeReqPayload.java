/*
 * Holds the parameters of a consume (purchase) request as plain strings and can render them as
 * JSON text. Callers fill the fields through the setters, then toJson copies twenty of them into
 * an org.json JSONObject and returns its string form. No value is checked, formatted or derived
 * here, so amount, currency and timestamp go out exactly as they were set.
 */
package com.newland.mpos.jsums.transation.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：消费请求参数 <br>
 */

public class ConsumeReqPayload {
	private String reqVer;
	private String bizCode;
	private String ordNo;
	private String transToken;
	private String mrchNo;
	private String storeNo;
	private String operatorNo;
	private String deviceSn;
	private String location;
	private String imei;
	/**
	 * The amount is a string and passes into the JSON unchanged, with no parsing, rounding or unit
	 * conversion.
	 */
	private String amount;
	private String pinblock;
	private String track2data;
	private String track3data;
	private String trackdata;
	private String emvTransInfo;
	private String timestamp;
	private String mac;
	private String currency;
	private String cardNo;
	/**
	 * cardSeqNum has accessors, but toJson never writes it, so it does not appear in the JSON
	 * output.
	 */
	private String cardSeqNum;
	public String getCardSeqNum() {
		return cardSeqNum;
	}

	public void setCardSeqNum(String cardSeqNum) {
		this.cardSeqNum = cardSeqNum;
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

	public String getOperatorNo() {
		return operatorNo;
	}

	public void setOperatorNo(String operatorNo) {
		this.operatorNo = operatorNo;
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

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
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

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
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

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}



	/**
	 * Each key is spelled exactly like its field name. A receiver that expects a different name,
	 * for example orderNo, will not find the value.
	 */
	public String toJson(){
		// org.json removes a key when put is given a null value, so an unset field is absent from
		// the output rather than present as null. For example, with only reqVer and amount set,
		// the result has just those two keys.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("reqVer", this.reqVer);
			jsonObject.put("bizCode", this.bizCode);
			jsonObject.put("ordNo", this.ordNo);
			jsonObject.put("transToken", this.transToken);
			jsonObject.put("mrchNo", this.mrchNo);
			jsonObject.put("storeNo", this.storeNo);
			jsonObject.put("operatorNo", this.operatorNo);
			jsonObject.put("deviceSn", this.deviceSn);
			jsonObject.put("location", this.location);
			jsonObject.put("imei", this.imei);
			jsonObject.put("amount", this.amount);
			jsonObject.put("pinblock", this.pinblock);
			jsonObject.put("track2data", this.track2data);
			jsonObject.put("track3data", this.track3data);
			jsonObject.put("trackdata", this.trackdata);
			jsonObject.put("emvTransInfo", this.emvTransInfo);
			jsonObject.put("timestamp", this.timestamp);
			jsonObject.put("mac", this.mac);
			jsonObject.put("currency", this.currency);
			jsonObject.put("cardNo", this.cardNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The key order in the returned string is decided by JSONObject, so callers should not
		// rely on it matching the order of the put calls.
		return jsonObject.toString();
	}
}
