/*
 * Builds the GET request that logs a user in by login name and turns the reply into a
 * LoginResponse. The login name fills the query part of the URL, and the date and credential
 * travel as headers. setPassword stores a value derived through Password rather than the raw text.
 * LoginResponse.parse maps the body onto user type, merchant, store, login and remit flags,
 * operator name and transfer channel.
 */
package com.newland.mpos.jsums.transation.msg.impl;

import com.newland.util.security.pwd.Password;
import com.newland.mpos.jsums.ExceptionCode;
import com.newland.mpos.jsums.transation.bean.Merchant;
import com.newland.mpos.jsums.transation.bean.Store;
import com.newland.mpos.jsums.transation.msg.AbstractHttpMessage;
import com.newland.mpos.jsums.transation.msg.JSONParseException;
import com.newland.mpos.jsums.transation.msg.ReqField;
import com.newland.mpos.jsums.transation.msg.Response;
import com.newland.mpos.jsums.transation.msg.Url;
import com.newland.mpos.jsums.ui.entity.TransChannel;
import com.newland.mpos.jsums.ui.entity.User;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆请求信息
 */
@Url("${webServiceURL}/${version}/authorizations/pass?loginName=${loginName}")
public class LoginMsg extends AbstractHttpMessage<HttpGet> {

    /**
     * 接入点
     */
    @ReqField(declare = "Web服务URL", paramName = "webServiceURL", tag = ReqField.ParamType.URL)
    public String webServiceURL;

    /**
     * 接口协议版本，固定为v2
     */
    @ReqField(declare = "接口协议版本，目前为v2", paramName = "version", tag = ReqField.ParamType.URL)
    public String version;

    /**
     * 登录名
     */
    @ReqField(declare = "登录名", paramName = "loginName", tag = ReqField.ParamType.URL)
    public String loginName;

    /**
     * 时间格式yyyy-MM-dd HH:mm:ss
     */
    @ReqField(declare = "yyyy-MM-dd HH:mm:ss", paramName = "X-Xposp-Date", tag = ReqField.ParamType.HEADER)
    public String date;

    /**
     * Sent as the X-Xposp-Authorization header. It holds whatever setPassword derived, not the
     * text the caller passed in.
     */
    @ReqField(declare = "登陆凭证", paramName = "X-Xposp-Authorization", tag = ReqField.ParamType.HEADER)
    public String password;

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

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        // Stores the string form of a Password built from the input. getPassword therefore returns
        // that derived form, not the argument given here.
        this.password = new Password(password).toString();
    }

    /**
     * 登陆请求返回信息
     */
    public static class LoginResponse implements Response {
        // 接入令牌
        private String accessToken;
        // 用户类型
        private User.UserType usrType;
        // 用户状态
        private String usrStatus;
        // 商户信息
        private Merchant merchant;
        // 门店信息
        private Store store;
        // 是否已经登陆,true：已经登陆，false：未登陆
        private boolean isLogined;
        // 操作员名字
        private String operatorName;
        //通道信息
        private TransChannel transferChannel;
        //是否可以汇款
        private boolean canRemit;

        /**
         * Fills every field from the login body; any failure, whether a missing key, wrong type or
         * unknown user type, comes out as JSONParseException with READ_USER_LOGIN_JSON_ERROR.
         */
        @Override
        public void parse(JSONObject data) throws JSONParseException {
            try {
                // The access token is read first. If a later key fails, the token is already set
                // on this object even though parse throws.
                this.setAccessToken(data.getString("accessToken"));
                // The numeric codes map 1 to MERCH_MANAGER, 2 to STORE_OPERATOR and 3 to
                // STORE_MANAGER. For example, usrType 2 sets STORE_OPERATOR, while 0 or 4 falls to
                // the default branch.
                switch (data.getInt("usrType")) {
                    case 1:
                        this.setUsrType(User.UserType.MERCH_MANAGER);
                        break;
                    case 2:
                        this.setUsrType(User.UserType.STORE_OPERATOR);
                        break;
                    case 3:
                        this.setUsrType(User.UserType.STORE_MANAGER);
                        break;
                    default:
                        // Thrown so the outer catch turns it into the same
                        // READ_USER_LOGIN_JSON_ERROR.
                        throw new JSONException("unknown user type");
                }

                this.setUsrStatus(data.getString("usrStatus"));
                // The Merchant is built before the Store because the Store constructor takes the
                // merchant. Both need their number and name keys present.
                Merchant mrch = new Merchant(data.getString("mrchNo"), data.getString("mrchName"));
                this.setMerchant(mrch);
                Store store = new Store(mrch, data.getString("storeNo"), data.getString("storeName"));
                this.setStore(store);
                // Only the exact string "true" sets the flag; any other text gives false. A
                // missing hasLogin or canRemit key throws.
                this.setLogined("true".equals(data.getString("hasLogin")));
                this.setCanRemit("true".equals(data.getString("canRemit")));
                // operatorName is the one optional key. When it is absent the field is left as it
                // was, which is null on a fresh response.
                if (data.has("operatorName")) {
                    this.setOperatorName(data.getString("operatorName"));
                }
                // Reads the channel as an int and converts it with TransChannel.getTransChannel. A
                // missing or non-numeric value throws.
                int channelIndex = data.getInt("transferChannel");
                this.setTransferChannel(TransChannel.getTransChannel(channelIndex));
            } catch (Exception e) {
                // Catching Exception rather than only JSONException also wraps runtime failures
                // from the Merchant, Store or TransChannel calls under the same error code.
                throw new JSONParseException(ExceptionCode.READ_USER_LOGIN_JSON_ERROR, "parsing " + getClass().getName() + " body error", e);
            }
        }

        public User.UserType getUsrType() {
            return usrType;
        }

        public void setUsrType(User.UserType usrType) {
            this.usrType = usrType;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getUsrStatus() {
            return usrStatus;
        }

        public void setUsrStatus(String usrStatus) {
            this.usrStatus = usrStatus;
        }

        public Merchant getMerchant() {
            return merchant;
        }

        public void setMerchant(Merchant merchant) {
            this.merchant = merchant;
        }

        public Store getStore() {
            return store;
        }

        public void setStore(Store store) {
            this.store = store;
        }

        public boolean isLogined() {
            return isLogined;
        }

        public void setLogined(boolean isLogined) {
            this.isLogined = isLogined;
        }

        public String getOperatorName() {
            return operatorName;
        }

        public void setOperatorName(String operatorName) {
            this.operatorName = operatorName;
        }

        public TransChannel getTransferChannel() {
            return transferChannel;
        }

        public void setTransferChannel(TransChannel transferChannel) {
            this.transferChannel = transferChannel;
        }

        public boolean isCanRemit() {
            return canRemit;
        }

        public void setCanRemit(boolean canRemit) {
            this.canRemit = canRemit;
        }
    }

    @Override
    public Response newResp() {
        // Every login call gets a new LoginResponse, so no values carry over from an earlier
        // response.
        return new LoginResponse();
    }
}
