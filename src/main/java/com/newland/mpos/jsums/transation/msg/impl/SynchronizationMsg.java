/*
 * Posts a transaction token to /transfers/{transType}/synchronizations to reconcile one
 * transaction and reads back its log record. The request's transType does double duty. It fills
 * the URL path, and through the inner SynchronizationResponse it picks whether the reply is read
 * as a consume Paylog or a cancel CancelLog. The response reads transType at parse time, so
 * changing it between sending and parsing makes parse pick the log type from the new value.
 */
package com.newland.mpos.jsums.transation.msg.impl;

import com.google.gson.Gson;
import com.newland.mpos.jsums.transation.bean.CancelLog;
import com.newland.mpos.jsums.transation.bean.Paylog;
import com.newland.mpos.jsums.transation.msg.AbstractHttpMessage;
import com.newland.mpos.jsums.transation.msg.JSONParseException;
import com.newland.mpos.jsums.transation.msg.ReqField;
import com.newland.mpos.jsums.transation.msg.Response;
import com.newland.mpos.jsums.transation.msg.Url;
import com.newland.mpos.jsums.ui.entity.TransType;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

/**
 * 同步对账更新接口
 * 
 * 
 */
@Url("${webServiceURL}/${version}/transfers/${transType}/synchronizations")
public class SynchronizationMsg extends AbstractHttpMessage<HttpPost> {
    @ReqField(tag = ReqField.ParamType.URL, paramName = "webServiceURL", declare = "Web服务URL")
    public String webServiceURL;

    @ReqField(tag = ReqField.ParamType.URL, paramName = "version", declare = "接口协议版本，目前为v2")
    public String version;

    @ReqField(tag = ReqField.ParamType.URL, paramName = "transType", declare = "交易类型:consume消费交易/cancel撤消交易")
    public String transType;

    @ReqField(tag = ReqField.ParamType.HEADER, paramName = "X-Xposp-Date", declare = "yyyy-MM-dd HH:mm:ss")
    public String date;

    @ReqField(tag = ReqField.ParamType.HEADER, paramName = "X-Xposp-AccessToken", declare = "必须使用成功登陆后，返回的对应标志")
    public String accessToken;

    /**
     * The only ENTITY-tagged field in this message; every other field is tagged URL or HEADER.
     */
    @ReqField(tag = ReqField.ParamType.ENTITY, paramName = "transToken", declare = "交易令牌(下游交易流水号)")
    public String transToken;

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

    public String getTransToken() {
        return transToken;
    }

    public void setTransToken(String transToken) {
        this.transToken = transToken;
    }

    /**
     * Non-static so parse can read SynchronizationMsg.this.transType. On a fresh instance from
     * newResp, each parse fills exactly one of consumePayLog and cancelPayLog and leaves the other
     * null.
     */
    public class SynchronizationResponse implements Response {
        /**
         * Enum form of the branch parse took, kept apart from the request's string transType.
         */
        private TransType transType;

        private boolean isSuccessful;

        private Paylog consumePayLog;
        private CancelLog cancelPayLog;

        @Override
        public void parse(JSONObject json) throws JSONParseException {
            // Set before Gson runs. A JsonSyntaxException from either fromJson call is unchecked,
            // escapes parse, and leaves the flag already true.
            isSuccessful = true;
            Gson gson = new Gson();
            // the request's transType decides which log type the body holds
            if ("consume".equals(SynchronizationMsg.this.transType)) {
                consumePayLog = gson.fromJson(json.toString(), Paylog.class);
                this.transType = TransType.CONSUME;
            } else {
                cancelPayLog = gson.fromJson(json.toString(), CancelLog.class);
                this.transType = TransType.CANCEL;
            }
        }

        public TransType getTransType() {
            return transType;
        }

        public void setTransType(TransType transType) {
            this.transType = transType;
        }

        public boolean isSuccessful() {
            return isSuccessful;
        }

        public void setSuccessful(boolean isSuccessful) {
            this.isSuccessful = isSuccessful;
        }

        public Paylog getConsumePayLog() {
            return consumePayLog;
        }

        public void setConsumePayLog(Paylog consumePayLog) {
            this.consumePayLog = consumePayLog;
        }

        public CancelLog getCancelPayLog() {
            return cancelPayLog;
        }

        public void setCancelPayLog(CancelLog cancelPayLog) {
            this.cancelPayLog = cancelPayLog;
        }
    }

    /**
     * Must be called on the instance whose transType was set, since the returned inner response
     * reads that field when parsing.
     */
    @Override
    public Response newResp() {
        return new SynchronizationResponse();
    }

}
