/*
 * Holds one set of IC card (EMV) transaction values as strings: AID, verification and CVM results,
 * cryptogram, counter, interchange profile, label, sequence number, status info, unpredictable
 * number, issuer data, terminal capabilities, a transaction reference number and a script
 * execution result. ICScriptReqPayload collects these in a list and prints each one through the
 * toString here. Values are stored as given and never parsed or checked.
 */
package com.newland.mpos.jsums.transation.bean;

public class ICScript {
	private String aid; //AID
	private String trmlVerificationResult;// 终端验证结果(TVR)
	private String appCryptogram;// ARQC
	private String appTransactionCounter;// ATC
	private String appInterchangeProfile;// AIP
	private String appLabel;
	private String cardSequenceNumber;// 卡产品序列号
	private String transacStatusInfo;// 交易状态信息
	private String unpredictableNumber;// 不可预知数
	private String cvmResult;// 持卡人验证结果
	private String issuerAuthData;// 发卡行认证数据
	private String trmlCapabilities;// 终端性能
	private String issuerAppData;// 发卡行应用数据
	/**
	 * transRefNo has accessors like the other fields but is the one field that toString leaves
	 * out.
	 */
	private String transRefNo;
	/**
	 * Unlike the other fields, this name starts with an upper-case letter. Anything that reads
	 * field names directly sees ScriptExecuteRslt, while the accessors expose scriptExecuteRslt.
	 */
	private String ScriptExecuteRslt;// 脚本执行结果
	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getTrmlVerificationResult() {
		return trmlVerificationResult;
	}

	public void setTrmlVerificationResult(String trmlVerificationResult) {
		this.trmlVerificationResult = trmlVerificationResult;
	}

	public String getAppCryptogram() {
		return appCryptogram;
	}

	public void setAppCryptogram(String appCryptogram) {
		this.appCryptogram = appCryptogram;
	}

	public String getAppTransactionCounter() {
		return appTransactionCounter;
	}

	public void setAppTransactionCounter(String appTransactionCounter) {
		this.appTransactionCounter = appTransactionCounter;
	}

	public String getAppInterchangeProfile() {
		return appInterchangeProfile;
	}

	public void setAppInterchangeProfile(String appInterchangeProfile) {
		this.appInterchangeProfile = appInterchangeProfile;
	}

	public String getAppLabel() {
		return appLabel;
	}

	public void setAppLabel(String appLabel) {
		this.appLabel = appLabel;
	}

	public String getCardSequenceNumber() {
		return cardSequenceNumber;
	}

	public void setCardSequenceNumber(String cardSequenceNumber) {
		this.cardSequenceNumber = cardSequenceNumber;
	}

	public String getTransacStatusInfo() {
		return transacStatusInfo;
	}

	public void setTransacStatusInfo(String transacStatusInfo) {
		this.transacStatusInfo = transacStatusInfo;
	}

	public String getUnpredictableNumber() {
		return unpredictableNumber;
	}

	public void setUnpredictableNumber(String unpredictableNumber) {
		this.unpredictableNumber = unpredictableNumber;
	}

	public String getCvmResult() {
		return cvmResult;
	}

	public void setCvmResult(String cvmResult) {
		this.cvmResult = cvmResult;
	}

	public String getIssuerAuthData() {
		return issuerAuthData;
	}

	public void setIssuerAuthData(String issuerAuthData) {
		this.issuerAuthData = issuerAuthData;
	}

	public String getTrmlCapabilities() {
		return trmlCapabilities;
	}

	public void setTrmlCapabilities(String trmlCapabilities) {
		this.trmlCapabilities = trmlCapabilities;
	}

	public String getIssuerAppData() {
		return issuerAppData;
	}

	public void setIssuerAppData(String issuerAppData) {
		this.issuerAppData = issuerAppData;
	}

	public String getScriptExecuteRslt() {
		return ScriptExecuteRslt;
	}

	public void setScriptExecuteRslt(String scriptExecuteRslt) {
		// The parameter is lower-case, so the unqualified upper-case name on the left resolves to
		// the field and the assignment needs no this.
		ScriptExecuteRslt = scriptExecuteRslt;
	}
	public String getTransRefNo() {
		return transRefNo;
	}

	public void setTransRefNo(String transRefNo) {
		this.transRefNo = transRefNo;
	}
	@Override
	public String toString() {
		// The output is labelled TranScript rather than with the class name, so log searches for
		// these records need to use that label.
		return "TranScript [" +
				"aid="+aid+
				", trmlVerificationResult="
				+ trmlVerificationResult + ", appCryptogram=" + appCryptogram
				+ ", appTransactionCounter=" + appTransactionCounter
				+ ", appInterchangeProfile=" + appInterchangeProfile
				+ ", appLabel=" + appLabel + ", cardSequenceNumber="
				+ cardSequenceNumber + ", transacStatusInfo="
				+ transacStatusInfo + ", unpredictableNumber="
				+ unpredictableNumber + ", cvmResult=" + cvmResult
				+ ", issuerAuthData=" + issuerAuthData + ", trmlCapabilities="
				+ trmlCapabilities + ", issuerAppData=" + issuerAppData
				+ ", ScriptExecuteRslt=" + ScriptExecuteRslt +  "]";
	}
}
