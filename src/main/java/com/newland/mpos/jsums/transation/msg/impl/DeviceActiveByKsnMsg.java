/*
 * Describes a POST request that activates a device identified by its ksn within a store. All of
 * the identifying values go into the @Url template: webServiceURL, version, ksn and storeNo. date
 * and accessToken travel as X-Xposp HEADER values, and no field is tagged ENTITY. newResp supplies
 * a DeviceActiveByKsnResponse, whose parse method only records success.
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
 * ksn fills a path segment and storeNo fills the store query parameter. deviceQtype is fixed to
 * ksn. For example, ksn K1 with store S1 gives /devices/K1/activiations?store=S1&deviceQtype=ksn.
 */
@Url("${webServiceURL}/${version}/devices/${ksn}/activiations?store=${storeNo}&deviceQtype=ksn")
public class DeviceActiveByKsnMsg extends AbstractHttpMessage<HttpPost> {
	@ReqField(paramName = "webServiceURL", tag = ReqField.ParamType.URL)
	public String webServiceURL;

	@ReqField(paramName = "version", tag = ReqField.ParamType.URL)
	public String version;

	@ReqField(paramName = "ksn", tag = ReqField.ParamType.URL)
	public String ksn;

	@ReqField(paramName = "X-Xposp-Date", tag = ReqField.ParamType.HEADER)
	public String date;

	@ReqField(paramName = "X-Xposp-AccessToken", tag = ReqField.ParamType.HEADER)
	public String accessToken;

	/**
	 * Tagged URL here, so the store number is placed in the query string. The SN variant of this
	 * request sends it in the body instead.
	 */
	@ReqField(paramName = "storeNo", tag = ReqField.ParamType.URL)
	public String storeNo;

	/**
	 * @return the date
	 */
	public String getDate() {
		return date;
	}

	/**
	 * @param date
	 *            the date to set
	 */
	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * @return the accessToken
	 */
	public String getAccessToken() {
		return accessToken;
	}

	/**
	 * @param accessToken
	 *            the accessToken to set
	 */
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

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

	public String getKsn() {
		return ksn;
	}

	public void setKsn(String ksn) {
		this.ksn = ksn;
	}

	public String getStoreNo() {
		return storeNo;
	}

	public void setStoreNo(String storeNo) {
		this.storeNo = storeNo;
	}

	@Override
	public Response newResp() {
		return new DeviceActiveByKsnResponse();
	}

	public static class DeviceActiveByKsnResponse implements Response {
		private boolean isActivateSuccess;

		public boolean isActivateSuccess() {
			return isActivateSuccess;
		}

		public void setActivateSuccess(boolean isActivateSuccess) {
			this.isActivateSuccess = isActivateSuccess;
		}

		@Override
		public void parse(JSONObject json) throws JSONParseException {
			isActivateSuccess = true;
		}
	}
}
