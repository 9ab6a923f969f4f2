/*
 * Describes a PUT request for one step of a mutual authentication with a device identified by its
 * ksn. webServiceURL, version, deviceKsn, authorization and step fill the @Url template. date and
 * accessToken travel as X-Xposp headers, and dRandom and dSecure are ENTITY values. The step
 * number also decides which response type newResp creates, so step must be set before newResp is
 * called.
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
 * For example, deviceKsn K1 at step 1 with the default authorization gives
 * /devices/K1/authorizations/mutualwithdes/steps/1?deviceQtype=ksn.
 */
@Url("${webServiceURL}/${version}/devices/${deviceKsn}/authorizations/${authorization}/steps/${step}?deviceQtype=ksn")
public class DeviceKsnMutualAuthenticationMsg extends AbstractHttpMessage<HttpPut> {

	@ReqField(paramName = "webServiceURL", tag = ReqField.ParamType.URL)
	public String webServiceURL;

	@ReqField(paramName = "version", tag = ReqField.ParamType.URL)
	public String version;

	@ReqField(paramName = "deviceKsn", tag = ReqField.ParamType.URL)
	public String deviceKsn;

	/**
	 * Starts with a default value, so the path segment is filled even if the setter is never
	 * called.
	 */
	@ReqField(paramName = "authorization", tag = ReqField.ParamType.URL)
	public String authorization = "mutualwithdes";

	/**
	 * The int is used both as the path segment and as the selector in newResp. It defaults to 0.
	 */
	@ReqField(paramName = "step", tag = ReqField.ParamType.URL)
	public int step;

	@ReqField(paramName = "X-Xposp-Date", tag = ReqField.ParamType.HEADER)
	public String date;

	@ReqField(paramName = "X-Xposp-AccessToken", tag = ReqField.ParamType.HEADER)
	public String accessToken;

	/**
	 * dRandom and dSecure are both tagged ENTITY, so they belong to the request payload on every
	 * step.
	 */
	@ReqField(paramName = "dRandom", tag = ReqField.ParamType.ENTITY)
	public String dRandom;

	@ReqField(paramName = "dSecure", tag = ReqField.ParamType.ENTITY)
	public String dSecure;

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

	public String getDeviceKsn() {
		return deviceKsn;
	}

	public void setDeviceKsn(String deviceKsn) {
		this.deviceKsn = deviceKsn;
	}

	public String getAuthorization() {
		return authorization;
	}

	public void setAuthorization(String authorization) {
		this.authorization = authorization;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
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

	public String getdRandom() {
		return dRandom;
	}

	public void setdRandom(String dRandom) {
		this.dRandom = dRandom;
	}

	public String getdSecure() {
		return dSecure;
	}

	public void setdSecure(String dSecure) {
		this.dSecure = dSecure;
	}

	@Override
	public Response newResp() {
		return step == 1 ? new DeviceKsnMutualAuthenticationStep1Response()
				: step == 2 ? new DeviceKsnMutualAuthenticationStep2Response() : null;
	}

	/**
	 * Holds the three server-side values for step 1: sRandom, sSecure and dWK.
	 */
	public static class DeviceKsnMutualAuthenticationStep1Response implements Response {

		private String sRandom;
		private String sSecure;
		private String dWK;
		
		public String getsRandom() {
			return sRandom;
		}

		public void setsRandom(String sRandom) {
			this.sRandom = sRandom;
		}

		public String getsSecure() {
			return sSecure;
		}

		public void setsSecure(String sSecure) {
			this.sSecure = sSecure;
		}

		public String getdWK() {
			return dWK;
		}

		public void setdWK(String dWK) {
			this.dWK = dWK;
		}

		@Override
		public void parse(JSONObject json) throws JSONParseException {
		}
	}

	/**
	 * Holds the step 2 outcome as a single flag, which is false until setAuthentSucess changes it.
	 */
	public static class DeviceKsnMutualAuthenticationStep2Response implements Response {
		private boolean isAuthentSucess;

		/**
		 * @return the isAuthentSucess
		 */
		public boolean isAuthentSucess() {
			return isAuthentSucess;
		}

		/**
		 * @param isAuthentSucess
		 *            the isAuthentSucess to set
		 */
		public void setAuthentSucess(boolean isAuthentSucess) {
			this.isAuthentSucess = isAuthentSucess;
		}

		@Override
		public void parse(JSONObject json) throws JSONParseException {
		}
	}

}
