/*
 * Describes a POST request that cancels a transfer, plus the reply object it produces. Each public
 * field carries an @ReqField tag that says where its value goes: webServiceURL and version fill
 * the @Url template, date and accessToken are HEADER values under the X-Xposp names, and
 * cancelReqPayload is the ENTITY value. newResp supplies a CancelResponse, and its parse method
 * turns the reply JSON into a CancelLog.
 */
package com.newland.mpos.jsums.transation.msg.impl;

import com.google.gson.Gson;
import com.newland.mpos.jsums.transation.bean.CancelLog;
import com.newland.mpos.jsums.transation.msg.AbstractHttpMessage;
import com.newland.mpos.jsums.transation.msg.JSONParseException;
import com.newland.mpos.jsums.transation.msg.ReqField;
import com.newland.mpos.jsums.transation.msg.Response;
import com.newland.mpos.jsums.transation.msg.Url;

import java.io.Serializable;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

/**
 * Each ${...} placeholder has the same name as the paramName of a URL-tagged field below. With
 * version set to v2, for example, the path after webServiceURL becomes /v2/transfers/cancel/.
 */
@Url("${webServiceURL}/${version}/transfers/cancel/")
public class CancelMsg extends AbstractHttpMessage<HttpPost> {
	@ReqField(declare = "Web服务URL", paramName = "webServiceURL", tag = ReqField.ParamType.URL)
	public String webServiceURL;

	@ReqField(declare = "接口协议版本，目前为v2", paramName = "version", tag = ReqField.ParamType.URL)
	public String version;

	@ReqField(declare = "yyyy-MM-dd HH:mm:ss", paramName = "X-Xposp-Date", tag = ReqField.ParamType.HEADER)
	public String date;

	@ReqField(declare = "必须使用成功登陆后，返回的对应标志", paramName = "X-Xposp-AccessToken", tag = ReqField.ParamType.HEADER)
	public String accessToken;

	@ReqField(declare = "撤销报文", paramName = "cancelReqPayload", tag = ReqField.ParamType.ENTITY)
	public String cancelReqPayload;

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

	public String getCancelReqPayload() {
		return cancelReqPayload;
	}

	public void setCancelReqPayload(String cancelReqPayload) {
		this.cancelReqPayload = cancelReqPayload;
	}

	@Override
	public Response newResp() {
		return new CancelResponse();
	}

	/**
	 * Holds the outcome of one cancel call. isSuccessful starts out false and only parse or its
	 * setter changes it.
	 */
	public static class CancelResponse implements Response, Serializable {

		private static final long serialVersionUID = -1491781095584756474L;

		private boolean isSuccessful = false;

		private CancelLog cancelLog;

		@Override
		public void parse(JSONObject json) throws JSONParseException {
			isSuccessful = true;
			Gson gson = new Gson();
			cancelLog = gson.fromJson(json.toString(), CancelLog.class);
		}

		/**
		 * @return the isSuccessful
		 */
		public boolean isSuccessful() {
			return isSuccessful;
		}

		/**
		 * @param isSuccessful
		 *            the isSuccessful to set
		 */
		public void setSuccessful(boolean isSuccessful) {
			this.isSuccessful = isSuccessful;
		}

		/**
		 * @return the cancelLog
		 */
		public CancelLog getCancelLog() {
			return cancelLog;
		}

		/**
		 * @param cancelLog
		 *            the cancelLog to set
		 */
		public void setCancelLog(CancelLog cancelLog) {
			this.cancelLog = cancelLog;
		}

		/**
		 * @return the serialversionuid
		 */
		public static long getSerialversionuid() {
			return serialVersionUID;
		}
	}
}
