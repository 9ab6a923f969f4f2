/*
 * Row of locally stored CA public key data, shaped like ICAid plus an expiry string. The value
 * stays hex TLV text, and nothing here parses it or checks the expiry.
 */
package com.newland.mpos.jsums.transation.bean;

/**
 * IC卡CA公钥，取自本地库
 */
public class ICPublicKey {

	private String _id;// 编号
	private String value;// 参数TLV（十六进制）
	private String tag9F06;// AID/RID

	private String expiredTime;// 有效期

	public void setExpiredTime(String expiredTime) {
		this.expiredTime = expiredTime;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getTag9F06() {
		return tag9F06;
	}

	public void setTag9F06(String tag9F06) {
		this.tag9F06 = tag9F06;
	}
}
