/*
 * Builds the POST to the orders/cancelAuth path, which asks the host to verify a refund order, and
 * parses the verification reply. The date and authorization strings go out as headers, version and
 * webServiceURL fill the @Url placeholders, and the order payload becomes the request body.
 * newResp returns a static nested response. Its parse copies five string values and maps the
 * numeric transferChannel code to a TransChannel constant.
 */
package com.newland.mpos.jsums.plugin.beans;

import com.newland.mpos.jsums.ExceptionCode;
import com.newland.mpos.jsums.transation.msg.AbstractHttpMessage;
import com.newland.mpos.jsums.transation.msg.JSONParseException;
import com.newland.mpos.jsums.transation.msg.ReqField;
import com.newland.mpos.jsums.transation.msg.Response;
import com.newland.mpos.jsums.transation.msg.Url;
import com.newland.mpos.jsums.ui.entity.TransChannel;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件调用--向主机发送消息<br>
 * <p>
 * 主机通知终端退款订单消息验证报文<br>
 * 【paramType】header<br>
 * 【paramName】消息头，值对如：<br>
 * X-Xposp-Date:DateStr,header utc</br>
 * </p>
 * <p>
 * 返回：{@link HttpPost}</br>
 * </p>
 **/
@Url("${webServiceURL}/${version}/orders/cancelAuth")
public class PluginVerifyCancelOrderMsg extends AbstractHttpMessage<HttpPost> {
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
     * The Java field is orderPayload, but it is sent under the paramName payload, so its getter
     * and setter names differ from the wire name.
     */
    @ReqField(paramName = "payload", tag = ReqField.ParamType.ENTITY)
    public String orderPayload;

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

    /**
     * @return the orderPayload
     */
    public String getOrderPayload() {
        return orderPayload;
    }

    /**
     * @param orderPayload the orderPayload to set
     */
    public void setOrderPayload(String orderPayload) {
        this.orderPayload = orderPayload;
    }

    @Override
    public Response newResp() {
        // The response class is static, so it needs no enclosing message instance; each call
        // returns a new object with every field null.
        return new PluginVerifyCancelOrderResponse();
    }

    /**
     * Holds the verified refund order details. A field stays null until parse gets past the line
     * that assigns it.
     */
    public static class PluginVerifyCancelOrderResponse implements Response {
        private String accessToken;
        private String storeNo;
        private String mrchName;
        private String amount;
        private String orderNo;
        private TransChannel transChannel;

        @Override
        public void parse(JSONObject jsonObject) throws JSONParseException {
            // A JSONException from any getter, or from the unknown-channel branch, lands in the
            // single catch below and is wrapped with JSON_PACKAGE_OR_PARSE_FAILED. Fields are
            // assigned one at a time, so a failure partway keeps the earlier ones. For example, a
            // missing amount leaves accessToken, orderNo, storeNo and mrchName set, while amount
            // and transChannel keep their previous values.
            try {
                // A null object returns without error and changes no field, so the caller sees the
                // same state as an unparsed response.
                if (jsonObject != null) {
                    // The token is read from a body key spelled like the X-Xposp-AccessToken
                    // header, not from an HTTP header. getString throws JSONException if the key
                    // is absent.
                    accessToken = jsonObject.getString("X-Xposp-AccessToken");
                    orderNo = jsonObject.getString("orderNo");
                    storeNo = jsonObject.getString("storeNo");
                    mrchName = jsonObject.getString("mrchName");
                    amount = jsonObject.getString("amount");
                    // getInt throws JSONException when the key is missing or its value cannot be
                    // read as an int.
                    int tempTransChannel = jsonObject.getInt("transferChannel");
                    // This local shadows the field of the same name; the field is written only
                    // through setTransChannel after the switch.
                    TransChannel transChannel;
                    // Only codes 1 to 5 are accepted. For example, 3 yields UPMP_WITH_CARD, while
                    // 0 or 6 fall to the default branch.
                    switch (tempTransChannel) {
                        case 1:  //	PayCups网关
                            transChannel = TransChannel.PAYCUPS_TRANSFERCHANNEL;
                            break;
                        case 2:  //	借贷灵活
                            transChannel = TransChannel.DEBITANDCREDIT_TRANSFERCHANNEL;
                            break;
                        case 3:  //	UPMP带卡版
                            transChannel = TransChannel.UPMP_WITH_CARD;
                            break;
                        case 4:  //	UPMP无卡版
                            transChannel = TransChannel.UPMP_WITHOUT_CARD;
                            break;
                        case 5:  //	北京银商
                            transChannel = TransChannel.BEIJING_UMS;
                            break;
                        default:
                            // Thrown as JSONException so the catch below wraps it like any other
                            // parse failure. Throwing here also skips setTransChannel, so the
                            // previous channel is kept.
                            throw new JSONException("unkown transfer channel");
                    }
                    // Reached only after a valid code, so parse never sets transChannel to null.
                    this.setTransChannel(transChannel);
                }
            } catch (JSONException e) {
                // Rethrown as the declared JSONParseException.
                throw new JSONParseException(ExceptionCode.JSON_PACKAGE_OR_PARSE_FAILED, "parse JSonObject failure (" + e.getLocalizedMessage() + ")", e);
            }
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
         * @return the storeNo
         */
        public String getStoreNo() {
            return storeNo;
        }

        /**
         * @param storeNo the storeNo to set
         */
        public void setStoreNo(String storeNo) {
            this.storeNo = storeNo;
        }

        /**
         * @return the mrchName
         */
        public String getMrchName() {
            return mrchName;
        }

        /**
         * @param mrchName the mrchName to set
         */
        public void setMrchName(String mrchName) {
            this.mrchName = mrchName;
        }

        /**
         * @return the amount
         */
        public String getAmount() {
            return amount;
        }

        /**
         * @param amount the amount to set
         */
        public void setAmount(String amount) {
            this.amount = amount;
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
         * @return the transChannel
         */
        public TransChannel getTransChannel() {
            return transChannel;
        }

        /**
         * @param transChannel the transChannel to set
         */
        public void setTransChannel(TransChannel transChannel) {
            this.transChannel = transChannel;
        }
    }
}
