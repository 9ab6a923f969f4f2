/*
 * Describes the payment request, an HTTP POST to the remit/pay path whose address comes from the
 * @Url template. It carries a timestamp header, an access-token header and the payment payload as
 * its body. newResp hands back a PaymentResponse, whose parse copies the reply's JSON keys one by
 * one into string fields. The reply is Serializable, so a parsed result can be stored or passed on
 * as an object. Its success flag sits outside the parsed data and changes only through its setter.
 */
package com.newland.mpos.jsums.transation.msg.impl;

import com.newland.mpos.jsums.ExceptionCode;
import com.newland.mpos.jsums.transation.msg.AbstractHttpMessage;
import com.newland.mpos.jsums.transation.msg.JSONParseException;
import com.newland.mpos.jsums.transation.msg.ReqField;
import com.newland.mpos.jsums.transation.msg.Response;
import com.newland.mpos.jsums.transation.msg.Url;

import java.io.Serializable;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 付款
 *
 *  . 付款
 *
 */
@Url("${webServiceURL}/${version}/remit/pay")
public class PaymentMsg extends AbstractHttpMessage<HttpPost> {
	@ReqField(paramName = "webServiceURL", tag = ReqField.ParamType.URL, declare = "Web服务URL")
	public String webServiceURL;

	@ReqField(paramName = "version", tag = ReqField.ParamType.URL, declare = "接口协议版本，目前为v2")
	public String version;

	@ReqField(paramName = "X-Xposp-Date", tag = ReqField.ParamType.HEADER, declare = "yyyy-MM-dd HH:mm:ss")
	public String date;

	@ReqField(paramName = "X-Xposp-AccessToken", tag = ReqField.ParamType.HEADER, declare = "必须使用成功登陆后，返回的对应标志")
	public String accessToken;

	/**
	 * The payload goes out as the entity body exactly as set; nothing in this class builds,
	 * encodes or checks it, so it must be complete before the message is sent.
	 */
	@ReqField(paramName = "payload", tag = ReqField.ParamType.ENTITY, declare = "付款报文")
	public String payload;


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

	public String getPayload() {
		return payload;
	}

	public void setPayload(String payload) {
		this.payload = payload;
	}

	/**
	 * A fresh reply object is created on each call, so values parsed from one exchange never land
	 * in another exchange's object.
	 */
	@Override
	public Response newResp() {
		return new PaymentResponse();
	}

	public static class PaymentResponse implements Response, Serializable{
		/**
		 * A fixed serialVersionUID keeps earlier serialized forms readable as long as later field
		 * changes stay compatible.
		 */
		private static final long serialVersionUID = -1491781095584756474L;
		private String timestamp;
		private String rmtBankName;
		private String bnyAccNo;
		private String bnyAmt;
		private String bnyBankName;
		private String bnyAccName;
		private String rmtAccNo;
		private String transStatus;
		private String transCode;
		private String transToken;
		private String transRefNo;
		private String bnyBankProvince;
		private String bnyBankCity;
		/**
		 * Starts false and parse never touches it. Only setSuccessful changes it, so a fully
		 * parsed reply still reports false until it is set explicitly.
		 */
		private boolean isSuccessful = false;

		/**
		 * Every field except rmtBankName is required: getString throws on a missing key, and the
		 * whole parse then fails with JSON_PACKAGE_OR_PARSE_FAILED.
		 */
		@Override
		public void parse(JSONObject j) throws JSONParseException {
			try {
				// Keys are read in order and reading stops at the first missing one. Fields
				// assigned before the failure keep their new values even though parse then throws.
				timestamp = j.getString("timestamp");
				// isNull is true both when the key is absent and when it holds JSON null. Either
				// way rmtBankName keeps its null value instead of the parse failing; for example,
				// {"rmtBankName":null,...} leaves getRmtBankName() returning null.
				if(!j.isNull("rmtBankName")) {
					rmtBankName = j.getString("rmtBankName");
				} 
				bnyAccNo = j.getString("bnyAccNo");
				// bnyAmt is kept as the string the reply holds, with no numeric conversion or
				// rounding; any arithmetic on it is left to callers.
				bnyAmt = j.getString("bnyAmt");
				bnyBankName = j.getString("bnyBankName");
				bnyAccName = j.getString("bnyAccName");
				rmtAccNo = j.getString("rmtAccNo");
				bnyBankProvince = j.getString("bnyBankProvince");
				bnyBankCity = j.getString("bnyBankCity");
				transStatus = j.getString("transStatus");
				transCode = j.getString("transCode");
				transToken = j.getString("transToken");
				transRefNo = j.getString("transRefNo");
			} catch (JSONException e) {
				// Any missing or mistyped field is wrapped with JSON_PACKAGE_OR_PARSE_FAILED, so
				// callers see one error type for a malformed body.
				throw new JSONParseException(ExceptionCode.JSON_PACKAGE_OR_PARSE_FAILED, "parsing " + getClass().getName() + " body error",e);
			}
		}

		public boolean isSuccessful() {
			return isSuccessful;
		}

		public void setSuccessful(boolean isSuccessful) {
			this.isSuccessful = isSuccessful;
		}

		public String getTimestamp() {
			return timestamp;
		}

		public void setTimestamp(String timestamp) {
			this.timestamp = timestamp;
		}

		public String getRmtBankName() {
			return rmtBankName;
		}

		public void setRmtBankName(String rmtBankName) {
			this.rmtBankName = rmtBankName;
		}

		public String getBnyAccNo() {
			return bnyAccNo;
		}

		public void setBnyAccNo(String bnyAccNo) {
			this.bnyAccNo = bnyAccNo;
		}

		public String getBnyAmt() {
			return bnyAmt;
		}

		public void setBnyAmt(String bnyAmt) {
			this.bnyAmt = bnyAmt;
		}

		public String getBnyBankName() {
			return bnyBankName;
		}

		public void setBnyBankName(String bnyBankName) {
			this.bnyBankName = bnyBankName;
		}

		public String getBnyAccName() {
			return bnyAccName;
		}

		public void setBnyAccName(String bnyAccName) {
			this.bnyAccName = bnyAccName;
		}

		public String getRmtAccNo() {
			return rmtAccNo;
		}

		public void setRmtAccNo(String rmtAccNo) {
			this.rmtAccNo = rmtAccNo;
		}

		public String getTransStatus() {
			return transStatus;
		}

		public void setTransStatus(String transStatus) {
			this.transStatus = transStatus;
		}

		public String getTransCode() {
			return transCode;
		}

		public void setTransCode(String transCode) {
			this.transCode = transCode;
		}

		public String getTransToken() {
			return transToken;
		}

		public void setTransToken(String transToken) {
			this.transToken = transToken;
		}

		public String getTransRefNo() {
			return transRefNo;
		}

		public void setTransRefNo(String transRefNo) {
			this.transRefNo = transRefNo;
		}

		public String getBnyBankProvince() {
			return bnyBankProvince;
		}

		public void setBnyBankProvince(String bnyBankProvince) {
			this.bnyBankProvince = bnyBankProvince;
		}

		public String getBnyBankCity() {
			return bnyBankCity;
		}

		public void setBnyBankCity(String bnyBankCity) {
			this.bnyBankCity = bnyBankCity;
		}
	}

}
