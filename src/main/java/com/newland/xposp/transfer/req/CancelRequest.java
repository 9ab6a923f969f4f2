/*
 * Holds the inputs of a cancel request as plain properties whose @ReqParams annotations give each
 * one a field number and, for location and timestamp, a formatter. Besides the device, card and
 * PIN data, it carries an order number, token, merchant and store, the earlier transaction's
 * reference number (field 20) and a manager password (field 21). The setters store values
 * unchecked and the getters return them unchanged.
 */
package com.newland.xposp.transfer.req;

import com.newland.base.formater.CoordinateFomatter;
import com.newland.base.formater.DateFormatter;
import com.newland.xposp.common.Coordinate;
import com.newland.xposp.webservice.v2.trans.model.AbstractTransferRequest;
import com.newland.xposp.webservice.v2.trans.model.ReqParams;

import java.util.Date;

/**
 * Fields are declared out of number order (5, 6, 1, 2, 4, ...), so a field's number must be read
 * from its annotation, not from its position in the source. operatorName has no annotation, and
 * mac has joinMac = false with no number.
 */
public class CancelRequest extends AbstractTransferRequest {

	// 商户号
	@ReqParams(fieldNum = 5)
	private String mrchNo;

	// 门店号
	@ReqParams(fieldNum = 6)
	private String storeNo;

	// 接口版本号
	@ReqParams(fieldNum = 1)
	private String reqVer;

	// 业务代码
	@ReqParams(fieldNum = 2)
	private String bizCode;

	// 订单交易秘钥
	@ReqParams(fieldNum = 4)
	private String transToken;

	// 设备序列号
	@ReqParams(fieldNum = 7)
	private String deviceSn;

	// 设备终端密钥
	@ReqParams(fieldNum = 8)
	private String deviceKsn;

	// IMEI
	@ReqParams(fieldNum = 10)
	private String imei;

	// 终端坐标
	@ReqParams(fieldNum = 9, formatter = CoordinateFomatter.class)
	private Coordinate location;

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

	// 订单号
	@ReqParams(fieldNum = 3)
	private String orderNo;

	// 数据效验码
	@ReqParams(joinMac = false)
	private String mac;

	// 原交易流水号
    @ReqParams(fieldNum = 20)
	private String lastTransRefNo;

	// 操作员名称
	private String operatorName;

	// 发卡行卡片序列号
    @ReqParams(fieldNum = 22)
    private String cardSeqNum;

	//刷卡方式
    @ReqParams(fieldNum = 23)
    private String entryMode;

	//回转管理员密码
    @ReqParams(fieldNum = 21)
    private String managerPwd;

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

	public String getTransToken() {
		return transToken;
	}

	public void setTransToken(String transToken) {
		this.transToken = transToken;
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

	public Coordinate getLocation() {
		return location;
	}

	public void setLocation(Coordinate location) {
		this.location = location;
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
	 * Stores the caller's Date object rather than a copy, so later changes to it show up in field
	 * 17. The pattern yyyyMMddHHmmss spells 14 digits from year down to second.
	 */
	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	/**
	 * Returns field 20, the original transaction's reference number per its source comment,
	 * exactly as passed to the setter.
	 */
	public String getLastTransRefNo() {
		return lastTransRefNo;
	}

	public void setLastTransRefNo(String lastTransRefNo) {
		this.lastTransRefNo = lastTransRefNo;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	public String getManagerPwd() {
		return managerPwd;
	}

	/**
	 * Stores field 21 as given. No setter in this class checks or transforms its argument, so null
	 * and empty values pass straight through.
	 */
	public void setManagerPwd(String managerPwd) {
		this.managerPwd = managerPwd;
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
     * Field 23; together with cardSeqNum (22), it holds the highest field numbers used in this
     * class.
     */
    public void setEntryMode(String entryMode) {
        this.entryMode = entryMode;
    }
}
