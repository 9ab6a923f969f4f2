/*
 * Describes the request that changes the payment password. It is an HTTP PUT whose address is
 * built from the @Url template and which carries a date header, an access-token header and a
 * payload body, all declared through @ReqField tags on public fields. newResp supplies a reply
 * object whose parse reads nothing, so the reply body adds no values to the result.
 */
package com.newland.mpos.jsums.transation.msg.impl;

import com.newland.mpos.jsums.transation.msg.AbstractHttpMessage;
import com.newland.mpos.jsums.transation.msg.JSONParseException;
import com.newland.mpos.jsums.transation.msg.ReqField;
import com.newland.mpos.jsums.transation.msg.Response;
import com.newland.mpos.jsums.transation.msg.Url;

import org.apache.http.client.methods.HttpPut;
import org.json.JSONObject;

/**
 * 修改付款密码
 *
 *  . 修改付款密码
 *
 */
@Url("${webServiceURL}/${version}/remit/payPwd")
public class ModifyPaymentPwMsg extends AbstractHttpMessage<HttpPut> {
	@ReqField(paramName = "webServiceURL", tag = ReqField.ParamType.URL, declare = "Web服务URL")
	public String webServiceURL;

	@ReqField(paramName = "version", tag = ReqField.ParamType.URL, declare = "")
	public String version;

	@ReqField(paramName = "X-Xposp-Date", tag = ReqField.ParamType.HEADER, declare = "")
	public String date;

	@ReqField(paramName = "X-Xposp-AccessToken", tag = ReqField.ParamType.HEADER)
	public String accessToken;

	/**
	 * Tagged ENTITY, so this string is the request body rather than part of the address or
	 * headers; nothing here builds or checks it.
	 */
	@ReqField(paramName = "payload", tag = ReqField.ParamType.ENTITY)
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

	public void setPayload(String payload) {
		this.payload = payload;
	}

	@Override
	public Response newResp() {
		return new ModifyPaymentPwResponse();
	}

	public static class ModifyPaymentPwResponse implements Response{

		/**
		 * Reads no keys, so any JSON object, even {}, is accepted and nothing is stored.
		 */
		@Override
		public void parse(JSONObject j) throws JSONParseException {
		}
	}

}
