/*
 * Holds the inputs of a payment as plain properties, each tagged through @ReqParams with a field
 * number and, for location, amount, timestamp and currency, a formatter class. Of the three
 * request classes, it is the only one with an amount (field 11, ISOAmountFormatter), alongside
 * currency (18) and card number (19). All getters come first and all setters follow; neither kind
 * checks or converts values. operatorName has no annotation, and mac has joinMac = false with no
 * field number.
 */
package com.newland.xposp.transfer.req;

import com.newland.base.formater.CoordinateFomatter;
import com.newland.base.formater.CurrencyFormatter;
import com.newland.base.formater.DateFormatter;
import com.newland.base.formater.ISOAmountFormatter;
import com.newland.base.util.Currency;
import com.newland.xposp.common.Coordinate;
import com.newland.xposp.webservice.v2.trans.model.AbstractTransferRequest;
import com.newland.xposp.webservice.v2.trans.model.ReqParams;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 
 * 功能描述:支付交易的请求
 *
 */
public class PaymentRequest extends AbstractTransferRequest {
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

	// 操作员名称
    private String operatorName;
	// 持卡人完整卡号
	@ReqParams(fieldNum = 19)
	private String cardNo;

	// 金额
	@ReqParams(fieldNum = 11, formatter = ISOAmountFormatter.class)
	private BigDecimal amount;
	// 货币
	@ReqParams(fieldNum = 18, formatter = CurrencyFormatter.class)
	private Currency currency;

    //发卡行卡片序列号
    @ReqParams(fieldNum = 22)
    private String cardSeqNum;

    //刷卡方式
    @ReqParams(fieldNum = 23)
    private String entryMode;

	public String getMrchNo() {
		return mrchNo;
	}

	public String getStoreNo() {
		return storeNo;
	}

	public String getTransToken() {
		return transToken;
	}

	public String getDeviceSn() {
		return deviceSn;
	}

	public String getDeviceKsn() {
		return deviceKsn;
	}

	public Currency getCurrency() {
		return currency;
	}

	/**
	 * Returns the BigDecimal exactly as set, with no scaling or rounding here; field 11's
	 * annotation names ISOAmountFormatter as its formatter.
	 */
	public BigDecimal getAmount() {
		return amount;
	}

	public String getImei() {
		return imei;
	}

	public Coordinate getLocation() {
		return location;
	}

	public String getTrack2Data() {
		return track2Data;
	}

	public String getTrack3Data() {
		return track3Data;
	}

	public String getTrackData() {
		return trackData;
	}

	public String getPinblock() {
		return pinblock;
	}

	public String getEmvTransInfo() {
		return emvTransInfo;
	}

	/**
	 * Returns the stored Date reference itself, so a caller that changes it also changes this
	 * request's field 17.
	 */
	public Date getTimestamp() {
		return timestamp;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getMac() {
		return mac;
	}

	/**
	 * Returns field 19 exactly as stored, the full card number string with no masking applied.
	 */
	public String getCardNo() {
		return cardNo;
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

	public void setMrchNo(String mrchNo) {
		this.mrchNo = mrchNo;
	}

	public void setStoreNo(String storeNo) {
		this.storeNo = storeNo;
	}

	public void setTransToken(String transToken) {
		this.transToken = transToken;
	}

	public void setDeviceSn(String deviceSn) {
		this.deviceSn = deviceSn;
	}

	public void setDeviceKsn(String deviceKsn) {
		this.deviceKsn = deviceKsn;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}

	/**
	 * Accepts any BigDecimal without checks, including null, zero, negative values and any scale.
	 */
	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setLocation(Coordinate location) {
		this.location = location;
	}

	public void setTrack2Data(String track2Data) {
		this.track2Data = track2Data;
	}

	public void setTrack3Data(String track3Data) {
		this.track3Data = track3Data;
	}

	public void setTrackData(String trackData) {
		this.trackData = trackData;
	}

	public void setPinblock(String pinblock) {
		this.pinblock = pinblock;
	}

	public void setEmvTransInfo(String emvTransInfo) {
		this.emvTransInfo = emvTransInfo;
	}

	/**
	 * Stores the caller's Date object rather than a copy. The field 17 pattern yyyyMMddHHmmss
	 * spells 14 digits from year down to second with no separators.
	 */
	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	/**
	 * mac is set apart from the numbered fields; its annotation gives joinMac = false and no field
	 * number.
	 */
	public void setMac(String mac) {
		this.mac = mac;
	}

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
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
     * Field 23 is the highest number used here. Fields 20 and 21, which the cancel request sets,
     * do not appear in this class.
     */
    public void setEntryMode(String entryMode) {
        this.entryMode = entryMode;
    }
}
