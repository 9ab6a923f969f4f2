package com.newland.mpos.jsums.plugin.beans;

import com.google.gson.Gson;
import com.newland.jsums.paylib.model.Orders;
import com.newland.mpos.jsums.ExceptionCode;
import com.newland.mpos.jsums.transation.msg.AbstractHttpMessage;
import com.newland.mpos.jsums.transation.msg.JSONParseException;
import com.newland.mpos.jsums.transation.msg.ReqField;
import com.newland.mpos.jsums.transation.msg.Response;
import com.newland.mpos.jsums.transation.msg.Url;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件调用--向主机发送消息<br>
 * <p>
 * 主机通知终端批量更新订单状态报文<br>
 * 【paramType】header<br>
 * 【paramName】消息头，值对如：<br>
 * X-Xposp-Date:DateStr,header utc</br>
 * X-Xposp-Authorization:access-token-signdata,header </br>
 * </p>
 * <p>
 * 返回：{@link HttpPost}</br>
 * </p>
 **/
@Url("${webServiceURL}/${version}/orders/batchQueryOrders")
public class PluginQueryOrdersMsg extends AbstractHttpMessage<HttpPost> {
    //X-Xposp-Date:utc,header
    @ReqField(paramName = "X-Xposp-Date", tag = ReqField.ParamType.HEADER)
    public String date;
    //X-Xposp-Authorization:access-token-signdata,header
    @ReqField(paramName = "X-Xposp-Authorization", tag = ReqField.ParamType.HEADER)
    public String authorization;
    //version
    @ReqField(paramName = "version", tag = ReqField.ParamType.URL)
    public String version;
    //webServiceURL
    @ReqField(paramName = "webServiceURL", tag = ReqField.ParamType.URL)
    public String webServiceURL;
    /**
     * ENTITY field: this string is the POST body sent to batchQueryOrders, passed as given with no
     * encoding here.
     */
    @ReqField(paramName = "payload", tag = ReqField.ParamType.ENTITY)
    public String payload;

    /**
     * @return the webServiceURL
     */
    public String getWebServiceURL() {
        return webServiceURL;
    }

    /**
     * @param webServiceURL the webServiceURL to set
     */
    public void setWebServiceURL(String webServiceURL) {
        this.webServiceURL = webServiceURL;
    }

    /**
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    /**
     * @param version the version to set
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * @return the date
     */
    public String getDate() {
        return date;
    }

    /**
     * @param date the date to set
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * @return the authorization
     */
    public String getAuthorization() {
        return authorization;
    }

    /**
     * @param authorization the authorization to set
     */
    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    /**
     * A fresh response per call keeps the parsed results of separate exchanges apart.
     */
    @Override
    public Response newResp() {
        return new PluginQueryOrdersResponse();
    }

    public class PluginQueryOrdersResponse implements Response {
        private Orders orders;
        private String signData;

        @Override
        public void parse(JSONObject jsonObject) throws JSONParseException {
            Gson gson = new Gson();
            // Runs before the signature lookup, so orders is set even when parse then fails on a
            // missing signature key.
            orders = gson.fromJson(jsonObject.toString(), Orders.class);
            try {
                signData = jsonObject.getString("X-Xposp-Authorization");
            } catch (JSONException e) {
                // Rethrown as the declared JSONParseException.
                throw new JSONParseException(ExceptionCode.JSON_PACKAGE_OR_PARSE_FAILED, "parse JSonObject failure (" + e.getLocalizedMessage() + ")", e);
            }
        }

        /**
         * @return the orders
         */
        public Orders getOrders() {
            return orders;
        }

        /**
         * @param orders the orders to set
         */
        public void setOrders(Orders orders) {
            this.orders = orders;
        }

        /**
         * @return the signData
         */
        public String getSignData() {
            return signData;
        }

        /**
         * @param signData the signData to set
         */
        public void setSignData(String signData) {
            this.signData = signData;
        }
    }
}
