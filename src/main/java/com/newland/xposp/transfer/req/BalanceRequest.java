/*
 * Holds the inputs of a balance inquiry as plain properties, each tagged with a @ReqParams field
 * number and, for location, timestamp and currency, a formatter class, so code that reads the
 * annotations can map the object to numbered request fields. Values enter only through the setters
 * and leave through the getters, with no checks or conversion in between. mac is the one annotated
 * field that has joinMac = false and no field number.
 */
package com.newland.xposp.transfer.req;

import com.newland.base.formater.CoordinateFomatter;
import com.newland.base.formater.CurrencyFormatter;
import com.newland.base.formater.DateFormatter;
import com.newland.base.util.Currency;
import com.newland.xposp.common.Coordinate;
import com.newland.xposp.webservice.v2.trans.model.AbstractTransferRequest;
import com.newland.xposp.webservice.v2.trans.model.ReqParams;

import java.util.Date;

/**
 * Uses field numbers 1, 2, 7 to 10, 12 to 19, 22 and 23, and has no order, merchant, store, token
 * or amount properties. A balance request therefore carries only version, business code, device,
 * card, PIN and time data.
 */
public class BalanceRequest extends AbstractTransferRequest {
	// 接口版本号
	@ReqParams(fieldNum = 1)
	private String reqVer;
	// 业务代码
	@ReqParams(fieldNum = 2)
	private String bizCode;
	// 设备序列号
	@ReqParams(fieldNum = 7)
	private String deviceSn;
	// 设备终端密钥
	@ReqParams(fieldNum = 8)
	private String deviceKsn;
	// 终端坐标
	@ReqParams(fieldNum = 9, formatter = CoordinateFomatter.class)
	private Coordinate location;
	// IMEI
	@ReqParams(fieldNum = 10)
	private String imei;
	// 密码加密串
	@ReqParams(fieldNum = 12)
	private String pinblock;
	// 2磁道数据
	@ReqParams(fieldNum = 13)
	private String track2Data;
	// 3磁道数据
	@ReqParams(fieldNum = 14)
	private String track3Data;
	// 原始磁道数据
	@ReqParams(fieldNum = 15)
	private String trackData;
	// ic 卡交易信息
	@ReqParams(fieldNum = 16)
	private String emvTransInfo;
	// 时间戳
	@ReqParams(fieldNum = 17, formatter = DateFormatter.class, formatPattern = "yyyyMMddHHmmss")
	private Date timestamp;
	// 交易货币
	@ReqParams(fieldNum = 18, formatter = CurrencyFormatter.class)
	private Currency currency;
	// 卡号
	@ReqParams(fieldNum = 19)
	private String cardNo;
	// 卡片序列号
	@ReqParams(fieldNum = 22)
	private String cardSeqNum;
	// 刷卡方式
	@ReqParams(fieldNum = 23)
	private String entryMode;
	// 数据效验码
	@ReqParams(joinMac = false)
	private String mac;

	public String getBizCode() {
		return bizCode;
	}

	public void setBizCode(String bizCode) {
		this.bizCode = bizCode;
	}

	public String getReqVer() {
		return reqVer;
	}

	public void setReqVer(String reqVer) {
		this.reqVer = reqVer;
	}

	public String getDeviceSn() {
		return deviceSn;
	}

	public void setDeviceSn(String deviceSn) {
		this.deviceSn = deviceSn;
	}

	public String getDeviceKsn() {
		return deviceKsn;
	}

	public void setDeviceKsn(String deviceKsn) {
		this.deviceKsn = deviceKsn;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getTrack2Data() {
		return track2Data;
	}

	public void setTrack2Data(String track2Data) {
		this.track2Data = track2Data;
	}

	public String getTrack3Data() {
		return track3Data;
	}

	public void setTrack3Data(String track3Data) {
		this.track3Data = track3Data;
	}

	public String getTrackData() {
		return trackData;
	}

	public void setTrackData(String trackData) {
		this.trackData = trackData;
	}

	public String getPinblock() {
		return pinblock;
	}

	public void setPinblock(String pinblock) {
		this.pinblock = pinblock;
	}

	public String getEmvTransInfo() {
		return emvTransInfo;
	}

	public void setEmvTransInfo(String emvTransInfo) {
		this.emvTransInfo = emvTransInfo;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	/**
	 * Stores the given Date reference itself, so changing that Date afterwards also changes this
	 * request's field 17 value. The annotation's pattern yyyyMMddHHmmss, in
	 * java.text.SimpleDateFormat notation, spells 14 digits from year down to second with no
	 * separators.
	 */
	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	public String getMac() {
		return mac;
	}

	/**
	 * mac is set separately from the numbered fields; its annotation gives joinMac = false rather
	 * than a field number.
	 */
	public void setMac(String mac) {
		this.mac = mac;
	}

	public Coordinate getLocation() {
		return location;
	}

	public void setLocation(Coordinate location) {
		this.location = location;
	}

	public Currency getCurrency() {
		return currency;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCardSeqNum() {
		return cardSeqNum;
	}

	public void setCardSeqNum(String cardSeqNum) {
		this.cardSeqNum = cardSeqNum;
	}

	public String getEntryMode() {
		return entryMode;
	}

	/**
	 * Like every setter in this class it stores the value unchecked, so null or an empty string is
	 * kept exactly as given.
	 */
	public void setEntryMode(String entryMode) {
		this.entryMode = entryMode;
	}

}
