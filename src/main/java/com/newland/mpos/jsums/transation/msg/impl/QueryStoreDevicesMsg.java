/*
 * Lists the devices registered under one store with a GET to /stores/{storeNo}/devices, sending
 * date and access token as X-Xposp headers. The reply's "devices" value is handed to Gson and
 * becomes a List<StoreDevice> on QueryStoreDevicesResponse. newResp creates a fresh response
 * object for each call.
 */
package com.newland.mpos.jsums.transation.msg.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newland.mpos.jsums.ExceptionCode;
import com.newland.mpos.jsums.transation.bean.StoreDevice;
import com.newland.mpos.jsums.transation.msg.AbstractHttpMessage;
import com.newland.mpos.jsums.transation.msg.JSONParseException;
import com.newland.mpos.jsums.transation.msg.ReqField;
import com.newland.mpos.jsums.transation.msg.Response;
import com.newland.mpos.jsums.transation.msg.Url;

import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺门店下的设备
 * 
 * 
 */
@Url("${webServiceURL}/${version}/stores/${storeNo}/devices")
public class QueryStoreDevicesMsg extends AbstractHttpMessage<HttpGet> {
    @ReqField(tag = ReqField.ParamType.URL, paramName = "webServiceURL")
    public String webServiceURL;

    @ReqField(tag = ReqField.ParamType.URL, paramName = "version")
    public String version;

    @ReqField(tag = ReqField.ParamType.HEADER, paramName = "X-Xposp-Date", declare = "yyyy-MM-dd HH:mm:ss")
    public String date;

    @ReqField(tag = ReqField.ParamType.HEADER, paramName = "X-Xposp-AccessToken")
    public String accessToken;

    /**
     * Fills ${storeNo}, the segment between /stores/ and /devices in the template.
     */
    @ReqField(tag = ReqField.ParamType.URL, paramName = "storeNo")
    public String storeNo;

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

    public String getStoreNo() {
        return storeNo;
    }

    public void setStoreNo(String storeNo) {
        this.storeNo = storeNo;
    }

    /**
     * Static nested class. devices stays null until parse gets through the Gson call.
     */
    public static class QueryStoreDevicesResponse implements Response {

        private List<StoreDevice> devices;

        @Override
        public void parse(JSONObject json) throws JSONParseException {
            try {
                // A missing "devices" key throws JSONException here, before Gson runs. That error
                // is reported as JSON_PACKAGE_OR_PARSE_FAILED with the cause kept.
                String jsonStr = json.getString("devices");
                Gson gson = new Gson();
                // The anonymous TypeToken subclass captures List<StoreDevice> so Gson builds
                // StoreDevice elements. A JsonSyntaxException from Gson is not a JSONException, so
                // it passes through the catch below unchanged.
                devices = gson.fromJson(jsonStr, new TypeToken<List<StoreDevice>>() {
                }.getType());
            } catch (JSONException e) {
                throw new JSONParseException(ExceptionCode.JSON_PACKAGE_OR_PARSE_FAILED, "parsing " + getClass().getName() + " body error", e);
            }
        }

        public List<StoreDevice> getDevices() {
            return devices;
        }

        public void setDevices(List<StoreDevice> devices) {
            this.devices = devices;
        }

    }

    @Override
    public Response newResp() {
        return new QueryStoreDevicesResponse();
    }

}
