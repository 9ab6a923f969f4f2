/*
 * Holds the details of one payment result: payer and payee account numbers and bank names, the
 * amount, status and time, plus a payee account name, province and city. Every value, including
 * the amount and the timestamp, is kept as a plain string with no parsing or checks. The class is
 * Serializable, so the whole object can be passed between components.
 */
package com.newland.mpos.jsums.transation.bean;

import java.io.Serializable;

/**
 * 返回值信息
 *
 */
public class PaymentInfo implements Serializable{
	/**
	 * A fixed serial version keeps serialized copies readable after the class is recompiled.
	 * Change it only when old serialized forms must be rejected.
	 */
	private static final long serialVersionUID = -175710937353523344L;
	
	/**
	 * 付款人账号
	 */
	private String rmtAccNo;
	/**
	 * 付款人银行名称
	 */
	private String rmtBankName;	
	/**
	 * 收款人账号
	 */
	private String bnyAccNo;
	/**
	 * 收款人行名
	 */
	private String bnyBankName;	
	/**
	 * 业务金额
	 */
	private String bnyAmt;
	/**
	 * 交易状态 
	 */
	private String transStatus;
	/**
	 * 交易时间
	 */
	private String timestamp;
	/**
	 * These three fields have no comment but work like the others: each setter stores the value
	 * exactly as given, and null is allowed.
	 */
	private String bnyAccName;
	private String province;
	private String city;
	
	public String getRmtAccNo() {
		return rmtAccNo;
	}
	public void setRmtAccNo(String rmtAccNo) {
		this.rmtAccNo = rmtAccNo;
	}
	public String getRmtBankName() {
		return rmtBankName;
	}
	public void setRmtBankName(String rmtBankName) {
		this.rmtBankName = rmtBankName;
	}
	public String getBnyAccNo() {
		return bnyAccNo;
	}
	public void setBnyAccNo(String bnyAccNo) {
		this.bnyAccNo = bnyAccNo;
	}
	public String getBnyBankName() {
		return bnyBankName;
	}
	public void setBnyBankName(String bnyBankName) {
		this.bnyBankName = bnyBankName;
	}
	public String getBnyAmt() {
		return bnyAmt;
	}
	public void setBnyAmt(String bnyAmt) {
		this.bnyAmt = bnyAmt;
	}
	public String getTransStatus() {
		return transStatus;
	}
	public void setTransStatus(String transStatus) {
		this.transStatus = transStatus;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	
	public String getBnyAccName() {
		return bnyAccName;
	}
	public void setBnyAccName(String bnyAccName) {
		this.bnyAccName = bnyAccName;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	
}
