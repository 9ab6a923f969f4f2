/*
 * Describes a POST request that activates a device identified by its serial number. webServiceURL,
 * version and sn fill the @Url template, and date and accessToken are X-Xposp HEADER values.
 * storeNo is the only ENTITY field. newResp supplies a DeviceActiveBySnResponse, whose parse
 * method marks the activation as successful.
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
 * sn fills the path segment and deviceQtype is fixed to sn. The template has no store placeholder.
 * For example, sn A9 gives /devices/A9/activiations?deviceQtype=sn.
 */
@Url("${webServiceURL}/${version}/devices/${sn}/activiations?deviceQtype=sn")
public class DeviceActiveBySnMsg extends AbstractHttpMessage<HttpPost> {
	@ReqField(paramName = "webServiceURL", tag = ReqField.ParamType.URL)
	public String webServiceURL;

	@ReqField(paramName = "version", tag = ReqField.ParamType.URL)
	public String version;

	@ReqField(paramName = "sn", tag = ReqField.ParamType.URL)
	public String sn;

	@ReqField(paramName = "X-Xposp-Date", tag = ReqField.ParamType.HEADER)
	public String date;

	@ReqField(paramName = "X-Xposp-AccessToken", tag = ReqField.ParamType.HEADER)
	public String accessToken;

	/**
	 * Tagged ENTITY under the name store, so the store number is carried in the request body
	 * rather than in the query string used by the ksn variant.
	 */
	@ReqField(paramName = "store", tag = ReqField.ParamType.ENTITY)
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

	public String getSn() {
		return sn;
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

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getStoreNo() {
		return storeNo;
	}

	public void setStoreNo(String storeNo) {
		this.storeNo = storeNo;
	}

	@Override
	public Response newResp() {
		return new DeviceActiveBySnResponse();
	}

	public static class DeviceActiveBySnResponse implements Response {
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
