/*
 * Describes an HTTP GET that fetches the bill details of one transaction. The transaction type
 * sits in the URL path and the reference number in the query string, and the request also sends
 * date and access-token headers. newResp creates a QueryBillInfoResponse, which turns the whole
 * reply object into a BillInfo through Gson instead of reading keys one at a time.
 */
package com.newland.mpos.jsums.transation.msg.impl;

import com.google.gson.Gson;
import com.newland.mpos.jsums.transation.bean.BillInfo;
import com.newland.mpos.jsums.transation.msg.AbstractHttpMessage;
import com.newland.mpos.jsums.transation.msg.JSONParseException;
import com.newland.mpos.jsums.transation.msg.ReqField;
import com.newland.mpos.jsums.transation.msg.Response;
import com.newland.mpos.jsums.transation.msg.Url;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

/**
 * 查询交易账单详情
 *
 *  . 查询交易账单详情
 *
 */
@Url("${webServiceURL}/${version}/transfers/${transType}/billInfo?transRefNo=${transRefNo}")
public class QueryBillInfoMsg extends AbstractHttpMessage<HttpGet> {
	@ReqField(paramName = "webServiceURL", tag = ReqField.ParamType.URL)
	public String webServiceURL;

	@ReqField(paramName = "version", tag = ReqField.ParamType.URL)
	public String version;

	@ReqField(paramName = "X-Xposp-Date", tag = ReqField.ParamType.HEADER, declare = "yyyy-MM-dd HH:mm:ss")
	public String date;

	@ReqField(paramName = "X-Xposp-AccessToken", tag = ReqField.ParamType.HEADER)
	public String accessToken;

	/**
	 * Fills the ${transType} path segment, so its value selects the path between transfers/ and
	 * /billInfo.
	 */
	@ReqField(paramName = "transType", tag = ReqField.ParamType.URL)
	public String transType;

	/**
	 * Sits after ?transRefNo= in the template, so this value ends up in the query string rather
	 * than in the path.
	 */
	@ReqField(paramName = "transRefNo", tag = ReqField.ParamType.URL)
	public String transRefNo;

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

	public String getTransType() {
		return transType;
	}

	public void setTransType(String transType) {
		this.transType = transType;
	}

	public String getTransRefNo() {
		return transRefNo;
	}

	public void setTransRefNo(String transRefNo) {
		this.transRefNo = transRefNo;
	}

	@Override
	public Response newResp() {
		return new QueryBillInfoResponse();
	}

	public static class QueryBillInfoResponse implements Response{
		private BillInfo billInfo;

		@Override
		public void parse(JSONObject j) throws JSONParseException {
			// The JSONObject is turned back into text and handed to Gson, which matches keys to
			// BillInfo's fields. Keys with no matching field are skipped, and missing keys leave
			// their fields at default values. There is no try block here, so an exception from
			// Gson reaches the caller as is rather than as a JSONParseException.
			Gson gson = new Gson();
			billInfo = gson.fromJson(j.toString(), BillInfo.class);
			
		}

		public BillInfo getBillInfo() {
			return billInfo;
		}

		public void setBillInfo(BillInfo billInfo) {
			this.billInfo = billInfo;
		}
	}
}
