package com.newland.mpos.jsums.transation.bean;

import java.io.Serializable;

/**
 * Getters and setters for the province and city are named getProvince and getCity, but they back
 * the bnyBankProvince and bnyBankCity fields.
 */
public class ReceiptAccount implements Serializable {
	private static final long serialVersionUID = -5325076471586633557L;

	/**
	 * 收款人账号-入账人账号 收款方为账户付款时必填
	 */
	private String bnyAccNo;

	/**
	 * 收款人姓名-入账人户名
	 */
	private String bnyAccName;

	/**
	 * 收款人开户行名称 收款方为账户付款时必填
	 */
	private String bnyBankName;

	/**
	 * 收款人开户行所在省 账户付款时必填
	 */
	private String bnyBankProvince;

	/**
	 * 收款人开户行所在市
	 */
	private String bnyBankCity;

	/**
	 * 付款人账号
	 */
	private String rmtAccNo;

	/**
	 * @return the 收款人账号-入账人账号 收款方为账户付款时必填
	 */
	public String getBnyAccNo() {
		return bnyAccNo;
	}

	/**
	 * @param 入账人账号
	 *            the bnyAccNo to set
	 */
	public void setBnyAccNo(String bnyAccNo) {
		this.bnyAccNo = bnyAccNo;
	}

	/**
	 * @return the 收款人姓名-入账人户名
	 */
	public String getBnyAccName() {
		return bnyAccName;
	}

	/**
	 * @param 入账人户名
	 *            the bnyAccName to set
	 */
	public void setBnyAccName(String bnyAccName) {
		this.bnyAccName = bnyAccName;
	}

	/**
	 * @return the 收款人开户行名称 收款方为账户付款时必填
	 */
	public String getBnyBankName() {
		return bnyBankName;
	}

	/**
	 * @param 收款人开户行名称
	 *            收款方为账户付款时必填 the bnyBankName to set
	 */
	public void setBnyBankName(String bnyBankName) {
		this.bnyBankName = bnyBankName;
	}

	/**
	 * @return the 收款人开户行所在省 账户付款时必填
	 */
	public String getProvince() {
		// The accessor name differs from the field name, so reflection or JSON mapping keyed by
		// field name sees bnyBankProvince, not province.
		return bnyBankProvince;
	}

	/**
	 * @param 收款人开户行所在省
	 *            账户付款时必填 the bnyBankProvince to set
	 */
	public void setProvince(String bnyBankProvince) {
		this.bnyBankProvince = bnyBankProvince;
	}

	/**
	 * @return the 收款人开户行所在市
	 */
	public String getCity() {
		return bnyBankCity;
	}

	/**
	 * @param 收款人开户行所在市
	 *            the bnyBankCity to set
	 */
	public void setCity(String bnyBankCity) {
		this.bnyBankCity = bnyBankCity;
	}

	/**
	 * @return the 付款人账号
	 */
	public String getRmtAccNo() {
		return rmtAccNo;
	}

	/**
	 * @param 付款人账号
	 *            the rmtAccNo to set
	 */
	public void setRmtAccNo(String rmtAccNo) {
		this.rmtAccNo = rmtAccNo;
	}

}
