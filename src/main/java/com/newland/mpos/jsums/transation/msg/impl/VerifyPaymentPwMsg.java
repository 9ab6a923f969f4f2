/*
 * Defines a PUT request to the remit/verifyPayPwd path and its reply type. The URL-tagged
 * webServiceURL and version fill the @Url template, the access token and date travel as X-Xposp
 * headers, and the single ENTITY field, payload, carries the request data as one string. newResp
 * supplies a VerifyPaymentPwResponse, which holds no fields.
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
 * 验证付款密码接口
 */
@Url("${webServiceURL}/${version}/remit/verifyPayPwd")
public class VerifyPaymentPwMsg extends AbstractHttpMessage<HttpPut> {

	/**
	 * Web服务URL
	 */
	@ReqField(tag = ParamType.URL, paramName = "webServiceURL", declare = "Web服务URL")
	public String webServiceURL;
	/**
	 * 接口协议版本
	 */
	@ReqField(tag = ParamType.URL, paramName = "version", declare = "")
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
	@ReqField(tag = ParamType.HEADER, paramName = "X-Xposp-Date", declare = "")
	public String date;

//	请求参数
	@ReqField(tag = ParamType.ENTITY, paramName = "payload")
	public String payload;

	public String getWebServiceURL() {
		return webServiceURL;
	}
	public void setWebServiceURL(String webServceURL) {
		this.webServiceURL = webServceURL;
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

	public String getPayload() {
		return payload;
	}
	/**
	 * The string is stored as given; composing its contents is left to the caller.
	 */
	public void setPayload(String payload) {
		this.payload = payload;
	}

	@Override
	public Response newResp() {
		return new VerifyPaymentPwResponse();
	}


	/**
	 * parse reads nothing and stores nothing, so none of the reply body's content is kept on this
	 * object.
	 */
	public static class VerifyPaymentPwResponse implements Response {

		@Override
		public void parse(JSONObject json) throws JSONParseException {

		}
	}
}
