/*
 * Describes an HTTP GET that lists the merchant's remittance accounts; it sends date and
 * access-token headers and no body. newResp creates a QueryPaymentAccountsResponse. Its parse
 * reads the merchant number and two boolean flags by key, then, when the rmtAccounts array is
 * present, converts it into a list of PaymentAccount objects with Gson. The reply key rmtAccounts
 * feeds the payAccounts field, so the two names differ.
 */
package com.newland.mpos.jsums.transation.msg.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newland.mpos.jsums.ExceptionCode;
import com.newland.mpos.jsums.transation.bean.PaymentAccount;
import com.newland.mpos.jsums.transation.msg.AbstractHttpMessage;
import com.newland.mpos.jsums.transation.msg.JSONParseException;
import com.newland.mpos.jsums.transation.msg.ReqField;
import com.newland.mpos.jsums.transation.msg.Response;
import com.newland.mpos.jsums.transation.msg.Url;

import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询支付卡列表
 *
 *  . 查询支付卡列表
 *
 */
@Url("${webServiceURL}/${version}/remit/rmtAccount")
public class QueryPaymentAccountsMsg extends AbstractHttpMessage<HttpGet> {
	@ReqField(paramName = "webServiceURL", tag = ReqField.ParamType.URL, declare = "Web服务URL")
	public String webServiceURL;

	@ReqField(paramName = "version", tag = ReqField.ParamType.URL, declare = "")
	public String version;

	/**
	 * Header fields go out under the X-Xposp-... names given in paramName, not under the Java
	 * field names.
	 */
	@ReqField(paramName = "X-Xposp-Date", tag = ReqField.ParamType.HEADER, declare = "")
	public String date;

	@ReqField(paramName = "X-Xposp-AccessToken", tag = ReqField.ParamType.HEADER)
	public String accessToken;

	public String getWebServiceURL() {
		return webServiceURL;
	}

	public void setWebServiceURL(String webServceURL) {
		this.webServiceURL = webServceURL;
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

	@Override
	public Response newResp() {
		return new QueryPaymentAccountsResponse();
	}

	public static class QueryPaymentAccountsResponse implements Response{
		private String mrchNo;
		/**
		 * Both flags default to false, so a parse that fails before they are read leaves them
		 * false.
		 */
		private boolean isSetPayPwd;
		private boolean isRegisterRemit;
		private List<PaymentAccount> payAccounts;

		/**
		 * mrchNo, isSetPayPwd and isRegisterRemit are required; a missing one, or a boolean field
		 * holding something else, fails with JSON_PACKAGE_OR_PARSE_FAILED.
		 */
		@Override
		public void parse(JSONObject j) throws JSONParseException {
			try {
				Gson gson = new Gson();
				mrchNo = j.getString("mrchNo");
				// getBoolean also accepts the strings "true" and "false" in any letter case, so
				// "isSetPayPwd":"TRUE" gives true, while "yes" throws.
				isSetPayPwd = j.getBoolean("isSetPayPwd");
				isRegisterRemit = j.getBoolean("isRegisterRemit");
				
				// rmtAccounts is optional. When it is missing or JSON null, payAccounts stays null
				// rather than becoming an empty list, so callers must check for null; an empty
				// array [] yields an empty list.
				if(!j.isNull("rmtAccounts")) {
                  JSONArray jarray = j.getJSONArray("rmtAccounts");
				// The anonymous TypeToken subclass keeps the List<PaymentAccount> element type,
				// which Gson needs to build PaymentAccount objects rather than generic maps.
				payAccounts = gson.fromJson(jarray.toString(), new TypeToken<List<PaymentAccount>>(){}.getType());
				}

			} catch (JSONException e) {
				throw new JSONParseException(ExceptionCode.JSON_PACKAGE_OR_PARSE_FAILED, "parsing " + getClass().getName() + " body error",e);
			}
		}

		public String getMrchNo() {
			return mrchNo;
		}

		public void setMrchNo(String mrchNo) {
			this.mrchNo = mrchNo;
		}

		public boolean isSetPayPwd() {
			return isSetPayPwd;
		}

		public void setSetPayPwd(boolean isSetPayPwd) {
			this.isSetPayPwd = isSetPayPwd;
		}

		public boolean isRegisterRemit() {
			return isRegisterRemit;
		}

		public void setRegisterRemit(boolean isRegisterRemit) {
			this.isRegisterRemit = isRegisterRemit;
		}

		public List<PaymentAccount> getPayAccounts() {
			return payAccounts;
		}

		public void setPayAccounts(List<PaymentAccount> payAccounts) {
			this.payAccounts = payAccounts;
		}

		
	}

}
