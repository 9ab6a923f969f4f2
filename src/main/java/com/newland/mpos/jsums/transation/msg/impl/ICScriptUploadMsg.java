/*
 * Builds the POST request that uploads IC card script data for a transaction. Path placeholders
 * come from the server URL, version and transaction type, while the date and access token go in
 * headers. The script payload is the single entity field. newResp returns an inner response object
 * whose parse sets success without reading the body.
 */
package com.newland.mpos.jsums.transation.msg.impl;

import com.newland.mpos.jsums.transation.msg.AbstractHttpMessage;
import com.newland.mpos.jsums.transation.msg.JSONParseException;
import com.newland.mpos.jsums.transation.msg.ReqField;
import com.newland.mpos.jsums.transation.msg.Response;
import com.newland.mpos.jsums.transation.msg.Url;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

/**
 * The last path segment is the fixed text icScriptUpload; only the three ${} parts vary.
 */
@Url("${webServiceURL}/${version}/transfers/${transType}/icScriptUpload")
public class ICScriptUploadMsg extends AbstractHttpMessage<HttpPost> {

    @ReqField(declare = "Web服务URL", paramName = "webServiceURL", tag = ReqField.ParamType.URL)
    public String webServiceURL;

    @ReqField(declare = "接口协议版本，目前为v2", paramName = "version", tag = ReqField.ParamType.URL)
    public String version;

    @ReqField(declare = "交易类型", paramName = "transType", tag = ReqField.ParamType.URL)
    public String transType;// 交易类型
    /**
     * Both fields are header-tagged, so neither affects the URL.
     */
    @ReqField(declare = "yyyy-MM-dd HH:mm:ss", paramName = "X-Xposp-Date", tag = ReqField.ParamType.HEADER)
    public String date;
    @ReqField(declare = "必须使用成功登陆后，返回的对应标志", paramName = "X-Xposp-AccessToken", tag = ReqField.ParamType.HEADER)
    public String accessToken;
    /**
     * The request key is icScriptReqPayload, which differs from the Java field and its accessor
     * names. Renaming the field leaves the key unchanged, because the key comes from paramName.
     */
    @ReqField(declare = "IC卡交易脚本上送数据", paramName = "icScriptReqPayload", tag = ReqField.ParamType.ENTITY)
    public String transScriptReqPayload;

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

    public String getTransScriptReqPayload() {
        return transScriptReqPayload;
    }

    public void setTransScriptReqPayload(String transScriptReqPayload) {
        this.transScriptReqPayload = transScriptReqPayload;
    }

    /**
     * A non-static inner class, so each instance keeps a reference to its enclosing
     * ICScriptUploadMsg.
     */
    public class ICScriptUploadResponse implements Response {
        /**
         * Package-private and false until parse runs.
         */
        boolean success;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        @Override
        public void parse(JSONObject data) throws JSONParseException {
            // Ignores data, so any parsed body, even an empty one, sets success to true.
            success = true;
        }


    }

    @Override
    public Response newResp() {
        // Returns a new response on each call; nothing is cached between requests.
        return new ICScriptUploadResponse();
    }
}
