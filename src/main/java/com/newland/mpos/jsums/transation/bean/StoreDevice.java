/*
 * Holds the serial numbers, maker name and product name of one POS device as plain strings with
 * getters and setters. Unlike the other beans here, it is not Serializable.
 */
package com.newland.mpos.jsums.transation.bean;

/**
 * POS机和门店经营者信息 
 */
public class StoreDevice {

	private String devSn;//设备序列号
    private String devKsn;//硬件序列号
    private String firmName;//厂商名字
    private String prodName;//产品名字
    
	public String getDevSn() {
		return devSn;
	}
	public void setDevSn(String devSn) {
		this.devSn = devSn;
	}
	public String getDevKsn() {
		return devKsn;
	}
	public void setDevKsn(String devKsn) {
		this.devKsn = devKsn;
	}
	public String getFirmName() {
		return firmName;
	}
	public void setFirmName(String firmName) {
		this.firmName = firmName;
	}
	public String getProdName() {
		return prodName;
	}
	public void setProdName(String prodName) {
		this.prodName = prodName;
	}
	
}
