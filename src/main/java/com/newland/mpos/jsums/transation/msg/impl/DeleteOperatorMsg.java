/*
 * Describes one DELETE that removes an operator. Unlike AddOperatorMsg, loginName is a URL field
 * filling the last path segment, and no field is tagged ENTITY, so the request carries no body.
 * The date and access token travel as headers, and newResp supplies a response whose flag is set
 * when it is parsed.
 */
package com.newland.mpos.jsums.transation.msg.impl;

import com.newland.mpos.jsums.transation.msg.AbstractHttpMessage;
import com.newland.mpos.jsums.transation.msg.JSONParseException;
import com.newland.mpos.jsums.transation.msg.ReqField;
import com.newland.mpos.jsums.transation.msg.ReqField.ParamType;
import com.newland.mpos.jsums.transation.msg.Response;
import com.newland.mpos.jsums.transation.msg.Url;

import org.apache.http.client.methods.HttpDelete;
import org.json.JSONObject;

/**
 * 删除操作员接口
 */
@Url("${webServiceURL}/${version}/merchants/${merchantNo}/stores/${storeNo}/operators/${loginName}")
public class DeleteOperatorMsg extends AbstractHttpMessage<HttpDelete> {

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
	 * 操作员登录名
	 */
	@ReqField(tag = ParamType.URL, paramName = "loginName")
	public String loginName;

	/**
	 * Same header pair as AddOperatorMsg: the request time in the declared pattern and the access
	 * token.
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

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	@Override
	public Response newResp() {
		// Returns a new response on each call; its isDeleteSuccess flag starts false.
		return new DeleteOperatorResponse();
	}

	/**
	 * 应答体不读取，能解析即为成功
	 */
	public static class DeleteOperatorResponse implements Response {

		/**
		 * Becomes true on any parse call because the JSON is never read; a response that was never
		 * parsed reports false.
		 */
		private boolean isDeleteSuccess;

		public boolean isDeleteSuccess() {
			return isDeleteSuccess;
		}

		@Override
		public void parse(JSONObject json) throws JSONParseException {
			isDeleteSuccess = true;
		}
	}
}
