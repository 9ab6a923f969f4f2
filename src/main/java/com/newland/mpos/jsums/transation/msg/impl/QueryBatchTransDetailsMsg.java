/*
 * Describes a GET on the transfers resource for one transaction type. It filters by date range,
 * status, store and operator, and returns a window set by a start index and a page size. The
 * response reads the overall count and amount, then lets Gson map the paylogs array onto Paylog
 * records by field name. A missing key or a malformed record fails the whole parse with
 * READ_TRANS_QUERY_JSON_ERROR.
 */
package com.newland.mpos.jsums.transation.msg.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newland.mpos.jsums.ExceptionCode;
import com.newland.mpos.jsums.transation.bean.Paylog;
import com.newland.mpos.jsums.transation.msg.AbstractHttpMessage;
import com.newland.mpos.jsums.transation.msg.JSONParseException;
import com.newland.mpos.jsums.transation.msg.ReqField;
import com.newland.mpos.jsums.transation.msg.ReqField.ParamType;
import com.newland.mpos.jsums.transation.msg.Response;
import com.newland.mpos.jsums.transation.msg.Url;

import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

/**
 * 交易明细查询接口(批量)：按日期、状态、门店、操作员筛选，从第page条起取pageSize条
 */
@Url("${webServiceURL}/${version}/transfers/${transType}?beginDate=${beginDate}&endDate=${endDate}&startIndex=${page}&pageSize=${pageSize}&transStatus=${transStatus}&storeNo=${storeNo}&operatorName=${operatorName}")
public class QueryBatchTransDetailsMsg extends AbstractHttpMessage<HttpGet> {

	@ReqField(tag = ParamType.URL, paramName = "webServiceURL")
	public String webServiceURL;

	@ReqField(tag = ParamType.URL, paramName = "version")
	public String version;

	/**
	 * 交易类型：consume、cancel
	 */
	@ReqField(tag = ParamType.URL, paramName = "transType")
	public String transType;

	/**
	 * beginDate and endDate go into the query string as given; their format is not checked here.
	 */
	@ReqField(tag = ParamType.URL, paramName = "beginDate")
	public String beginDate;

	@ReqField(tag = ParamType.URL, paramName = "endDate")
	public String endDate;

	/**
	 * 起始记录下标，从0起
	 */
	@ReqField(tag = ParamType.URL, paramName = "page")
	public int page;

	/**
	 * Pairs with page, which fills the startIndex parameter, not a page number. To show the third
	 * screen of 10 rows, set page to 20 and pageSize to 10, which gives startIndex=20&pageSize=10.
	 */
	@ReqField(tag = ParamType.URL, paramName = "pageSize")
	public int pageSize;

	/**
	 * 交易状态，空为全部
	 */
	@ReqField(tag = ParamType.URL, paramName = "transStatus")
	public String transStatus;

	/**
	 * 门店号，空为全部
	 */
	@ReqField(tag = ParamType.URL, paramName = "storeNo")
	public String storeNo;

	/**
	 * 操作员名称，空为全部
	 */
	@ReqField(tag = ParamType.URL, paramName = "operatorName")
	public String operatorName;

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

	public void setTransType(String transType) {
		this.transType = transType;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setTransStatus(String transStatus) {
		this.transStatus = transStatus;
	}

	public void setStoreNo(String storeNo) {
		this.storeNo = storeNo;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	@Override
	public Response newResp() {
		// Returns a fresh response on each request, so totals from an earlier query never leak
		// into this one.
		return new QueryBatchTransDetailsResponse();
	}

	/**
	 * 符合条件的记录总数与总金额，及本页的交易记录
	 */
	public static class QueryBatchTransDetailsResponse implements Response {

		private int totalSize;
		private String totalAmount;
		private List<Paylog> paylog;

		public int getTotalSize() {
			return totalSize;
		}

		public String getTotalAmount() {
			return totalAmount;
		}

		public List<Paylog> getPaylog() {
			return paylog;
		}

		@Override
		public void parse(JSONObject json) throws JSONParseException {
			try {
				// Keys are read in order, so if paylogs is missing, totalSize and totalAmount are
				// already set on this object when the exception is thrown.
				totalSize = json.getInt("totalSize");
				// Kept as text; no numeric conversion happens here.
				totalAmount = json.getString("totalAmount");
				// The JSON key is paylogs while the field is paylog; the TypeToken keeps
				// List<Paylog> as the target type for Gson.
				paylog = new Gson().fromJson(json.getJSONArray("paylogs").toString(),
						new TypeToken<List<Paylog>>() {
						}.getType());
			} catch (Exception e) {
				// Catches Exception so that Gson's unchecked syntax errors are wrapped as well as
				// JSONException.
				throw new JSONParseException(ExceptionCode.READ_TRANS_QUERY_JSON_ERROR, "parsing " + getClass().getName() + " body error", e);
			}
		}
	}
}
