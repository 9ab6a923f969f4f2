/*
 * Asks the server to send a transaction's voucher by POST to /transfers/{transType}/billsenders/.
 * transRefNo, mobile and email are tagged ENTITY rather than URL or HEADER. The remaining fields
 * follow the same placeholder and X-Xposp header tagging as the other messages. The reply is
 * reduced to a single success flag.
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
 * 收银员交易凭证发送
 * 
 * 
 */
@Url("${webServiceURL}/${version}/transfers/${transType}/billsenders/")
public class SendVoucherMsg extends AbstractHttpMessage<HttpPost> {
    @ReqField(tag = ReqField.ParamType.URL, paramName = "webServiceURL", declare = "Web服务URL")
    public String webServiceURL;

    @ReqField(tag = ReqField.ParamType.URL, paramName = "version", declare = "接口协议版本，目前为v2")
    public String version;

    /**
     * Chooses the path segment between /transfers/ and /billsenders/. Nothing in this class limits
     * it to the two values named in the declaration.
     */
    @ReqField(tag = ReqField.ParamType.URL, paramName = "transType", declare = "交易类型:consume消费交易/cancel撤消交易")
    public String transType;

    @ReqField(tag = ReqField.ParamType.HEADER, paramName = "X-Xposp-Date", declare = "yyyy-MM-dd HH:mm:ss")
    public String date;

    @ReqField(tag = ReqField.ParamType.HEADER, paramName = "X-Xposp-AccessToken", declare = "必须使用成功登陆后，返回的对应标志")
    public String accessToken;

    /**
     * No check here requires mobile or email to be set. All three ENTITY fields are stored as
     * given.
     */
    @ReqField(tag = ReqField.ParamType.ENTITY, paramName = "transRefNo", declare = "")
    public String transRefNo;

    @ReqField(tag = ReqField.ParamType.ENTITY, paramName = "mobile", declare = "")
    public String mobile;

    @ReqField(tag = ReqField.ParamType.ENTITY, paramName = "email", declare = "")
    public String email;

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

    public String getTransRefNo() {
        return transRefNo;
    }

    public void setTransRefNo(String transRefNo) {
        this.transRefNo = transRefNo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Each call creates a new response object whose flag starts out false.
     */
    @Override
    public Response newResp() {
        return new SendVoucherResponse();
    }

    /**
     * Static nested class. isSuccess keeps its default false until parse is called.
     */
    public static class SendVoucherResponse implements Response {

        private boolean isSuccess;

        public boolean isSuccess() {
            return isSuccess;
        }

        public void setSuccess(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }

        /**
         * The json argument is never read, so an empty body still sets the flag. Only a call to
         * parse counts toward success.
         */
        @Override
        public void parse(JSONObject json) throws JSONParseException {
            /* success没返回值，这里直接返回true */

            isSuccess = true;
        }
    }

}
