/*
 * POST request for a balance query plus its Gson-backed response. Annotated public fields fill the
 * URL template, two headers and a form field named balanceQueryReqPayload; createResponse then
 * passes an errCode-free reply to BalanceQueryResponse.parse, which copies five string fields and
 * marks the object successful.
 */
package com.newland.mpos.jsums.transation.msg.impl;

import com.google.gson.Gson;
import com.newland.mpos.jsums.transation.msg.AbstractHttpMessage;
import com.newland.mpos.jsums.transation.msg.JSONParseException;
import com.newland.mpos.jsums.transation.msg.ReqField;
import com.newland.mpos.jsums.transation.msg.Response;
import com.newland.mpos.jsums.transation.msg.Url;

import java.io.Serializable;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

/**
 * 余额查询<br />
 * <URL0> <b>描述</b> : 余额查询接口 URL: ${webServiceURL}/${version}/transfers/balanceQuery/ json
 * <b>请求方法</b> : POST <b>描述</b> : 本接口用于查询余额。 </URL0>
 * 
 * 
 */
@Url("${webServiceURL}/${version}/transfers/balanceQuery/")
public class BalanceQueryMsg extends AbstractHttpMessage<HttpPost> {

	@ReqField(declare = "Web服务URL", paramName = "webServiceURL", tag = ReqField.ParamType.URL)
	public String webServiceURL;// Web服务URL

	@ReqField(declare = "接口协议版本，目前为v2", paramName = "version", tag = ReqField.ParamType.URL)
	public String version;// 接口协议版本，目前为v2

	@ReqField(declare = "yyyy-MM-dd HH:mm:ss", paramName = "X-Xposp-Date", tag = ReqField.ParamType.HEADER)
	public String date;// POST 请求上送时的时间戳

	@ReqField(declare = "必须使用成功登陆后，返回的对应标志", paramName = "X-Xposp-AccessToken", tag = ReqField.ParamType.HEADER)
	public String accessToken;// 必须使用成功登陆后，返回的对应标志

	/**
	 * The body carries this under the key balanceQueryReqPayload, not payload as in the other
	 * messages.
	 */
	@ReqField(declare = "消费报文", paramName = "balanceQueryReqPayload", tag = ReqField.ParamType.ENTITY)
	public String balanceQueryReqPayload;// 消费报文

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

	public String getBalanceQueryReqPayload() {
		return balanceQueryReqPayload;
	}

	public void setBalanceQueryReqPayload(String balanceQueryReqPayload) {
		this.balanceQueryReqPayload = balanceQueryReqPayload;
	}

	@Override
	public Response newResp() {
		return new BalanceQueryResponse();
	}

	/**
	 * 余额查询 响应<br />
	 * <h1>服务器发送</h1>
	 * 
	 */
	public static class BalanceQueryResponse implements Response, Serializable {
		/**
		 * Gson skips static fields by default, so this constant is never read from the reply.
		 */
		private static final long serialVersionUID = -4866038985218011896L;

		/**
		 * 交易对象是否成功
		 */
		private boolean isSuccessful = false;

		/**
		 * Reply keys must match these field names exactly, e.g. "cardNo", for Gson to fill them;
		 * absent keys stay null.
		 */
		private String transCode;

		private String emvTransInfo;

		private String cardNo;

		/**
		 * balance is kept as the text Gson reads, with no numeric parsing.
		 */
		private String balance;

		private String transRefNo;

		/**
		 * Serializes the JSONObject back to text, lets Gson build a second BalanceQueryResponse
		 * from it, then copies that object's five fields into this one. isSuccessful becomes true
		 * whenever Gson returns an object, even if every key was missing; the temporary object's
		 * own isSuccessful is not copied.
		 */
		@Override
		public void parse(final JSONObject json) throws JSONParseException {

			Gson gson = new Gson();

			// Gson exceptions, for example an object value where a string field is expected, are
			// not caught here and reach the caller unchanged rather than as JSONParseException.
			BalanceQueryResponse response = gson.fromJson(json.toString(), BalanceQueryResponse.class);
			if (null != response) {
				setSuccessful(true);
				setCardNo(response.getCardNo());
				setBalance(response.getBalance());
				setEmvTransInfo(response.getEmvTransInfo());
				setTransCode(response.getTransCode());
				setTransRefNo(response.getTransRefNo());
			}
		}

		public String getTransCode() {
			return transCode;
		}

		public void setTransCode(String transCode) {
			this.transCode = transCode;
		}

		public String getEmvTransInfo() {
			return emvTransInfo;
		}

		public void setEmvTransInfo(String emvTransInfo) {
			this.emvTransInfo = emvTransInfo;
		}

		public String getCardNo() {
			return cardNo;
		}

		public void setCardNo(String cardNo) {
			this.cardNo = cardNo;
		}

		public String getBalance() {
			return balance;
		}

		public void setBalance(String balance) {
			this.balance = balance;
		}

		public String getTransRefNo() {
			return transRefNo;
		}

		public void setTransRefNo(String transRefNo) {
			this.transRefNo = transRefNo;
		}

		/**
		 * False until parse runs and Gson yields an object.
		 */
		public boolean isSuccessful() {
			return isSuccessful;
		}

		public void setSuccessful(boolean isSuccessful) {
			this.isSuccessful = isSuccessful;
		}
		
		

	}
}
