/*
 * Describes an HTTP GET that pages through the payment records of one remitting account. The start
 * index, page size and account number go in the query string, and the request also sends date and
 * access-token headers. newResp creates a QueryPaymentHistoryResponse, whose parse reads three
 * integer paging values and converts the payInfos array into PaymentInfo objects with Gson. The
 * reply is Serializable, so a loaded page can be kept or passed on as an object.
 */
package com.newland.mpos.jsums.transation.msg.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newland.mpos.jsums.ExceptionCode;
import com.newland.mpos.jsums.transation.bean.PaymentInfo;
import com.newland.mpos.jsums.transation.msg.AbstractHttpMessage;
import com.newland.mpos.jsums.transation.msg.JSONParseException;
import com.newland.mpos.jsums.transation.msg.ReqField;
import com.newland.mpos.jsums.transation.msg.Response;
import com.newland.mpos.jsums.transation.msg.Url;

import java.io.Serializable;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询付款记录
 *
 *  . 查询付款记录
 *
 */
@Url("${webServiceURL}/${version}/remit/pay?startIndex=${startIndex}&pageSize=${pageSize}&rmtAccNo=${rmtAccNo}")
public class QueryPaymentHistoryMsg extends AbstractHttpMessage<HttpGet> {
	@ReqField(paramName = "webServiceURL", tag = ReqField.ParamType.URL)
	public String webServiceURL;

	@ReqField(paramName = "version", tag = ReqField.ParamType.URL)
	public String version;

	@ReqField(paramName = "X-Xposp-Date", tag = ReqField.ParamType.HEADER)
	public String date;

	@ReqField(paramName = "X-Xposp-AccessToken", tag = ReqField.ParamType.HEADER)
	public String accessToken;

	/**
	 * The paging values are strings here and go into the query string as given; nothing here
	 * checks that they are numbers.
	 */
	@ReqField(paramName = "startIndex", tag = ReqField.ParamType.URL)
	public String startIndex;

	@ReqField(paramName = "pageSize", tag = ReqField.ParamType.URL)
	public String pageSize;

	@ReqField(paramName = "rmtAccNo", tag = ReqField.ParamType.URL)
	public String rmtAccNo;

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

	public String getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(String startIndex) {
		this.startIndex = startIndex;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public String getRmtAccNo() {
		return rmtAccNo;
	}

	public void setRmtAccNo(String rmtAccNo) {
		this.rmtAccNo = rmtAccNo;
	}

	@Override
	public Response newResp() {
		return new QueryPaymentHistoryResponse();
	}

	public static class QueryPaymentHistoryResponse implements Response, Serializable{
		private static final long serialVersionUID = 7027462752883481482L;
		/**
		 * totalSize, pageSize and startIndex come from the reply body, not from the outer class's
		 * request fields of the same names.
		 */
		private int totalSize;
		private int pageSize;
		private int startIndex;
		private List<PaymentInfo> payInfos;

		@Override
		public void parse(JSONObject json) throws JSONParseException {
			try {
				// getInt accepts numeric strings as well, so "pageSize":"10" gives 10; a missing
				// key or a non-number throws.
				totalSize = json.getInt("totalSize");
				startIndex = json.getInt("startIndex");
				pageSize = json.getInt("pageSize");
				// payInfos is required here, unlike rmtAccounts in the account list. A missing or
				// null array fails the parse, while [] yields an empty list.
				JSONArray jarray = json.getJSONArray("payInfos");
				Gson gson = new Gson();
				payInfos = gson.fromJson(jarray.toString(), new TypeToken<List<PaymentInfo>>(){}.getType());
			} catch (Exception e) {
				throw new JSONParseException(ExceptionCode.JSON_PACKAGE_OR_PARSE_FAILED, "parsing " + getClass().getName() + " body error",e);
			}

		}

		public int getTotalSize() {
			return totalSize;
		}

		public void setTotalSize(int totalSize) {
			this.totalSize = totalSize;
		}

		public int getPageSize() {
			return pageSize;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public int getStartIndex() {
			return startIndex;
		}

		public void setStartIndex(int startIndex) {
			this.startIndex = startIndex;
		}

		public List<PaymentInfo> getPayInfos() {
			return payInfos;
		}

		public void setPayInfos(List<PaymentInfo> payInfos) {
			this.payInfos = payInfos;
		}


	}
}
