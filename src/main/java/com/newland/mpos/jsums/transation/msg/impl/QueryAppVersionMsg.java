/*
 * Describes an HTTP GET that asks for an application's version data. It is addressed only through
 * the URL template (service root, protocol version and app id) and has no header or body fields.
 * The constructor fills all three URL values at once. newResp creates a QueryAppVersionResponse,
 * whose parse reads the app id, the name and two integer version numbers from the reply.
 */
package com.newland.mpos.jsums.transation.msg.impl;

import com.newland.mpos.jsums.ExceptionCode;
import com.newland.mpos.jsums.transation.msg.AbstractHttpMessage;
import com.newland.mpos.jsums.transation.msg.JSONParseException;
import com.newland.mpos.jsums.transation.msg.ReqField;
import com.newland.mpos.jsums.transation.msg.Response;
import com.newland.mpos.jsums.transation.msg.Url;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询应用版本
 *
 *  . 查询应用版本
 *
 */
@Url("${webServiceURL}/${version}/apps/${appId}/appVersions")
public class QueryAppVersionMsg extends AbstractHttpMessage<HttpGet> {
	@ReqField(paramName = "webServiceURL", tag = ReqField.ParamType.URL)
	public String webServiceURL;

	@ReqField(paramName = "version", tag = ReqField.ParamType.URL)
	public String version;

	@ReqField(paramName = "appId", tag = ReqField.ParamType.URL)
	public String appId;

	/**
	 * This is the only constructor and it takes every URL value, so each instance starts with all
	 * three assigned; null arguments are stored as given.
	 */
	public QueryAppVersionMsg(String webServiceURL,String version,String appId){
		this.webServiceURL=webServiceURL;
		this.version=version;
		this.appId=appId;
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

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	@Override
	public Response newResp() {
		return new QueryAppVersionResponse();
	}

	public static class QueryAppVersionResponse implements Response{
		private String appId;
		private String appName;
		/**
		 * Both version numbers stay 0 until parse sets them, so reading them from an unparsed
		 * reply gives 0, not an error.
		 */
		private int minVer;
		private int currVer;

		public String getAppId() {
			return appId;
		}

		public void setAppId(String appId) {
			this.appId = appId;
		}

		public String getAppName() {
			return appName;
		}

		public void setAppName(String appName) {
			this.appName = appName;
		}

		public int getMinVer() {
			return minVer;
		}

		public void setMinVer(int minVer) {
			this.minVer = minVer;
		}

		public int getCurrVer() {
			return currVer;
		}

		public void setCurrVer(int currVer) {
			this.currVer = currVer;
		}

		/**
		 * All four keys are required; a missing key or a non-numeric version number raises
		 * READ_QUERY_APP_VERSION_INFO_JSON_ERROR, which differs from the
		 * JSON_PACKAGE_OR_PARSE_FAILED used by the other replies.
		 */
		@Override
		public void parse(JSONObject j) throws JSONParseException {
			try {
				appId = j.getString("appId");
				appName = j.getString("appName");
				// getInt also accepts a numeric string, so "minVer":"3" gives 3, while "3.x"
				// throws and is reported under the app-version error code.
				minVer = j.getInt("minVer");
				currVer = j.getInt("currVer");
			} catch (JSONException e) {
				// The stack trace goes to standard error before wrapping, so the failure is
				// printed even if the caller handles the exception without reporting it.
				e.printStackTrace();
				throw new JSONParseException(ExceptionCode.READ_QUERY_APP_VERSION_INFO_JSON_ERROR, "parsing " + getClass().getName() + " body error",e);
			}
		}

	}
}
