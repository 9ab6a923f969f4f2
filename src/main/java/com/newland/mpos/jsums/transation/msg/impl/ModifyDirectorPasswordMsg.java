/*
 * Builds the PUT request that changes a store manager's password. The merchant and store numbers
 * fill the path, the date and access token go in headers, and the current and new passwords are
 * entity fields. Unlike the login password message, both setters here store their arguments
 * unchanged. newResp returns a response whose parse marks success without reading the body.
 */
package com.newland.mpos.jsums.transation.msg.impl;

import com.newland.mpos.jsums.transation.msg.AbstractHttpMessage;
import com.newland.mpos.jsums.transation.msg.JSONParseException;
import com.newland.mpos.jsums.transation.msg.ReqField;
import com.newland.mpos.jsums.transation.msg.Response;
import com.newland.mpos.jsums.transation.msg.Url;

import org.apache.http.client.methods.HttpPut;
import org.json.JSONObject;

/**
 * Four placeholders; merchantNo and storeNo choose which store's manager password the PUT targets.
 */
@Url("${webServiceURL}/${version}/merchants/${merchantNo}/stores/${storeNo}/managerPwds")
public class ModifyDirectorPasswordMsg extends AbstractHttpMessage<HttpPut>{

    @ReqField(paramName = "webServiceURL", tag = ReqField.ParamType.URL)
    public String webServiceURL;

    @ReqField(paramName = "version", tag = ReqField.ParamType.URL)
    public String version;

    @ReqField(paramName = "merchantNo", tag = ReqField.ParamType.URL)
    public String merchantNo;
    @ReqField(paramName = "storeNo", tag = ReqField.ParamType.URL)
    public String storeNo;

    /**
     * Header-tagged and outside the URL template.
     */
    @ReqField(paramName = "X-Xposp-Date", tag = ReqField.ParamType.HEADER)
    public String date;
    @ReqField(paramName = "X-Xposp-AccessToken", tag = ReqField.ParamType.HEADER)
    public String accessToken;
    /**
     * loginPasswd and newPasswd are sent exactly as passed to their setters; no Password
     * conversion is applied in this class.
     */
    @ReqField(paramName = "loginPasswd", tag = ReqField.ParamType.ENTITY)
    public String loginPasswd;
    @ReqField(paramName = "newPasswd", tag = ReqField.ParamType.ENTITY)
    public String newPasswd;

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

    public String getLoginPasswd() {
        return loginPasswd;
    }

    public void setLoginPasswd(String loginPasswd) {
        this.loginPasswd = loginPasswd;
    }

    public String getNewPasswd() {
        return newPasswd;
    }

    public void setNewPasswd(String newPasswd) {
        this.newPasswd = newPasswd;
    }

    /**
     * Static nested class, so it can be created without a ModifyDirectorPasswordMsg instance.
     */
    public static class ModifyDirectorPasswordResponse implements Response {
        /**
         * False until parse runs.
         */
        private boolean isModifyDirectorPasswordSuccess;

        public boolean isModifyDirectorPasswordSuccess() {
            return isModifyDirectorPasswordSuccess;
        }

        public void setModifyDirectorPasswordSuccess(boolean isModifyDirectorPasswordSuccess) {
            this.isModifyDirectorPasswordSuccess = isModifyDirectorPasswordSuccess;
        }

        @Override
        public void parse(JSONObject data) throws JSONParseException {
            // Reaching parse is what counts as success; the data object is not read.
            this.isModifyDirectorPasswordSuccess = true;

        }
    }

    @Override
    public Response newResp() {
        // Each call returns a new response object.
        return new ModifyDirectorPasswordResponse();
    }


}
