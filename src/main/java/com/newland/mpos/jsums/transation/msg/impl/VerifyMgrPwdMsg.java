/*
 * Describes a PUT that has the server check a store manager password. Merchant and store fill the
 * path, the already encrypted password goes in the body under managerPwd, and the date and token
 * go in headers. The outcome is read from the response flag.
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
 * 主管密码校验接口：校验门店主管密码，密码为Password的加密形式
 */
@Url("${webServiceURL}/${version}/merchants/${merchantNo}/stores/${storeNo}/managerPwds/verifications")
public class VerifyMgrPwdMsg extends AbstractHttpMessage<HttpPut> {

	@ReqField(tag = ParamType.URL, paramName = "webServiceURL")
	public String webServiceURL;

	@ReqField(tag = ParamType.URL, paramName = "version")
	public String version;

	/**
	 * 商户编号
	 */
	@ReqField(tag = ParamType.URL, paramName = "merchantNo")
	public String merchantNo;

	/**
	 * 门店号
	 */
	@ReqField(tag = ParamType.URL, paramName = "storeNo")
	public String storeNo;

	/**
	 * 主管密码（{DES}…）
	 */
	@ReqField(tag = ParamType.ENTITY, paramName = "managerPwd")
	public String password;

	/**
	 * Same header pair as the other operator messages: the request time in the declared pattern
	 * and the access token.
	 */
	@ReqField(tag = ParamType.HEADER, paramName = "X-Xposp-Date", declare = "yyyy-MM-dd HH:mm:ss")
	public String date;

	@ReqField(tag = ParamType.HEADER, paramName = "X-Xposp-AccessToken")
	public String accessToken;

	public void setWebServiceURL(String webServiceURL) {
		this.webServiceURL = webServiceURL;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setMerchantNo(String merchantNo) {
		this.merchantNo = merchantNo;
	}

	public void setStoreNo(String storeNo) {
		this.storeNo = storeNo;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	/**
	 * Stores the string as given; putting it into the {DES} form is left to the caller.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public Response newResp() {
		// Returns a new response on each call, so one verification result cannot be mistaken for
		// another.
		return new VerifyMgrPwdResponse();
	}

	/**
	 * 应答体不读取，能解析即为成功；密码错误由errCode 1010 报出
	 */
	public static class VerifyMgrPwdResponse implements Response {

		/**
		 * Starts false and turns true on any parse call, since the JSON is ignored; a response
		 * that was never parsed reads as not verified.
		 */
		private boolean isVerityMgrPwdSuccess;

		public boolean isVerityMgrPwdSuccess() {
			return isVerityMgrPwdSuccess;
		}

		@Override
		public void parse(JSONObject json) throws JSONParseException {
			isVerityMgrPwdSuccess = true;
		}
	}
}
