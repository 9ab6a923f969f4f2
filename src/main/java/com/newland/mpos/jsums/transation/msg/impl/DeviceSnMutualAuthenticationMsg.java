/*
 * Builds the PUT request for a two-phase mutual authentication of a device addressed by serial
 * number. URL-tagged fields fill the placeholders in the @Url template, header-tagged fields carry
 * the date and access token, and dRandom and dSecure are entity fields. The step field does two
 * jobs: it fills ${step} in the path and it decides which response class newResp creates. setStep
 * must therefore be called before newResp. The step 1 response reads three strings from the body,
 * while the step 2 response records success without reading the body.
 */
package com.newland.mpos.jsums.transation.msg.impl;

import com.newland.mpos.jsums.ExceptionCode;
import com.newland.mpos.jsums.transation.msg.AbstractHttpMessage;
import com.newland.mpos.jsums.transation.msg.JSONParseException;
import com.newland.mpos.jsums.transation.msg.ReqField;
import com.newland.mpos.jsums.transation.msg.Response;
import com.newland.mpos.jsums.transation.msg.Url;

import org.apache.http.client.methods.HttpPut;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each ${name} here matches the paramName of a URL-tagged field below. The query deviceQtype=sn is
 * fixed text, so it is sent with every request built from this class.
 */
@Url("${webServiceURL}/${version}/devices/${deviceSn}/authorizations/${authorization}/steps/${step}?deviceQtype=sn")
public class DeviceSnMutualAuthenticationMsg extends AbstractHttpMessage<HttpPut> {

    /**
     * Maps the two phases to the strings "1" and "2". These strings fill ${step} in the path, and
     * newResp compares against them.
     */
    public enum STEP {
        FIRST("1"), SECOND("2");

        String value;

        STEP(String v) {
            this.value = v;
        }

        public String getValue() {
            return value;
        }

    }

    @ReqField(paramName = "webServiceURL", tag = ReqField.ParamType.URL)
    public String webServiceURL;

    @ReqField(paramName = "version", tag = ReqField.ParamType.URL)
    public String version;

    @ReqField(paramName = "deviceSn", tag = ReqField.ParamType.URL)
    public String deviceSn;
    /**
     * Defaults to "mutualwithdes", so the ${authorization} segment has a value even when
     * setAuthorization is never called.
     */
    @ReqField(paramName = "authorization", tag = ReqField.ParamType.URL)
    public String authorization = "mutualwithdes";
    /**
     * Only setStep gives this a value, and then only "1" or "2". While it is still null, newResp
     * returns null.
     */
    @ReqField(paramName = "step", tag = ReqField.ParamType.URL)
    public String step;
    /**
     * The date and access token are header-tagged, so they travel as request headers rather than
     * in the path.
     */
    @ReqField(paramName = "X-Xposp-Date", tag = ReqField.ParamType.HEADER)
    public String date;
    @ReqField(paramName = "X-Xposp-AccessToken", tag = ReqField.ParamType.HEADER)
    public String accessToken;
    /**
     * dRandom and dSecure are the only entity-tagged fields in this message.
     */
    @ReqField(paramName = "dRandom", tag = ReqField.ParamType.ENTITY)
    public String dRandom;
    @ReqField(paramName = "dSecure", tag = ReqField.ParamType.ENTITY)
    public String dSecure;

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

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public String getStep() {
        return step;
    }

    /**
     * Stores the enum's string rather than the enum, so STEP.SECOND becomes "2". Passing null
     * throws NullPointerException at step.getValue().
     */
    public void setStep(STEP step) {
        this.step = step.getValue();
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

    public String getdRandom() {
        return dRandom;
    }

    public void setdRandom(String dRandom) {
        this.dRandom = dRandom;
    }

    public String getdSecure() {
        return dSecure;
    }

    public void setdSecure(String dSecure) {
        this.dSecure = dSecure;
    }

    /**
     * Response for step "1". All three values must be present in the body for parse to succeed.
     */
    public static class DeviceSnMutualAuthenticationStep1Response implements Response {

        private String sRandom;
        private String sSecure;
        private String dWK;

        public String getsRandom() {
            return sRandom;
        }

        public void setsRandom(String sRandom) {
            this.sRandom = sRandom;
        }

        public String getsSecure() {
            return sSecure;
        }

        public void setsSecure(String sSecure) {
            this.sSecure = sSecure;
        }

        public String getdWK() {
            return dWK;
        }

        public void setdWK(String dWK) {
            this.dWK = dWK;
        }

        @Override
        public void parse(JSONObject data) throws JSONParseException {
            try {
                // A missing key makes getString throw JSONException, which is rethrown with the
                // step 1 error code. Any setter that already ran before the failure keeps its
                // value.
                this.setsRandom(data.getString("sRamdom"));
                this.setsSecure(data.getString("sSecure"));
                this.setdWK(data.getString("dWK"));
            } catch (JSONException e) {
                throw new JSONParseException(ExceptionCode.READ_DEVICE_MUTUAL_AUTHENTICATION_STEP1_JSON_ERROR, "parsing " + getClass().getName() + " body error", e);
            }
        }

    }

    /**
     * Response for step "2". Its only state is a success flag, which is false until parse runs.
     */
    public static class DeviceSnMutualAuthenticationStep2Response implements Response {
        private boolean isAuthentSucess;

        public boolean isAuthentSucess() {
            return isAuthentSucess;
        }

        public void setAuthentSucess(boolean isAuthentSucess) {
            this.isAuthentSucess = isAuthentSucess;
        }

        @Override
        public void parse(JSONObject data) throws JSONParseException {
            // Success comes from parse being reached at all. The data object is never read, so any
            // body, including an empty object, yields true.
            this.isAuthentSucess = true;

        }

    }

    @Override
    public Response newResp() {
        // Matches on the stored string, not the enum. "1" yields the step 1 response and "2" the
        // step 2 response; anything else, including an unset step, falls through and returns null,
        // so callers must handle null.
        if ("1".equals(step)) {
            return new DeviceSnMutualAuthenticationStep1Response();
        } else if ("2".equals(step)) {
            return new DeviceSnMutualAuthenticationStep2Response();
        }

        return null;
    }

}
