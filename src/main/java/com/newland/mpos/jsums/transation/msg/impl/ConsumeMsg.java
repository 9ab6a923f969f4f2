/*
 * Describes a POST request for a consume (payment) transfer, plus the reply object it produces.
 * The @ReqField tags route the values: webServiceURL and version fill the @Url template, date and
 * accessToken are X-Xposp HEADER values, and consumeReqPayload is the ENTITY value. newResp
 * supplies a ConsumeResponse, whose parse method maps the reply JSON onto a Paylog through Gson.
 */
package com.newland.mpos.jsums.transation.msg.impl;

import com.google.gson.Gson;
import com.newland.mpos.jsums.transation.bean.Paylog;
import com.newland.mpos.jsums.transation.msg.AbstractHttpMessage;
import com.newland.mpos.jsums.transation.msg.JSONParseException;
import com.newland.mpos.jsums.transation.msg.ReqField;
import com.newland.mpos.jsums.transation.msg.Response;
import com.newland.mpos.jsums.transation.msg.Url;

import java.io.Serializable;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

/**
 * The placeholders are named after the paramName of the URL-tagged fields. With version set to v2,
 * for example, the path after webServiceURL is /v2/transfers/consume/.
 */
@Url("${webServiceURL}/${version}/transfers/consume/")
public class ConsumeMsg extends AbstractHttpMessage<HttpPost> {

	@ReqField(declare = "Web服务URL", paramName = "webServiceURL", tag = ReqField.ParamType.URL)
	public String webServiceURL;

	@ReqField(declare = "接口协议版本，目前为v2", paramName = "version", tag = ReqField.ParamType.URL)
	public String version;

	@ReqField(declare = "yyyy-MM-dd HH:mm:ss", paramName = "X-Xposp-Date", tag = ReqField.ParamType.HEADER)
	public String date;

	@ReqField(declare = "必须使用成功登陆后，返回的对应标志", paramName = "X-Xposp-AccessToken", tag = ReqField.ParamType.HEADER)
	public String accessToken;

	@ReqField(declare = "消费报文", paramName = "consumeReqPayload", tag = ReqField.ParamType.ENTITY)
	public String consumeReqPayload;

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

	public String getConsumeReqPayload() {
		return consumeReqPayload;
	}

	public void setConsumeReqPayload(String consumeReqPayload) {
		this.consumeReqPayload = consumeReqPayload;
	}

	@Override
	public Response newResp() {
		return new ConsumeResponse();
	}

	/**
	 * Holds the result of one consume call. isSuccessful stays false until parse or setSuccessful
	 * changes it.
	 */
	public static class ConsumeResponse implements Response, Serializable {

		private static final long serialVersionUID = -1491781095584756474L;

		private boolean isSuccessful = false;
		private Paylog paylog;

		@Override
		public void parse(JSONObject json) throws JSONParseException {
			isSuccessful = true;
			Gson gson = new Gson();
			paylog = gson.fromJson(json.toString(), Paylog.class);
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
		 * @return the paylog
		 */
		public Paylog getPaylog() {
			return paylog;
		}

		/**
		 * @param paylog
		 *            the paylog to set
		 */
		public void setPaylog(Paylog paylog) {
			this.paylog = paylog;
		}
	}
}
