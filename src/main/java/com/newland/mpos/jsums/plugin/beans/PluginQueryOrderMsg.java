package com.newland.mpos.jsums.plugin.beans;

import com.google.gson.Gson;
import com.newland.jsums.paylib.model.OrderInfo;
import com.newland.mpos.jsums.ExceptionCode;
import com.newland.mpos.jsums.transation.msg.AbstractHttpMessage;
import com.newland.mpos.jsums.transation.msg.JSONParseException;
import com.newland.mpos.jsums.transation.msg.ReqField;
import com.newland.mpos.jsums.transation.msg.Response;
import com.newland.mpos.jsums.transation.msg.Url;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商户通知解析收银台服务报文需要查询订单的请求信息<br>
 * 【paramType】：header<br>
 * 【paramName】消息头，值对如：<br>
 * X-Xposp-AccessToken:string,header //商户token<br>
 * X-Xposp-Date:utc,header //终端发起时间<br>
 * <br>
 * 【paramType】：url<br>
 * 【paramName】全路径，如：<br>
 * https://{domain_name}/{version}/orders/{orderNo}?mrchNo={mrchNo}&appAccessKeyId={appAccessKeyId}<br>
 * 返回：{@link HttpGet}
 */
@Url("${webServiceURL}/${version}/orders/${orderNo}?mrchNo=${mrchNo}&appAccessKeyId=${appAccessKeyId}")
public class PluginQueryOrderMsg extends AbstractHttpMessage<HttpGet> {
    // X-Xposp-AccessToken:<access-token><br>
    @ReqField(paramName = "X-Xposp-AccessToken", tag = ReqField.ParamType.HEADER)
    public String accessToken;
    // X-Xposp-Date:<date><br>
    @ReqField(paramName = "X-Xposp-Date", tag = ReqField.ParamType.HEADER)
    public String date;
    @ReqField(paramName = "version", tag = ReqField.ParamType.URL)
    public String version;
    /**
     * Fills ${orderNo}, the path segment naming the single order to query.
     */
    @ReqField(paramName = "orderNo", tag = ReqField.ParamType.URL)
    public String orderNo;
    @ReqField(paramName = "mrchNo", tag = ReqField.ParamType.URL)
    public String mrchNo;
    @ReqField(paramName = "appAccessKeyId", tag = ReqField.ParamType.URL)
    public String appAccessKeyId;
    /**
     * Fills ${webServiceURL}, the leading part of the path, so it carries scheme and host with no
     * trailing slash before "/${version}".
     */
    @ReqField(paramName = "webServiceURL", tag = ReqField.ParamType.URL)
    public String webServiceURL;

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
     * @return the orderNo
     */
    public String getOrderNo() {
        return orderNo;
    }

    /**
     * @param orderNo the orderNo to set
     */
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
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
     * @return the accessToken
     */
    public String getAccessToken() {
        return accessToken;
    }

    /**
     * @param accessToken the accessToken to set
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * @return the mrchNo
     */
    public String getMrchNo() {
        return mrchNo;
    }

    /**
     * @param mrchNo the mrchNo to set
     */
    public void setMrchNo(String mrchNo) {
        this.mrchNo = mrchNo;
    }

    /**
     * @return the appAccessKeyId
     */
    public String getAppAccessKeyId() {
        return appAccessKeyId;
    }

    /**
     * @param appAccessKeyId the appAccessKeyId to set
     */
    public void setAppAccessKeyId(String appAccessKeyId) {
        this.appAccessKeyId = appAccessKeyId;
    }

    /**
     * Each call hands back a new response object, so parsed results from one exchange never carry
     * into the next.
     */
    @Override
    public Response newResp() {
        return new PluginQueryOrderResponse();
    }

    /**
     * Inner (non-static) class, so an instance is bound to the enclosing message; newResp creates
     * it from that message.
     */
    public class PluginQueryOrderResponse implements Response {
        private OrderInfo order;
        private String signData;

        @Override
        public void parse(JSONObject jsonObject) throws JSONParseException {
            Gson gson = new Gson();
            // Gson runs before the signature lookup, so a body lacking the signature key still
            // fills order before the exception is thrown.
            order = gson.fromJson(jsonObject.toString(), OrderInfo.class);
            try {
                signData = jsonObject.getString("X-Xposp-Authorization");
            } catch (JSONException e) {
                // Rethrown as the declared JSONParseException.
                throw new JSONParseException(ExceptionCode.JSON_PACKAGE_OR_PARSE_FAILED, "parse JSonObject failure (" + e.getLocalizedMessage() + ")", e);
            }
        }

        /**
         * @return the order
         */
        public OrderInfo getOrder() {
            return order;
        }

        /**
         * @param order the order to set
         */
        public void setOrder(OrderInfo order) {
            this.order = order;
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
