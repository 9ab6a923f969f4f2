/*
 * Defines a PUT request to a merchant's store path that carries new store name, address and
 * contact details, plus the reply object. webServiceURL, version, merchantNo and storeNo are
 * URL-tagged and line up with the @Url template placeholders, the access token and date go in
 * X-Xposp headers, and the five store and contact fields are ENTITY values. newResp supplies an
 * UpdateStoreInfoResponse whose parse marks success without reading the body.
 */
package com.newland.mpos.jsums.transation.msg.impl;

import com.newland.mpos.jsums.transation.msg.AbstractHttpMessage;
import com.newland.mpos.jsums.transation.msg.JSONParseException;
import com.newland.mpos.jsums.transation.msg.ReqField;
import com.newland.mpos.jsums.transation.msg.ReqField.ParamType;
import com.newland.mpos.jsums.transation.msg.Response;
import com.newland.mpos.jsums.transation.msg.Url;

import org.apache.http.client.methods.HttpPut;
import org.json.JSONObject;

/**
 * 门店信息更新接口
 */
@Url("${webServiceURL}/${version}/merchants/${merchantNo}/stores/${storeNo}")
public class UpdateStoreInfoMsg extends AbstractHttpMessage<HttpPut> {

	/**
	 * Web服务URL
	 */
	@ReqField(tag = ParamType.URL, paramName = "webServiceURL", declare = "Web服务UR")
	public String webServiceURL;
	/**
	 * 接口协议版本，目前为v2
	 */
	@ReqField(tag = ParamType.URL, paramName = "version", declare = "接口协议版本，目前为v2")
	public String version;
	/**
	 * <pre>
	 * http头 X-Xposp-AccessToken
	 * </pre>
	 */
	@ReqField(tag = ParamType.HEADER, paramName = "X-Xposp-AccessToken")
	public String accessToken;
	/**
	 * <pre>
	 * 当前时间
	 * </pre>
	 */
	@ReqField(tag = ParamType.HEADER, paramName = "X-Xposp-Date")
	public String date;

//	商户门店名称
	@ReqField(tag = ParamType.ENTITY, paramName = "storeName")
	public String storeName;
//	商户门店地址
	@ReqField(tag = ParamType.ENTITY, paramName = "storeAddr")
	public String storeAddr;
//	商户联系人姓名
	@ReqField(tag = ParamType.ENTITY, paramName = "lnkmName")
	public String lnkmName;
//	商户联系人电话
	@ReqField(tag = ParamType.ENTITY, paramName = "lnkmMobile")
	public String lnkmMobile;
//	商户联系人邮箱
	@ReqField(tag = ParamType.ENTITY, paramName = "lnkmEmail")
	public String lnkmEmail;
//	商户门店号
	@ReqField(tag = ParamType.URL, paramName = "storeNo", declare = "")
	public String storeNo;
	/**
	 * 商户编号
	 */
	@ReqField(tag = ParamType.URL, paramName = "merchantNo", declare = "")
	public String merchantNo;


	public String getWebServiceURL() {
		return webServiceURL;
	}
	public void setWebServiceURL(String webServiceURL) {
		this.webServiceURL = webServiceURL;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getAccessToken() {
		return accessToken;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}


	/**
	 * storeNo is URL-tagged, so it fills the ${storeNo} segment of the path instead of being sent
	 * among the ENTITY values.
	 */
	public void setStoreNo(String storeNo) {
		this.storeNo = storeNo;
	}
	public String getStoreNo(String storeNo) {
		return this.storeNo;
	}
	public String getStoreName() {
		return storeName;
	}
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
	public String getStoreAddr() {
		return storeAddr;
	}
	public void setStoreAddr(String storeAddr) {
		this.storeAddr = storeAddr;
	}
	public String getLnkmName() {
		return lnkmName;
	}
	public void setLnkmName(String lnkmName) {
		this.lnkmName = lnkmName;
	}
	public String getLnkmMobile() {
		return lnkmMobile;
	}
	public void setLnkmMobile(String lnkmMobile) {
		this.lnkmMobile = lnkmMobile;
	}
	public String getLnkmEmail() {
		return lnkmEmail;
	}
	public void setLnkmEmail(String lnkmEmail) {
		this.lnkmEmail = lnkmEmail;
	}
	public String getMerchantNo() {
		return merchantNo;
	}
	public void setMerchantNo(String merchantNo) {
		this.merchantNo = merchantNo;
	}

	@Override
	public Response newResp() {
		return new UpdateStoreInfoResponse();
	}


	/**
	 * Unlike the private flags of the other reply classes shown, success is a public field, so
	 * callers can read or change it directly as well as through the accessors.
	 */
	public static class UpdateStoreInfoResponse implements Response {
		/**
		 * Starts false, so a response object that was never parsed reports failure.
		 */
		public boolean success = false;

		public boolean isSuccess() {
			return success;
		}
		public void setSuccess(boolean success) {
			this.success = success;
		}
		/**
		 * Sets success to true for any JSON object passed in; no key of the body is checked.
		 */
		@Override
		public void parse(JSONObject json) throws JSONParseException {
			success = true;
		}
	}
}
