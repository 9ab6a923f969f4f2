/*
 * Describes a GET request that looks up a device by its serial number for a merchant.
 * webServiceURL, version, sn and mrchNo fill the @Url template, and date and accessToken travel as
 * X-Xposp HEADER values. newResp supplies a DeviceInfoQueryBySnResponse, whose parse method reads
 * seven values from the reply JSON: identifiers, status flags, a product number and a timestamp.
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
 * Every placeholder names a URL-tagged field. For example, sn A9 with mrchNo M1 gives
 * /devices/A9?deviceQtype=sn&mrchNo=M1.
 */
@Url("${webServiceURL}/${version}/devices/${sn}?deviceQtype=sn&mrchNo=${mrchNo}")
public class DeviceInfoQueryBySnMsg extends AbstractHttpMessage<HttpGet> {
	@ReqField(paramName = "webServiceURL", tag = ReqField.ParamType.URL)
	public String webServiceURL;

	@ReqField(paramName = "version", tag = ReqField.ParamType.URL)
	public String version;

	@ReqField(paramName = "sn", tag = ReqField.ParamType.URL)
	public String sn;

	@ReqField(paramName = "X-Xposp-Date", tag = ReqField.ParamType.HEADER)
	public String date;

	@ReqField(paramName = "X-Xposp-AccessToken", tag = ReqField.ParamType.HEADER)
	public String accessToken;

	/**
	 * Fills the mrchNo query parameter. If it is never set, a null value is what the template
	 * receives.
	 */
	@ReqField(paramName = "mrchNo", tag = ReqField.ParamType.URL)
	public String mrchNo;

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

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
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
	 * @return the mrchNo
	 */
	public String getMrchNo() {
		return mrchNo;
	}

	/**
	 * @param mrchNo the mrchNo to set
	 */
	public void setMrchNo(String mrchNo) {
		this.mrchNo = mrchNo;
	}

	@Override
	public Response newResp() {
		return new DeviceInfoQueryBySnResponse();
	}

	/**
	 * Until parse succeeds, every field keeps its Java default: null for the strings, false for
	 * the flags and 0 for productId.
	 */
	public static class DeviceInfoQueryBySnResponse implements Response {

		private String sn;
		private String ksn;

		/**
		 * 是否激活
		 */
		private boolean isActived;

		/**
		 * 是否授权（入网）
		 */
		private boolean isAuthroized;

		/**
		 * 产品类型
		 */
		private long productId;

		/**
		 * 是否合法
		 */
		private boolean isLegal;

		/**
		 * X-Xposp-Date
		 */
		private String timeStamp;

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
		 * @return the isActived
		 */
		public boolean isActived() {
			return isActived;
		}

		/**
		 * @param isActived
		 *            the isActived to set
		 */
		public void setActived(boolean isActived) {
			this.isActived = isActived;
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

		/**
		 * @return the productId
		 */
		public long getProductId() {
			return productId;
		}

		/**
		 * @param productId
		 *            the productId to set
		 */
		public void setProductId(long productId) {
			this.productId = productId;
		}

		/**
		 * @return the isLegal
		 */
		public boolean isLegal() {
			return isLegal;
		}

		/**
		 * @param isLegal
		 *            the isLegal to set
		 */
		public void setLegal(boolean isLegal) {
			this.isLegal = isLegal;
		}

		/**
		 * @return the timeStamp
		 */
		public String getTimeStamp() {
			return timeStamp;
		}

		/**
		 * @param timeStamp
		 *            the timeStamp to set
		 */
		public void setTimeStamp(String timeStamp) {
			this.timeStamp = timeStamp;
		}

		@Override
		public void parse(JSONObject json) throws JSONParseException {
			try {
				setSn(json.getString("sn"));
				setKsn(json.getString("ksn"));
				// The JSON key is isActive while the field is isActived. Only the exact text true
				// sets it.
				setActived("true".equals(json.getString("isActive")));
				setAuthroized("true".equals(json.getString("isAuthroized")));
				// getLong raises JSONException when the value cannot be read as a number, which
				// ends parsing at this point.
				setProductId(json.getLong("productId"));
				setLegal("true".equals(json.getString("isLegal")));
				// The timestamp is read from a body key named like the request header, not from
				// the HTTP headers.
				setTimeStamp(json.getString("X-Xposp-Date"));
			} catch (JSONException e) {
			}
		}
	}
}
