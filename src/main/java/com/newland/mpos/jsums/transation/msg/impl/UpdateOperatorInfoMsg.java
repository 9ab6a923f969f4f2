/*
 * Defines a PUT request to a single operator's path under a merchant's store, and the reply
 * object. Five URL-tagged fields line up with the placeholders of the @Url template, two HEADER
 * fields carry the access token and date, and seven ENTITY fields hold the new operator values,
 * all as strings. Boolean helpers write the reset-password and store-manager flags as the text
 * "true" or "false" and read them back. newResp supplies an UpdateOperatorInfoResponse whose parse
 * only records success.
 */
package com.newland.mpos.jsums.transation.msg.impl;

import com.newland.mpos.jsums.transation.msg.AbstractHttpMessage;
import com.newland.mpos.jsums.transation.msg.JSONParseException;
import com.newland.mpos.jsums.transation.msg.ReqField;
import com.newland.mpos.jsums.transation.msg.ReqField.ParamType;
import com.newland.mpos.jsums.transation.msg.Response;
import com.newland.mpos.jsums.transation.msg.Url;

import org.apache.http.client.methods.HttpPut;
import org.json.JSONObject;

/**
 * 修改操作员信息接口。
 */
@Url("${webServiceURL}/${version}/merchants/${merchantNo}/stores/${storeNo}/operators/${loginName}")
public class UpdateOperatorInfoMsg extends AbstractHttpMessage<HttpPut> {

	/**
	 * Web服务URL
	 */
	@ReqField(tag = ParamType.URL, paramName = "webServiceURL")
	public String webServiceURL;
	/**
	 * 接口协议版本
	 */
	@ReqField(tag = ParamType.URL, paramName = "version")
	public String version;
	/**
	 * 商户编号
	 */
	@ReqField(tag = ParamType.URL, paramName = "merchantNo")
	public String merchantNo;
	/**
	 * 商户门店号
	 */
	@ReqField(tag = ParamType.URL, paramName = "storeNo")
	public String storeNo;

	/**
	 * 操作员号 (收银员名称)
	 */
	@ReqField(tag = ParamType.URL, paramName = "loginName")
	public String loginName;
	/**
	 * <pre>
	 * http头 X-Xposp-AccessToken
	 * </pre>
	 */
	@ReqField(tag = ParamType.HEADER, paramName = "X-Xposp-AccessToken")
	public String accessToken;
	/**
	 * <pre>
	 * 当前时间
	 * </pre>
	 */
	@ReqField(tag = ParamType.HEADER, paramName = "X-Xposp-Date")
	public String date;

	/**
	 * 操作员状态
	 */
	@ReqField(tag = ParamType.ENTITY, paramName = "operState")
	public String operState;
	/**
	 * 操作员姓名
	 */
	@ReqField(tag = ParamType.ENTITY, paramName = "operName")
	public String operName;
	/**
	 * 操作员电话
	 */

	@ReqField(tag = ParamType.ENTITY, paramName = "operMobile")
	public String operMobile;

	/**
	 * 操作员邮件
	 */
	@ReqField(tag = ParamType.ENTITY, paramName = "operEmail")
	public String operEmail;

	/**
	 * 是否重置密码
	 */
	@ReqField(tag = ParamType.ENTITY, paramName = "resetPassFlag")
	public String resetPassFlag;
	/**
	 * 是否设置为店长
	 */
	@ReqField(tag = ParamType.ENTITY, paramName = "isStoreManager")
	public String isStoreManager;

	/**
	 * 付款权限
	 */
	@ReqField(tag = ParamType.ENTITY, paramName = "canRemit")
	public String canRemit;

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

	public String getMerchantNo() {
		return merchantNo;
	}

	public void setMerchantNo(String merchantNo) {
		this.merchantNo = merchantNo;
	}

	public String getStoreNo() {
		return storeNo;
	}

	public void setStoreNo(String storeNo) {
		this.storeNo = storeNo;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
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

	public String getOperState() {
		return operState;
	}

	public void setOperState(String operState) {
		this.operState = operState;
	}

	public String getOperName() {
		return operName;
	}

	public void setOperName(String operName) {
		this.operName = operName;
	}

	public String getOperMobile() {
		return operMobile;
	}

	public void setOperMobile(String operMobile) {
		this.operMobile = operMobile;
	}

	public String getOperEmail() {
		return operEmail;
	}

	public void setOperEmail(String operEmail) {
		this.operEmail = operEmail;
	}

	/**
	 * Only the exact lowercase text "true" counts: a null flag, "TRUE" or "1" all give false.
	 */
	public boolean isResetPassword() {
		return "true".equals(this.resetPassFlag);
	}

	/**
	 * Writes the same resetPassFlag field as setResetPassFlag, so whichever of the two setters
	 * runs last decides the value sent.
	 */
	public void setResetPassword(boolean resetPassword) {
		this.resetPassFlag = resetPassword?"true":"false";
	}

	/**
	 * The method shares its name with the field isStoreManager, which Java keeps apart; as with
	 * isResetPassword, only the exact text "true" yields true.
	 */
	public boolean isStoreManager() {
		return "true".equals(this.isStoreManager);
	}

	/**
	 * Overload of setIsStoreManager(String) that stores true as "true" and false as "false" in the
	 * same field, so mixing both setters leaves the last call's value.
	 */
	public void setIsStoreManager(boolean isStoreManager) {
		this.isStoreManager = isStoreManager?"true":"false";
	}

	public String getResetPassFlag() {
		return resetPassFlag;
	}

	public void setResetPassFlag(String resetPassFlag) {
		this.resetPassFlag = resetPassFlag;
	}

	public String getIsStoreManager() {
		return isStoreManager;
	}

	public void setIsStoreManager(String isStoreManager) {
		this.isStoreManager = isStoreManager;
	}

	public String getCanRemit() {
		return canRemit;
	}

	/**
	 * canRemit has no boolean helper, so the caller chooses the exact text that is sent.
	 */
	public void setCanRemit(String canRemit) {
		this.canRemit = canRemit;
	}

	@Override
	public Response newResp() {
		return new UpdateOperatorInfoResponse();
	}


	/**
	 * A reply whose only state is a success flag, false from construction until parse runs.
	 */
	public static class UpdateOperatorInfoResponse implements Response {
		/**
		 * 修改操作员信息是否成功
		 */
		private boolean isUpdateOperatorInfoSuccess;


		public boolean isUpdateOperatorInfoSuccess() {
			return isUpdateOperatorInfoSuccess;
		}


		public void setUpdateOperatorInfoSuccess(boolean isUpdateOperatorInfoSuccess) {
			this.isUpdateOperatorInfoSuccess = isUpdateOperatorInfoSuccess;
		}


		/**
		 * The body is never read: any JSON object passed in, even an empty one, sets the flag to
		 * true.
		 */
		@Override
		public void parse(JSONObject json) throws JSONParseException {
			isUpdateOperatorInfoSuccess = true;
		}
	}
}
