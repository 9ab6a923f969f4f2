/*
 * Request for a transaction token: a POST whose URL is built from three URL-tagged fields and
 * which carries the date and access token as headers and no body. The constructor sets all five
 * fields; the base class's createRequest turns them into an HttpPost, and createResponse reads the
 * reply into AccessTokenResponse.
 */
package com.newland.mpos.jsums.transation.msg.impl;

import com.newland.mpos.jsums.ExceptionCode;
import com.newland.mpos.jsums.transation.msg.AbstractHttpMessage;
import com.newland.mpos.jsums.transation.msg.JSONParseException;
import com.newland.mpos.jsums.transation.msg.ReqField;
import com.newland.mpos.jsums.transation.msg.Response;
import com.newland.mpos.jsums.transation.msg.Url;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <URL0> <b>描述</b> : token 获取 URL:${webServiceURL}/${version}/transfers/
 * <new-line>
 * ${transType}transtokens/json <b>方法类型</b>:POST <b>描述</b> : 本接口用于获取交易令牌、服务器时间戳
 * <b>接口调用说明</b> : 在商户APP 在使用交易数据（例如：撤销交易，退货交易，等交易时）调用此接口获取凭证。
 * </URL>
 * 
 *
 * 
 */
@Url("${webServiceURL}/${version}/transfers/${transType}transtokens/")
public class AccessTokenMsg extends AbstractHttpMessage<HttpPost> {

	@ReqField(declare = "Web服务URL", paramName = "webServiceURL", tag = ReqField.ParamType.URL)
	public String webServiceURL;// Web服务URL

	@ReqField(declare = "接口协议版本，目前为v2", paramName = "version", tag = ReqField.ParamType.URL)
	public String version;// 接口协议版本，目前为v2
	
	/**
	 * transType is placed directly before "transtokens" with no separator, so "consume" gives
	 * .../transfers/consumetranstokens/.
	 */
	@ReqField(declare = "交易类型:consume消费交易/cancel撤消交易", paramName = "transType", tag = ReqField.ParamType.URL)
	public String transType;// 交易类型

	/**
	 * Header fields are sent under paramName, here X-Xposp-Date, not under the Java field name.
	 */
	@ReqField(declare = "yyyy-MM-dd HH:mm:ss", paramName = "X-Xposp-Date", tag = ReqField.ParamType.HEADER)
	public String date;// POST 请求上送时的时间戳

	@ReqField(declare = "必须使用成功登陆后，返回的对应标志", paramName = "X-Xposp-AccessToken", tag = ReqField.ParamType.HEADER)
	public String accessToken;// 必须使用成功登陆后，返回的对应标志

	/**
	 * Every field is public and annotated, so the values given here are exactly what createRequest
	 * reads; a null URL part becomes an empty path segment.
	 */
	public AccessTokenMsg(String webServiceURL, String version, String transType, String date, String accessToken) {
		super();
		this.webServiceURL = webServiceURL;
		this.version = version;
		this.transType = transType;
		this.date = date;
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



	public String getTransType() {
		return transType;
	}



	public void setTransType(String transType) {
		this.transType = transType;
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



	/**
	 * Gives a fresh response per call, so each createResponse fills a new object.
	 */
	@Override
	public Response newResp() {
		return new AccessTokenResponse();
	}

	/**
	 * 交易令牌 响应<br />
	 * <h1>服务器发送</h1>
	 * 
	 * <pre>
	 * {
	 * 	"transToken":"r3574cefn85dt7l0eni3mob4579bst3b",
	 *            "timestamp":"2018-07-05 18:42:57"
	 * }
	 * </pre>
	 */
	public static class AccessTokenResponse implements Response {

		/**
		 * Holds the token read by parse; null until a parse succeeds.
		 */
		private String transToken;

		/**
		 * Server timestamp kept as the text sent, not parsed into a date.
		 */
		private String timestamp;
		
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

		/**
		 * Reads only the two keys; if transToken succeeds and timestamp fails, transToken is
		 * already set when the exception is thrown.
		 */
		@Override
		public void parse(final JSONObject json) throws JSONParseException {
			try {
				// Both keys must be present as strings; a missing key raises JSONException,
				// reported as READ_ACCESS_TOKEN_JSON_ERROR.
				setTransToken(json.getString("transToken"));
				setTimestamp(json.getString("timestamp"));				
			} catch (JSONException e) {
				throw new JSONParseException(ExceptionCode.READ_ACCESS_TOKEN_JSON_ERROR, "parsing " + this.getClass().getName() + " body error",
						e);
			}
		}
	}
}
