package com.newland.mpos.jsums.transation.bean;

/**
 * 撤销交易记录：消费记录的各项，加被撤销交易的凭证号
 */
public class CancelLog extends Paylog {

	private static final long serialVersionUID = -2049371652398810544L;

	/** 原交易凭证号 */
	private String lastTransRefNo;
}
