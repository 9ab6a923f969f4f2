package com.newland.mpos.jsums.transation.bean;

import java.io.Serializable;

/**
 * Request body for a payment; the payee fields must be filled when the payee is paid to an
 * account, and the amount stays a String.
 */
public class PaymentPayload implements Serializable {
	private static final long serialVersionUID = -360972013392533033L;

	/**
	 * 密码串
	 */
	private String payPwd;

	/**
	 * 收款人账号 收款方为账户付款时必填
	 */
	private String bnyAccNo;

	/**
	 * 收款人账户户名 收款方为账户付款时必填
	 */
	private String bnyAccName;

	/**
	 * 收款人开户行名称
	 */
	private String bnyBankName;

	/**
	 * 业务金额
	 */
	private String bnyAmount;

	/**
	 * 收款人开户行所在省
	 */
	private String province;

	/**
	 * 收款人开户行所在市
	 */
	private String city;
	
	/**
	 * The mac field is set and read as-is; this class never computes or checks it against the
	 * other fields.
	 */
	private String mac;

	/**
	 * @return the 密码串
	 */
	public String getPayPwd() {
		return payPwd;
	}

	/**
	 * @param 密码串
	 *            the payPwd to set
	 */
	public void setPayPwd(String payPwd) {
		this.payPwd = payPwd;
	}

	/**
	 * @return the 收款人账号 收款方为账户付款时必填
	 */
	public String getBnyAccNo() {
		return bnyAccNo;
	}

	/**
	 * @param 收款人账号
	 *            收款方为账户付款时必填 the bnyAccNo to set
	 */
	public void setBnyAccNo(String bnyAccNo) {
		this.bnyAccNo = bnyAccNo;
	}

	/**
	 * @return the 收款人账户户名 收款方为账户付款时必填
	 */
	public String getBnyAccName() {
		return bnyAccName;
	}

	/**
	 * @param bnyAccName
	 *            the bnyAccName to set
	 */
	public void setBnyAccName(String bnyAccName) {
		this.bnyAccName = bnyAccName;
	}

	/**
	 * @return the 收款人开户行名称
	 */
	public String getBnyBankName() {
		return bnyBankName;
	}

	/**
	 * @param bnyBankName
	 *            the bnyBankName to set
	 */
	public void setBnyBankName(String bnyBankName) {
		this.bnyBankName = bnyBankName;
	}

	/**
	 * @return the 业务金额
	 */
	public String getBnyAmount() {
		return bnyAmount;
	}

	/**
	 * @param 业务金额
	 *            the bnyAmount to set
	 */
	public void setBnyAmount(String bnyAmount) {
		this.bnyAmount = bnyAmount;
	}

	/**
	 * @return the 收款人开户行所在省
	 */
	public String getProvince() {
		return province;
	}

	/**
	 * @param 收款人开户行所在省
	 *            the province to set
	 */
	public void setProvince(String province) {
		this.province = province;
	}

	/**
	 * @return the 收款人开户行所在市
	 */
	public String getCity() {
		return city;
	}

	/**
	 * @param 收款人开户行所在市
	 *            the city to set
	 */
	public void setCity(String city) {
		this.city = city;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}
	
	

}
