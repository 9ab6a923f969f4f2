/*
 * Builds the POST request that uploads electronic signature data for a transaction. The server
 * URL, version and transaction type fill the path template, the access token and date go in
 * headers, and transRefNo with elecsignData form the entity. newResp creates an ElecsignResponse
 * whose parse marks success without reading the body.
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
 * The ${transType} segment is filled from transType, so the same class posts to a different path
 * for each transaction type.
 */
@Url("${webServiceURL}/${version}/transfers/${transType}/elecsignuploads")
public class ElecsignUploadMsg extends AbstractHttpMessage<HttpPost> {
    @ReqField(declare = "Web服务URL", paramName = "webServiceURL", tag = ReqField.ParamType.URL)
    public String webServiceURL;
    @ReqField(declare = "接口协议版本，目前为v2", paramName = "version", tag = ReqField.ParamType.URL)
    public String version;
    @ReqField(declare = "交易类型", paramName = "transType", tag = ReqField.ParamType.URL)
    public String transType;
    /**
     * The access token and date are header-tagged and are not part of the path.
     */
    @ReqField(declare = "必须使用成功登陆后，返回的对应标志", paramName = "X-Xposp-AccessToken", tag = ReqField.ParamType.HEADER)
    public String accessToken;
    @ReqField(declare = "yyyy-MM-dd HH:mm:ss", paramName = "X-Xposp-Date", tag = ReqField.ParamType.HEADER)
    public String date;

    /**
     * transRefNo and elecsignData are the two entity-tagged fields.
     */
    @ReqField(declare = "交易凭证号", paramName = "transRefNo", tag = ReqField.ParamType.ENTITY)
    public String transRefNo;
    @ReqField(declare = "电子签名数据", paramName = "elecsignData", tag = ReqField.ParamType.ENTITY)
    public String elecsignData;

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


    public String getElecsignData() {
        return elecsignData;
    }

    public void setElecsignData(String elecsignData) {
        this.elecsignData = elecsignData;
    }

    public String getTransRefNo() {
        return transRefNo;
    }

    public void setTransRefNo(String transRefNo) {
        this.transRefNo = transRefNo;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    @Override
    public Response newResp() {
        // Creates a fresh inner-class instance on each call, bound to this message object.
        return new ElecsignResponse();
    }

    /**
     * A non-static inner class, so each instance holds a reference to the ElecsignUploadMsg that
     * created it and can only be constructed through one.
     */
    public class ElecsignResponse implements Response {
        private boolean isSuccessful;

        @Override
        public void parse(JSONObject data) throws JSONParseException {
            // The body is ignored and any parsed response counts as success. isSuccessful stays
            // false until parse runs.
            setSuccessful(true);

        }

        public boolean isSuccessful() {
            return isSuccessful;
        }

        public void setSuccessful(boolean successful) {
            this.isSuccessful = successful;
        }
    }
}
