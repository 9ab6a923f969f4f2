/*
 * Builds the PUT request that changes the logged-in user's password. Only the server URL and
 * version fill the path, the date and access token go in headers, and the old and new passwords
 * are entity fields. Both password setters store the string form of a Password built from their
 * argument, so the getters return that derived form. newResp returns a response whose parse marks
 * success without reading the body.
 */
package com.newland.mpos.jsums.transation.msg.impl;

import com.newland.util.security.pwd.Password;
import com.newland.mpos.jsums.transation.msg.AbstractHttpMessage;
import com.newland.mpos.jsums.transation.msg.JSONParseException;
import com.newland.mpos.jsums.transation.msg.ReqField;
import com.newland.mpos.jsums.transation.msg.Response;
import com.newland.mpos.jsums.transation.msg.Url;

import org.apache.http.client.methods.HttpPut;
import org.json.JSONObject;

/**
 * 修改登录密码请求信息
 */
@Url("${webServiceURL}/${version}/authorizations/pass")
public class ModifyLoginPasswordMsg extends AbstractHttpMessage<HttpPut>{
    /**
     * This path has no per-user segment; the user is not part of the URL.
     */
    @ReqField(declare = "Web服务UR", paramName = "webServiceURL", tag = ReqField.ParamType.URL)
    public String webServiceURL;

    @ReqField(declare = "接口协议版本，目前为v2", paramName = "version", tag = ReqField.ParamType.URL)
    public String version;
    // 时间格式yyyy-MM-dd HH:mm:ss
    @ReqField( paramName = "X-Xposp-Date", tag = ReqField.ParamType.HEADER)
    public String date;
    // http请求中的accessToken
    @ReqField(paramName = "X-Xposp-AccessToken", tag = ReqField.ParamType.HEADER)
    public String accessToken;
    /**
     * The entity key is orginPasswd, taken from paramName, and it pairs with newPasswd below.
     */
    @ReqField(paramName = "orginPasswd", tag = ReqField.ParamType.ENTITY)
    public String orginPasswd;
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

    public String getOrginPasswd() {
        return orginPasswd;
    }

    public void setOrginPasswd(String orginPasswd) {
        // Converts the argument through Password before storing, so getOrginPasswd does not return
        // the raw argument.
        Password password = new Password(orginPasswd);
        this.orginPasswd = password.toString();
    }

    public String getNewPasswd() {
        return newPasswd;
    }

    public void setNewPasswd(String newPasswd) {
        // Same conversion as for the original password, applied to the new one.
        Password password = new Password(newPasswd);
        this.newPasswd = password.toString();    }

    /**
     * Static nested response holding a single success flag.
     */
    public static class ModifyLoginPasswordResponse implements Response {
        public boolean isModifyLoginPasswordSuccess() {
            return modifyLoginPasswordSuccess;
        }

        public void setModifyLoginPasswordSuccess(boolean modifyLoginPasswordSuccess) {
            this.modifyLoginPasswordSuccess = modifyLoginPasswordSuccess;
        }

        /**
         * Public and explicitly initialized to false; it stays false until parse runs.
         */
        public boolean modifyLoginPasswordSuccess =false;

        @Override
        public void parse(JSONObject data) throws JSONParseException {
           // The body is ignored, and any parsed reply counts as success.
           this.modifyLoginPasswordSuccess =true;
        }

    }

    @Override
    public Response newResp() {
        // A new response on each call, so no earlier result leaks in.
        return new ModifyLoginPasswordResponse();
    }
}
