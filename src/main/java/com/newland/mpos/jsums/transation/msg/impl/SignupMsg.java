/*
 * Signs a cashier's MPOS device in by GET. It passes merchant, store and card-reader identifiers
 * as query parameters and reads back a work key plus a server timestamp. URL-tagged paramNames
 * must match the ${...} names in the @Url template. The query keys the server sees (merchant,
 * store, deviceKsn, deviceSn) differ from those names. newResp returns a SignupResponse bound to
 * this request; its parse fills the work key through Gson and the timestamp through org.json.
 */
package com.newland.mpos.jsums.transation.msg.impl;

import com.google.gson.Gson;
import com.newland.mpos.jsums.ExceptionCode;
import com.newland.mpos.jsums.transation.bean.WorkKey;
import com.newland.mpos.jsums.transation.msg.AbstractHttpMessage;
import com.newland.mpos.jsums.transation.msg.JSONParseException;
import com.newland.mpos.jsums.transation.msg.ReqField;
import com.newland.mpos.jsums.transation.msg.Response;
import com.newland.mpos.jsums.transation.msg.Url;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收银员MPOS登陆
 * 
 * 
 */
@Url("${webServiceURL}/${version}/transfers/signup?merchant=${merchantNo}&store=${storeNo}&deviceKsn=${ksn}&deviceSn=${sn}")
public class SignupMsg extends AbstractHttpMessage<HttpGet> {

    @ReqField(tag = ReqField.ParamType.URL, paramName = "webServiceURL", declare = "Web服务URL")
    public String webServiceURL;

    @ReqField(tag = ReqField.ParamType.URL, paramName = "version", declare = "")
    public String version;

    @ReqField(tag = ReqField.ParamType.HEADER, paramName = "X-Xposp-Date", declare = "")
    public String date;

    @ReqField(tag = ReqField.ParamType.HEADER, paramName = "X-Xposp-AccessToken")
    public String accessToken;

    // 商户编号：示例：200000000000001，即是merchant_no
    @ReqField(tag = ReqField.ParamType.URL, paramName = "merchantNo", declare = "")
    public String merchantNo;

    // 门店标识号：示例：10000001
    @ReqField(tag = ReqField.ParamType.URL, paramName = "storeNo", declare = "")
    public String storeNo;

    // 刷卡器密钥机单号（KSN）
    @ReqField(tag = ReqField.ParamType.URL, paramName = "ksn", declare = "")
    public String deviceKsn;

    // 刷卡器（硬件）序列号
    @ReqField(tag = ReqField.ParamType.URL, paramName = "sn", declare = "")
    public String deviceSn;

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

    /**
     * deviceKsn is bound to placeholder ${ksn} and goes out under query key deviceKsn. Renaming
     * the field alone changes neither; the annotation and the template must agree.
     */
    public String getDeviceKsn() {
        return deviceKsn;
    }

    public void setDeviceKsn(String deviceKsn) {
        this.deviceKsn = deviceKsn;
    }

    /**
     * deviceSn is bound to placeholder ${sn} and goes out under query key deviceSn.
     */
    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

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

    /**
     * Inner (non-static) class, so every instance keeps a reference to the SignupMsg that created
     * it. It can only be built from an enclosing instance, as newResp does.
     */
    public class SignupResponse implements Response {
        private boolean isSuccessful;

        private WorkKey workKey;
        private String timestamp;
        

        @Override
        public void parse(JSONObject json) throws JSONParseException {
            try {
                // The flag is set before anything is read, so when parse throws, the partly filled
                // object already reports true.
                this.isSuccessful = true;
                
                Gson gson = new Gson();
                // Gson reads WorkKey from the top-level body, the same object that carries
                // timestamp. Body keys with no matching WorkKey field are skipped.
                this.workKey = gson.fromJson(json.toString(), WorkKey.class);
                // A missing timestamp key fails the parse with READ_SIGNUP_JSON_ERROR even when the
                // work key was read.
                this.timestamp = json.getString("timestamp");
            } catch (JSONException e) {
                throw new JSONParseException(ExceptionCode.READ_SIGNUP_JSON_ERROR, "parsing "
                        + getClass().getName() + " body error", e);
            }
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public boolean isSuccessful() {
            return isSuccessful;
        }

        public void setSuccessful(boolean isSuccessful) {
            this.isSuccessful = isSuccessful;
        }

        public WorkKey getWorkKey() {
            return workKey;
        }

        public void setWorkKey(WorkKey workKey) {
            this.workKey = workKey;
        }
    }

    @Override
    public Response newResp() {
        return new SignupResponse();
    }
}
