/*
 * POST request adding a payment password: the URL template takes webServiceURL and version, two
 * headers carry date and access token, and payload is sent as the only form field of the body.
 * With no constructor, callers set the public fields or setters before createRequest. Its response
 * parses nothing, so a reply without errCode counts as success with no data.
 */
package com.newland.mpos.jsums.transation.msg.impl;

import com.newland.mpos.jsums.transation.msg.AbstractHttpMessage;
import com.newland.mpos.jsums.transation.msg.JSONParseException;
import com.newland.mpos.jsums.transation.msg.ReqField;
import com.newland.mpos.jsums.transation.msg.Response;
import com.newland.mpos.jsums.transation.msg.Url;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

/**
 * 添加支付密码<br />
 * <URL0> URL:${webServiceURL}/${version}/remit/payPwd <b>请求方法1</b> : POST </URL0>
 * 
 * 
 */
@Url("${webServiceURL}/${version}/remit/payPwd")
public class AddPaymentPwMsg extends AbstractHttpMessage<HttpPost> {

	/**
	 * Web服务URL
	 */
	@ReqField(declare = "Web服务URL", paramName = "webServiceURL", tag = ReqField.ParamType.URL)
	public String webServiceURL;

	/**
	 * 接口协议版本，目前为v2
	 */
	@ReqField(declare = "", paramName = "version", tag = ReqField.ParamType.URL)
	public String version;

	/**
	 * POST 请求上送时的时间戳
	 */
	@ReqField(declare = "", paramName = "X-Xposp-Date", tag = ReqField.ParamType.HEADER)
	public String date;// POST 请求上送时的时间戳

	/**
	 * 必须使用成功登陆后，返回的对应标志
	 */
	@ReqField(declare = "", paramName = "X-Xposp-AccessToken", tag = ReqField.ParamType.HEADER)
	public String accessToken;// 必须使用成功登陆后，返回的对应标志

	/**
	 * 请求实体内容
	 */
	@ReqField(declare = "", paramName = "payload", tag = ReqField.ParamType.ENTITY)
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
	 * payload goes out URL-encoded in UTF-8 as payload=<value>, e.g. {"a":1} becomes
	 * payload=%7B%22a%22%3A1%7D.
	 */
	public void setPayload(String payload) {
		this.payload = payload;
	}

	/**
	 * Each call returns a new, stateless response object.
	 */
	@Override
	public Response newResp() {
		return new AddPaymentPwResponse();
	}

	/**
	 * 响应<br />
	 *
	 */
	public static class AddPaymentPwResponse implements Response {

		/**
		 * Left empty: the reply's fields are not read, and errors were already raised by
		 * createResponse before this call.
		 */
		@Override
		public void parse(JSONObject json) throws JSONParseException {

		}
	}

}
