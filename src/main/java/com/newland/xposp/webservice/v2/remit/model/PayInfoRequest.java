/*
 * Remittance request whose annotated fields the inherited packUp reads by reflection. Nine fields
 * join the signature, in field-number order: transToken (4), mrchNo (5), storeNo (6), location
 * (9), imei (10), payPwd (24), rmtAccNo (25), bnyAccNo (26) and bnyAmt (27). The other annotated
 * fields go only into the JSON. Fields left null are skipped entirely.
 */
package com.newland.xposp.webservice.v2.remit.model;

import com.newland.base.formater.BooleanFormatter;
import com.newland.base.formater.CNYAmountFormatter;
import com.newland.base.formater.CoordinateFomatter;
import com.newland.xposp.common.Coordinate;
import com.newland.xposp.webservice.v2.remit.SignCaculatedCallback;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * While this is the runtime class, packUp sees the fields below; an instance of a subclass would
 * expose only the subclass's own fields.
 */
public class PayInfoRequest extends AbstractRemitTransfer implements
		Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 商户编号
	 */
	@RemitParam(fieldNum = 5, joinSign = true)
	private String mrchNo;
	/**
	 * 门店编号
	 */
	@RemitParam(fieldNum = 6, joinSign = true)
	private String storeNo;
	/**
	 * 交易令牌
	 */
	@RemitParam(fieldNum = 4, joinSign = true)
	private String transToken;
	/**
	 * IMEI
	 */
	@RemitParam(fieldNum = 10, joinSign = true)
	private String imei;
	/**
	 * 地理坐标
	 */
	@RemitParam(fieldNum = 9, joinSign = true, formatter = CoordinateFomatter.class)
	private Coordinate location;
	/**
	 * 支付密码
	 */
	@RemitParam(fieldNum = 24, joinSign = true)
	private String payPwd;
	/**
	 * 汇款人账户
	 */
	@RemitParam(fieldNum = 25, joinSign = true)
	private String rmtAccNo;
	/**
	 * 汇款人银行名称
	 */
	@RemitParam
	private String rmtBankName;
	/**
	 * 收款人账户
	 */
	@RemitParam(fieldNum = 26, joinSign = true)
	private String bnyAccNo;
	/**
	 * 收款人户名
	 */

	@RemitParam
	private String bnyAccName;
	/**
	 * 收款银行名称
	 */

	@RemitParam
	private String bnyBankName;
	/**
	 * 收款银行所在省
	 */

	@RemitParam
	private String bnyBankProvince;
	/**
	 * 收款银行所在市
	 */

	@RemitParam
	private String bnyBankCity;
	/**
	 * 汇款金额
	 */

	@RemitParam(fieldNum = 27, joinSign = true, formatter = CNYAmountFormatter.class)
	private BigDecimal bnyAmt;
	/**
	 * 是否收藏收款人账户
	 */

	@RemitParam(formatter = BooleanFormatter.class)
	private Boolean isFavoriteBnyAcc;
	/**
	 * 签名数据
	 */
	@RemitParam
	private String signData;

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

	public String getTransToken() {
		return transToken;
	}

	public void setTransToken(String transToken) {
		this.transToken = transToken;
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

	/**
	 * Rendered by CoordinateFomatter, and that text is both the JSON value and field 9 of the
	 * signed bytes.
	 */
	public void setLocation(Coordinate location) {
		this.location = location;
	}

	public String getPayPwd() {
		return payPwd;
	}

	/**
	 * The value is signed as field 24 and also written to the JSON.
	 */
	public void setPayPwd(String payPwd) {
		this.payPwd = payPwd;
	}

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

	public String getBnyAccName() {
		return bnyAccName;
	}

	public void setBnyAccName(String bnyAccName) {
		this.bnyAccName = bnyAccName;
	}

	public String getBnyBankName() {
		return bnyBankName;
	}

	public void setBnyBankName(String bnyBankName) {
		this.bnyBankName = bnyBankName;
	}

	public BigDecimal getBnyAmt() {
		return bnyAmt;
	}

	/**
	 * Formatted by CNYAmountFormatter; the formatted string, not the BigDecimal, is what field 27
	 * signs.
	 */
	public void setBnyAmt(BigDecimal bnyAmt) {
		this.bnyAmt = bnyAmt;
	}

	public String getBnyBankProvince() {
		return bnyBankProvince;
	}

	public void setBnyBankProvince(String bnyBankProvince) {
		this.bnyBankProvince = bnyBankProvince;
	}

	public String getBnyBankCity() {
		return bnyBankCity;
	}

	public void setBnyBankCity(String bnyBankCity) {
		this.bnyBankCity = bnyBankCity;
	}

	public Boolean getIsFavoriteBnyAcc() {
		return isFavoriteBnyAcc;
	}

	/**
	 * Formatted by BooleanFormatter and never signed, since its annotation keeps the joinSign
	 * default.
	 */
	public void setIsFavoriteBnyAcc(Boolean isFavoriteBnyAcc) {
		this.isFavoriteBnyAcc = isFavoriteBnyAcc;
	}

	public String getSignData() {
		return signData;
	}

	/**
	 * Output only if non-null and never signed, as its annotation keeps the defaults.
	 */
	public void setSignData(String signData) {
		this.signData = signData;
	}

	/**
	 * With only mrchNo, rmtAccNo and bnyAccNo set, the other fields are reported null and skipped.
	 * The signed bytes are therefore the bitmap for fields 5, 25 and 26, followed by those three
	 * formatted values in that order.
	 */
	public static void main(String[] args) {
		PayInfoRequest request = new PayInfoRequest();
		request.setMrchNo("898320153991702");
		request.setRmtAccNo("6222123456789012345");
		request.setBnyAccNo("6222123456789012346");
		// The callback ignores its input, so the output's signData is just the hex of its fixed
		// array.
		String rlst = request.packUp(new SignCaculatedCallback() {
			@Override
			public byte[] doSign(byte[] orignSignedData) {
				return new byte[8];
			}
		});
		// Prints the JSON object, which ends with the signData key.
		System.out.println(rlst);
	}
}
