/*
 * Defines a POST request to the transfers/transtokens path and the object its JSON reply is read
 * into. The URL-tagged webServiceURL and version fields line up with the placeholders of the @Url
 * template, and the two HEADER fields carry the access token and date as X-Xposp-AccessToken and
 * X-Xposp-Date. newResp supplies a fresh TransTokenResponse on each call, and its parse copies
 * transToken and timestamp out of the reply body.
 */
package com.newland.mpos.jsums.transation.msg.impl;

import com.newland.mpos.jsums.transation.msg.AbstractHttpMessage;
import com.newland.mpos.jsums.transation.msg.JSONParseException;
import com.newland.mpos.jsums.transation.msg.ReqField;
import com.newland.mpos.jsums.transation.msg.ReqField.ParamType;
import com.newland.mpos.jsums.transation.msg.Response;
import com.newland.mpos.jsums.transation.msg.Url;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转账Token接口
 */
@Url("${webServiceURL}/${version}/transfers/transtokens/")
public class TransTokenMsg extends AbstractHttpMessage<HttpPost> {

	/**
	 * Web服务URL
	 */
	@ReqField(tag = ParamType.URL, paramName = "webServiceURL", declare = "Web服务URL")
	public String webServiceURL;
	/**
	 * 接口协议版本，目前为v2
	 */
	@ReqField(tag = ParamType.URL, paramName = "version", declare = "接口协议版本，目前为v2")
	public String version;
	/**
	 * <pre>
	 * http头 X-Xposp-AccessToken 类型：String 必选
	 * 必须使用成功登陆后，返回的对应标志
	 * </pre>
	 * 
	 */
	@ReqField(tag = ParamType.HEADER, paramName = "X-Xposp-AccessToken", declare = "必须使用成功登陆后，返回的对应标志")
	public String accessToken;
	/**
	 * <pre>
	 * 当前时间
	 * </pre>
	 */
	@ReqField(tag = ParamType.HEADER, paramName = "X-Xposp-Date", declare = "yyyy-MM-dd HH:mm:ss")
	public String date;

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
	/**
	 * The value is stored as given; the field's declare text names the expected form yyyy-MM-dd
	 * HH:mm:ss, but nothing here formats or checks it.
	 */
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
		return new TransTokenResponse();
	}


	/**
	 * Holds the token and timestamp read from one reply; both stay null and isSuccessful stays
	 * false until parse runs.
	 */
	public static class TransTokenResponse implements Response {
		/** 转账Token */
		private String transToken;
		private String timestamp;

		private boolean isSuccessful;
		public String getTransToken() {
			return transToken;
		}
		public void setTransToken(String transToken) {
			this.transToken = transToken;
		}
		public String getTimestamp() {
			return timestamp;
		}
		public void setTimestamp(String timestamp) {
			this.timestamp = timestamp;
		}
		public boolean isSuccessful() {
			return isSuccessful;
		}
		public void setSuccessful(boolean isSuccessful) {
			this.isSuccessful = isSuccessful;
		}
		@Override
		public void parse(JSONObject json) throws JSONParseException {
			try {
				// The flag is set before either read, so it is already true if a read then throws,
				// and transToken keeps its value if only the timestamp read fails.
				isSuccessful = true;
				setTransToken(json.getString("transToken"));
				setTimestamp(json.getString("timestamp"));

			} catch (JSONException e) {
				// A missing key makes getString throw JSONException, rethrown with code -1103 and
				// a message such as "parsing
				// com.newland.mpos.jsums.transation.msg.impl.TransTokenMsg$TransTokenResponse body
				// error", keeping the cause.
				throw new JSONParseException(-1103,"parsing " + this.getClass().getName()
						+ " body error",e);
			}

		}
	}
}
