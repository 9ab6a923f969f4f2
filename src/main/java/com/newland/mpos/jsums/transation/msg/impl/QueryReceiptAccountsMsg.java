/*
 * Builds a paged GET query for receipt accounts and turns the reply into a typed page. Setters
 * fill the request fields. Each URL-tagged paramName matches a ${...} placeholder in the @Url
 * template, while date and accessToken are tagged as X-Xposp request headers. newResp supplies a
 * fresh QueryReceiptAccountsResponse. Its parse reads the paging values with org.json and hands
 * the bnyAccounts array to Gson to map each element.
 */
package com.newland.mpos.jsums.transation.msg.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newland.mpos.jsums.ExceptionCode;
import com.newland.mpos.jsums.transation.bean.ReceiptAccount;
import com.newland.mpos.jsums.transation.msg.AbstractHttpMessage;
import com.newland.mpos.jsums.transation.msg.JSONParseException;
import com.newland.mpos.jsums.transation.msg.ReqField;
import com.newland.mpos.jsums.transation.msg.Response;
import com.newland.mpos.jsums.transation.msg.Url;

import java.io.Serializable;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收款帐户查询接口
 * 
 * 
 */
@Url("${webServiceURL}/${version}/remit/bnyAccount?startIndex=${startIndex}&pageSize=${pageSize}&rmtAccNo=${rmtAccNo}")
public class QueryReceiptAccountsMsg extends AbstractHttpMessage<HttpGet> {

    /**
     * Fills the leading ${webServiceURL} of the template, which is directly followed by
     * "/${version}", so a value ending in a slash would produce a doubled slash.
     */
    @ReqField(tag = ReqField.ParamType.URL,paramName="webServiceURL",declare="Web服务URL")
    public String webServiceURL;

    @ReqField(tag = ReqField.ParamType.URL,paramName="version",declare="")
    public String version;

    /**
     * Tagged HEADER, so it is not part of the URL template. The string is stored exactly as given;
     * nothing here formats or checks it.
     */
    @ReqField(tag = ReqField.ParamType.HEADER,paramName="X-Xposp-Date",declare="")
    public String date;

    @ReqField(tag = ReqField.ParamType.HEADER,paramName="X-Xposp-AccessToken")
    public String accessToken;
    
    //startIndex 起始纪录
    @ReqField(tag = ReqField.ParamType.URL,paramName="startIndex",declare="")
    public String startIndex;

    //pageSize 分页大小
    @ReqField(tag = ReqField.ParamType.URL,paramName="pageSize",declare="")
    public String pageSize;
    
    /**
     * startIndex, pageSize and rmtAccNo are all kept as strings, and this class does no numeric or
     * empty-value checking on any of them.
     */
    @ReqField(tag = ReqField.ParamType.URL,paramName="rmtAccNo",declare="")
    public String rmtAccNo;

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

    public String getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(String startIndex) {
        this.startIndex = startIndex;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getRmtAccNo() {
        return rmtAccNo;
    }

    public void setRmtAccNo(String rmtAccNo) {
        this.rmtAccNo = rmtAccNo;
    }
    
    /**
     * Each call returns a new response object, so parsed pages never share state with earlier
     * replies.
     */
    @Override
    public Response newResp() {
        return new QueryReceiptAccountsResponse();
    }
    
    
    /**
     * Static nested class, so it holds no reference to the request that produced it, and
     * serializing a parsed page does not pull the request object along.
     */
    public static class QueryReceiptAccountsResponse implements Response,Serializable {
        private static final long serialVersionUID = -6522212425006895269L;

        /**
         * Holds the paging values in the form parse reads them: startIndex as the raw string, and
         * pageSize and totalSize through getInt.
         */
        private String startIndex;
        private int pageSize;
        private int totalSize;
        private List<ReceiptAccount> bnyAccounts;
        
        @Override
        public void parse(JSONObject json) throws JSONParseException {
            try{
                Gson gson = new Gson();
                // All four keys are required; a missing key or wrong type raises JSONException and
                // the whole parse fails with JSON_PACKAGE_OR_PARSE_FAILED.
                this.startIndex = json.getString("startIndex");
                this.pageSize = json.getInt("pageSize");
                this.totalSize = json.getInt("totalSize");
                // The array is turned back into text and parsed again by Gson with a captured
                // TypeToken. Without that generic type, Gson would build generic maps instead of
                // ReceiptAccount elements. An empty array yields an empty list.
                bnyAccounts = gson.fromJson(json.getJSONArray("bnyAccounts").toString(),new TypeToken<List<ReceiptAccount>>(){}.getType());
              }catch(JSONException e){
                  // Gson syntax errors are not caught here, so a malformed account entry escapes
                  // as an unchecked exception instead of JSON_PACKAGE_OR_PARSE_FAILED.
                  throw new JSONParseException(ExceptionCode.JSON_PACKAGE_OR_PARSE_FAILED,"parsing "+getClass().getName()+" body error",e);
              }
        }

        public String getStartIndex() {
            return startIndex;
        }

        public void setStartIndex(String startIndex) {
            this.startIndex = startIndex;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getTotalSize() {
            return totalSize;
        }

        public void setTotalSize(int totalSize) {
            this.totalSize = totalSize;
        }

        public List<ReceiptAccount> getBnyAccounts() {
            return bnyAccounts;
        }

        public void setBnyAccounts(List<ReceiptAccount> bnyAccounts) {
            this.bnyAccounts = bnyAccounts;
        }
        
    }

}
