/*
 * Requests one store by its number with a GET to /stores/{storeNo} and maps the whole reply body
 * onto a Store bean. storeNo fills the last path segment. date and accessToken are tagged as
 * X-Xposp headers, with date declared in yyyy-MM-dd HH:mm:ss form. newResp hands back a fresh
 * QuerySingleStoreResponse to do the parsing.
 */
package com.newland.mpos.jsums.transation.msg.impl;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.newland.mpos.jsums.ExceptionCode;
import com.newland.mpos.jsums.transation.bean.Store;
import com.newland.mpos.jsums.transation.msg.AbstractHttpMessage;
import com.newland.mpos.jsums.transation.msg.JSONParseException;
import com.newland.mpos.jsums.transation.msg.ReqField;
import com.newland.mpos.jsums.transation.msg.Response;
import com.newland.mpos.jsums.transation.msg.Url;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

/**
 * 店铺门店查询接口(查单个)
 * 
 * 
 */
@Url("${webServiceURL}/${version}/stores/${storeNo}")
public class QuerySingleStoreMsg extends AbstractHttpMessage<HttpGet> {
    
    @ReqField(tag = ReqField.ParamType.URL, paramName = "webServiceURL")
    public String webServiceURL;

    @ReqField(tag = ReqField.ParamType.URL, paramName = "version")
    public String version;

    /**
     * Fills ${storeNo}, the final path segment after /stores/.
     */
    @ReqField(tag = ReqField.ParamType.URL, paramName = "storeNo")
    public String storeNo;

    @ReqField(tag = ReqField.ParamType.HEADER, paramName = "X-Xposp-Date", declare = "yyyy-MM-dd HH:mm:ss")
    public String date;

    @ReqField(tag = ReqField.ParamType.HEADER, paramName = "X-Xposp-AccessToken")
    public String accessToken;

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

    /**
     * Static nested class with no link to the request instance. store stays null until parse
     * succeeds.
     */
    public static class QuerySingleStoreResponse implements Response {

        private Store store;

        public Store getStore() {
            return store;
        }

        public void setStore(Store store) {
            this.store = store;
        }

        @Override
        public void parse(JSONObject json) throws JSONParseException {

            try {
                Gson gson = new Gson();
                // The entire body object is the store, not a value under some key. Gson copies
                // each top-level key it recognizes onto Store fields and skips keys Store does not
                // declare.
                store = gson.fromJson(json.toString(), Store.class);
            } catch (JsonSyntaxException e) {
                // The caught JsonSyntaxException is not attached, so only the error code is
                // carried out of parse.
                throw new JSONParseException(ExceptionCode.READ_STORE_QUERY_JSON_ERROR);
               
            }
        }
    }

    @Override
    public Response newResp() {
        return new QuerySingleStoreResponse();
    }

}
