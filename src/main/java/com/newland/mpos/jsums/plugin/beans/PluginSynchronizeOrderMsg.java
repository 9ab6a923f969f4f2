/*
 * Builds a POST to the orders/synchronizations path under a configurable base URL and version, and
 * parses the reply. Fields tagged HEADER, URL or ENTITY carry the request parts, and each URL
 * field's paramName matches a placeholder in the @Url template. newResp returns a fresh inner
 * response object. Its parse fills an OrderInfo from the whole JSON object and reads a signature
 * string from that same object.
 */
package com.newland.mpos.jsums.plugin.beans;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.newland.jsums.paylib.model.OrderInfo;
import com.newland.mpos.jsums.transation.msg.AbstractHttpMessage;
import com.newland.mpos.jsums.transation.msg.JSONParseException;
import com.newland.mpos.jsums.transation.msg.ReqField;
import com.newland.mpos.jsums.transation.msg.Response;
import com.newland.mpos.jsums.transation.msg.Url;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 商户通知解析收银台服务报文
 * <p>
 * 商户通知解析收银台服务报文<br>
 * 【paramType】：header<br>
 * 【paramName】消息头，值对如：<br>
 * X-Xposp-Authorization:string,header //商户token<br>
 * X-Xposp-Date:utc,header //终端发起时间<br>
 * <br>
 * 【paramType】：url<br>
 * 【paramName】全路径，如：<br>
 * https://127.0.0.1:7080/api/v1/orders/synchronizations<br>
 * 返回：{@link HttpPost} 
 * </p>
 */
@Url("${webServiceURL}/${version}/orders/synchronizations")
public class PluginSynchronizeOrderMsg extends AbstractHttpMessage<HttpPost> {
    // X-Xposp-Authorization:<access-token><br>
    @ReqField(paramName = "X-Xposp-Authorization", tag = ReqField.ParamType.HEADER)
    public String accessToken;
    // X-Xposp-Date:<date><br>
    @ReqField(paramName = "X-Xposp-Date", tag = ReqField.ParamType.HEADER)
    public String date;
    @ReqField(paramName = "version", tag = ReqField.ParamType.URL)
    public String version;
    @ReqField(paramName = "webServiceURL", tag = ReqField.ParamType.URL)
    public String webServiceURL;
    /**
     * The ENTITY tag marks this string as the POST body rather than a header or URL part.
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

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    @Override
    public Response newResp() {
        // The response class is inner (non-static), so each instance is bound to this message
        // object, and every call starts from an empty one.
        return new PluginSynchronizeOrderResponse();
    }

    public class PluginSynchronizeOrderResponse implements Response {
        private OrderInfo orderInfo;
        private String signData;

        @Override
        public void parse(JSONObject jsonObject) throws JSONParseException {
            Gson gson = new Gson();
            // Gson maps JSON keys onto OrderInfo fields by name and ignores keys with no matching
            // field. jsonObject must be non-null here because toString is called on it directly.
            orderInfo = gson.fromJson(jsonObject.toString(), OrderInfo.class);
            try {
                // The signature is read from the same JSON object as the order, so the
                // X-Xposp-Authorization value must be present as a key in it. If the key is
                // missing, getString throws JSONException.
                signData = jsonObject.getString("X-Xposp-Authorization");
            } catch (JSONException e) {
                // The failure leaves as Gson's unchecked JsonParseException, which carries only
                // the message text, with no ExceptionCode and no cause. The sibling messages use
                // JSONParseException instead.
                throw new JsonParseException("parse JSonObject failure (" + e.getLocalizedMessage() + ")");
            }
        }

        /**
         * @return the order
         */
        public OrderInfo getOrder() {
            return orderInfo;
        }

        /**
         * @param order the order to set
         */
        public void setOrder(OrderInfo order) {
            // Writes the orderInfo field, although this getter and setter use the name order.
            this.orderInfo = order;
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
