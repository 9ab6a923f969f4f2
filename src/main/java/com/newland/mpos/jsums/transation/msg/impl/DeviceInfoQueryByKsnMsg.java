/*
 * Describes a GET request that looks up a device by its ksn for a merchant. webServiceURL,
 * version, ksn and mrchNo fill the @Url template, and date and accessToken travel as X-Xposp
 * HEADER values. newResp supplies a DeviceInfoQueryByKsnResponse. Its parse method copies sn and
 * ksn from the reply JSON and turns the isActive and isAuthroized values into booleans.
 */
package com.newland.mpos.jsums.transation.msg.impl;

import com.newland.mpos.jsums.transation.msg.AbstractHttpMessage;
import com.newland.mpos.jsums.transation.msg.JSONParseException;
import com.newland.mpos.jsums.transation.msg.ReqField;
import com.newland.mpos.jsums.transation.msg.Response;
import com.newland.mpos.jsums.transation.msg.Url;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The template uses ${mrchNo}, which is supplied by the mrchNo field below.
 */
@Url("${webServiceURL}/${version}/devices/${ksn}?deviceQtype=ksn&mrchNo=${mrchNo}")
public class DeviceInfoQueryByKsnMsg extends AbstractHttpMessage<HttpGet> {
	@ReqField(paramName = "webServiceURL", tag = ReqField.ParamType.URL)
	public String webServiceURL;

	@ReqField(paramName = "version", tag = ReqField.ParamType.URL)
	public String version;

	@ReqField(paramName = "ksn", tag = ReqField.ParamType.URL)
	public String ksn;

	/**
	 * Has no getter or setter, so callers assign this public field directly before the request is
	 * built.
	 */
	@ReqField(paramName = "mrchNo", tag = ReqField.ParamType.URL)
	public String mrchNo;

	@ReqField(paramName = "X-Xposp-Date", tag = ReqField.ParamType.HEADER)
	public String date;

	@ReqField(paramName = "X-Xposp-AccessToken", tag = ReqField.ParamType.HEADER)
	public String accessToken;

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

	@Override
	public Response newResp() {
		return new DeviceInfoQueryByKsnResponse();
	}

	/**
	 * Fields stay null or false until parse fills them. Field names here follow the JSON keys that
	 * parse reads.
	 */
	public static class DeviceInfoQueryByKsnResponse implements Response {
		private String sn;
		private String ksn;

		/**
		 * 是否激活
		 */
		private boolean isActive;

		/**
		 * 是否授权（入网）
		 */
		private boolean isAuthroized;

		/**
		 * @return the sn
		 */
		public String getSn() {
			return sn;
		}

		/**
		 * @param sn
		 *            the sn to set
		 */
		public void setSn(String sn) {
			this.sn = sn;
		}

		/**
		 * @return the ksn
		 */
		public String getKsn() {
			return ksn;
		}

		/**
		 * @param ksn
		 *            the ksn to set
		 */
		public void setKsn(String ksn) {
			this.ksn = ksn;
		}

		/**
		 * @return the isActive
		 */
		public boolean isActive() {
			return isActive;
		}

		/**
		 * @param isActive
		 *            the isActive to set
		 */
		public void setActive(boolean isActive) {
			this.isActive = isActive;
		}

		/**
		 * @return the isAuthroized
		 */
		public boolean isAuthroized() {
			return isAuthroized;
		}

		/**
		 * @param isAuthroized
		 *            the isAuthroized to set
		 */
		public void setAuthroized(boolean isAuthroized) {
			this.isAuthroized = isAuthroized;
		}

		@Override
		public void parse(JSONObject json) throws JSONParseException {
			try {
				setSn(json.getString("sn"));
				setKsn(json.getString("ksn"));
				// Only the exact lower-case text true counts as true. Any other text, including
				// TRUE, gives false.
				setActive("true".equals(json.getString("isActive")));
				setAuthroized("true".equals(json.getString("isAuthroized")));
			} catch (JSONException e) {
			}
		}
	}
}
