/*
 * Describes a GET that lists a merchant's stores, paged by pageSize and currentPage. The response
 * passes the stores array to Gson, which maps each element onto Store by field name, so Store's
 * fields must mirror the server keys. A missing array or an element Gson rejects both surface as
 * one JSONParseException with READ_STORE_QUERY_JSON_ERROR.
 */
package com.newland.mpos.jsums.transation.msg.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newland.mpos.jsums.ExceptionCode;
import com.newland.mpos.jsums.transation.bean.Store;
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
 * 商户门店查询接口(批量)，页码与每页条数为0时查全部
 */
@Url("${webServiceURL}/${version}/merchants/${merchantNo}/stores?pageSize=${pageSize}&currentPage=${currentPage}")
public class QueryBatchStoresMsg extends AbstractHttpMessage<HttpGet> {

	@ReqField(tag = ParamType.URL, paramName = "webServiceURL")
	public String webServiceURL;

	@ReqField(tag = ParamType.URL, paramName = "version")
	public String version;

	/**
	 * 商户编号
	 */
	@ReqField(tag = ParamType.URL, paramName = "merchantNo")
	public String merchantNo;

	@ReqField(tag = ParamType.URL, paramName = "pageSize")
	public int pageSize;

	@ReqField(tag = ParamType.URL, paramName = "currentPage")
	public int currentPage;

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

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	@Override
	public Response newResp() {
		// Returns a new response on each call, so a failed parse never leaves stores from an
		// earlier request in place.
		return new QueryBatchStoresResponse();
	}

	/**
	 * 门店列表取自应答的stores数组，每项与QuerySingleStoreMsg的应答同形
	 */
	public static class QueryBatchStoresResponse implements Response {

		private List<Store> stores;

		public List<Store> getStores() {
			return stores;
		}

		@Override
		public void parse(JSONObject json) throws JSONParseException {
			try {
				// The array is turned back into text because Gson reads strings, not org.json
				// objects. The anonymous TypeToken keeps the List<Store> element type, which
				// erasure would otherwise lose.
				stores = new Gson().fromJson(json.getJSONArray("stores").toString(),
						new TypeToken<List<Store>>() {
						}.getType());
			} catch (Exception e) {
				// Catches Exception rather than just JSONException, so Gson's unchecked parse
				// errors are wrapped too.
				throw new JSONParseException(ExceptionCode.READ_STORE_QUERY_JSON_ERROR, "parsing " + getClass().getName() + " body error", e);
			}
		}
	}
}
