/*
 * Subclasses Paylog without adding fields, so a cancellation record carries exactly the same data.
 */
package com.newland.mpos.jsums.transation.bean;

/**
 * 撤销交易记录：各项同消费记录
 */
public class CancelLog extends Paylog {

	private static final long serialVersionUID = -2049371652398810544L;
}
