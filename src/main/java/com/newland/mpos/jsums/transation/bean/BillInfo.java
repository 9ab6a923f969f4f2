/*
 * Holds the details of one card transaction: merchant, store, terminal and operator identity,
 * issuing and acquiring banks, card number and expiry, batch, flow, authorization and reference
 * numbers, amount, transfer channel, signature data and IC script data. Every field is a String
 * with a plain getter and setter. Nothing here checks or converts a value, so amounts and dates
 * keep whatever format the caller supplied.
 */
package com.newland.mpos.jsums.transation.bean;

/**
 * There is no constructor and no toString override, so a new instance has all 25 fields null and
 * prints in the default Object form.
 */
public class BillInfo {
	private String acquiringBank;
	/**
	 * The amount is text, not a number; this class does no parsing, rounding or currency handling.
	 */
	private String amount;
	private String authNo;
	private String batchNo;
	private String cardNo;
	private String elecSignData;
	private String entryMode;
	private String expireDate;
	/**
	 * flowNo and transToken are both documented as voucher numbers, and refNo and transRefNo both
	 * as reference numbers. Each pair is still two independent fields, so setting one leaves the
	 * other unchanged.
	 */
	private String flowNo;
	/**
	 * The IC script data is kept as a single string here; this field does not hold or link to
	 * ICScript objects.
	 */
	private String icScript;
	private String issuingBank;
	private String mrchName;
	private String mrchNo;
	private String operatorName;
	private String operatorNo;
	/**
	 * The field is orderNo but its accessors are getOrdNo and setOrdNo. Mappers that work from
	 * accessor names therefore see the property as ordNo, while field-based ones see orderNo.
	 */
	private String orderNo;
	private String refNo;
	private String storeName;
	private String storeNo;
	private String timestamp;
	private String transRefNo;
	private String transToken;
	/**
	 * transType is the one field with no descriptive doc on its accessors, and its allowed values
	 * are not constrained here.
	 */
	private String transType;
	private String transferChannel;
	private String trmnlNo;

	/**
	 * 商户号
	 * @return
	 */
	public String getMrchNo() {
		return mrchNo;
	}

	public void setMrchNo(String mrchNo) {
		this.mrchNo = mrchNo;
	}

	/**
	 * 商户名称
	 * @return
	 */
	public String getMrchName() {
		return mrchName;
	}

	public void setMrchName(String mrchName) {
		this.mrchName = mrchName;
	}

	/**
	 * 终端号
	 * @return
	 */
	public String getTrmnlNo() {
		return trmnlNo;
	}

	public void setTrmnlNo(String trmnlNo) {
		this.trmnlNo = trmnlNo;
	}

	/**
	 * 操作号
	 * @return
	 */
	public String getOperatorNo() {
		return operatorNo;
	}

	public void setOperatorNo(String operatorNo) {
		this.operatorNo = operatorNo;
	}

	/**
	 * 发卡行
	 * @return
	 */
	public String getIssuingBank() {
		return issuingBank;
	}

	public void setIssuingBank(String issuingBank) {
		this.issuingBank = issuingBank;
	}

	/**
	 * 收单行
	 * @return
	 */
	public String getAcquiringBank() {
		return acquiringBank;
	}

	public void setAcquiringBank(String acquiringBank) {
		this.acquiringBank = acquiringBank;
	}

	/**
	 * 卡号
	 * @return
	 */
	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	/**
	 * 卡有效期
	 * @return
	 */
	public String getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	/**
	 * 批次号
	 * @return
	 */
	public String getBatchNo() {
		return batchNo;
	}

	public void setBatchNo(String batchNo) {
		this.batchNo = batchNo;
	}

	/**
	 * 流水号(凭证号)
	 * @return
	 */
	public String getFlowNo() {
		return flowNo;
	}

	public void setFlowNo(String flowNo) {
		this.flowNo = flowNo;
	}

	/**
	 * 授权码
	 * @return
	 */
	public String getAuthNo() {
		return authNo;
	}

	public void setAuthNo(String authNo) {
		this.authNo = authNo;
	}

	/**
	 * 交易参考号
	 * @return
	 */
	public String getRefNo() {
		return refNo;
	}

	public void setRefNo(String refNo) {
		this.refNo = refNo;
	}

	/**
	 * 时间戳
	 * @return
	 */
	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * 交易金额
	 * @return 交易金额
	 */
	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	/**
	 * 电子签名数据
	 * @return 电子签名数据
	 */
	public String getElecSignData() {
		return elecSignData;
	}

	public void setElecSignData(String elecSignData) {
		this.elecSignData = elecSignData;
	}

	/**
	 * 交易参照号
	 * @return 交易参照号
	 */
	public String getTransRefNo() {
		return transRefNo;
	}

	public void setTransRefNo(String transRefNo) {
		this.transRefNo = transRefNo;
	}

	/**
	 * 交易凭证号
	 * @return 交易凭证号
	 */
	public String getTransToken() {
		return transToken;
	}

	public void setTransToken(String transToken) {
		this.transToken = transToken;
	}

	public String getTransType() {
		return transType;
	}

	public void setTransType(String transType) {
		this.transType = transType;
	}

	/**
	 * 转账渠道
	 * @return 转账渠道
	 */
	public String getTransferChannel() {
		return transferChannel;
	}

	public void setTransferChannel(String transferChannel) {
		this.transferChannel = transferChannel;
	}

	/**
	 * 订单号
	 * @return 订单号
	 */
	public String getOrdNo() {
		return orderNo;
	}

	public void setOrdNo(String ordNo) {
		this.orderNo = ordNo;
	}

	/**
	 * 操作员名称
	 * @return 操作员名称
	 */
	public String getOperatorName() {
		return operatorName;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	/**
	 * 门店号
	 * @return 门店号
	 */
	public String getStoreNo() {
		return storeNo;
	}

	public void setStoreNo(String storeNo) {
		this.storeNo = storeNo;
	}

	/**
	 * 门店名称
	 * @return 门店名称
	 */
	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	/**
	 * 获取卡号的输入方式
	 * @return
	 */
	public String getEntryMode() {
		return entryMode;
	}

	/**
	 * 设置卡号的输入方式
	 * @param entryMode
	 */
	public void setEntryMode(String entryMode) {
		this.entryMode = entryMode;
	}

	/**
	 * 返回脚本交易数据
	 * @return
	 */
	public String getIcScript() {
		return icScript;
	}

	/**
	 * 设置脚本交易数据
	 * @param icScript
	 */
	public void setIcScript(String icScript) {
		this.icScript = icScript;
	}
}
