/*
 * Describes a GET for one operator, addressed by merchant, store and loginName in the path. This
 * is the same address DeleteOperatorMsg uses with DELETE. Only the headers carry the date and
 * access token, and there is no body. The response keeps just the operator's mobile and email.
 */
package com.newland.mpos.jsums.transation.msg.impl;

import com.newland.mpos.jsums.ExceptionCode;
import com.newland.mpos.jsums.transation.msg.AbstractHttpMessage;
import com.newland.mpos.jsums.transation.msg.JSONParseException;
import com.newland.mpos.jsums.transation.msg.ReqField;
import com.newland.mpos.jsums.transation.msg.ReqField.ParamType;
import com.newland.mpos.jsums.transation.msg.Response;
import com.newland.mpos.jsums.transation.msg.Url;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 操作员信息查询接口(查单个)
 */
@Url("${webServiceURL}/${version}/merchants/${merchantNo}/stores/${storeNo}/operators/${loginName}")
public class QuerySingleOperatorMsg extends AbstractHttpMessage<HttpGet> {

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
		// Returns a new response on each call, so values from an earlier lookup are never reused.
		return new QuerySingleOperatorResponse();
	}

	/**
	 * Holds only the two contact fields; any other keys in the reply are ignored.
	 */
	public static class QuerySingleOperatorResponse implements Response {

		private String operMobile;
		private String operEmail;

		public String getOperMobile() {
			return operMobile;
		}

		public String getOperEmail() {
			return operEmail;
		}

		@Override
		public void parse(JSONObject json) throws JSONParseException {
			try {
				// Both keys are required. If operMobile is absent, the exception fires before
				// operEmail is read, and a missing key of either kind fails the parse with
				// READ_QUERY_SINGLE_OPERATOR_INFO_JSON_ERROR.
				operMobile = json.getString("operMobile");
				operEmail = json.getString("operEmail");
			} catch (JSONException e) {
				// Keeps the original JSONException as the cause; the message names this response
				// class.
				throw new JSONParseException(ExceptionCode.READ_QUERY_SINGLE_OPERATOR_INFO_JSON_ERROR, "parsing " + getClass().getName() + " body error", e);
			}
		}
	}
}
