/*
 * Common base for client requests. It holds the fields every request shares, and each is tagged
 * with OrdReq to say whether it joins the signature. signData carries the signature itself. It is
 * Serializable so NLPay can put a request into an Intent extra, and getSignData passes the whole
 * object to Utils.getSignData and returns that string's bytes.
 */
package com.newland.jsums.paylib.model;

import android.util.Log;

import com.newland.jsums.paylib.utils.Utils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

/**
 * 客户端请求对象
 */
public abstract class NLRequest implements Serializable {
    /**
     * Excluded from signing like every serialVersionUID in the subclasses.
     */
    @OrdReq(joinSign=false)
    private static final long serialVersionUID = -8433623692168308862L;

    private static final String TAG = NLRequest.class.getSimpleName();
    // 移动应用标识
    @OrdReq(joinSign=true)
    public String appAccessKeyId;
    // 商户订单号
    @OrdReq(joinSign=true)
    public String extOrderNo;
    // 商户号
    @OrdReq(joinSign=true)
    public String mrchNo;
    @OrdReq(joinSign=true)
    // 扩展字段1
    public String ext01;
    @OrdReq(joinSign=true)
    // 扩展字段2
    public String ext02;
    @OrdReq(joinSign=true)
    // 扩展字段3
    public String ext03;
    // 1：APP 2：wap 3：WeChat
    @OrdReq(joinSign=true)
    public String orderWay = "1";
    /**
     * The caller-supplied signature; it is marked not to join, unlike the identifier fields above
     * it.
     */
    @OrdReq(joinSign=false)
    public String signData;
    public String getAppAccessKeyId() {
        return appAccessKeyId;
    }
    public void setAppAccessKeyId(String appAccessKeyId) {
        this.appAccessKeyId = appAccessKeyId;
    }
    public String getExtOrderNo() {
        return extOrderNo;
    }
    public void setExtOrderNo(String extOrderNo) {
        this.extOrderNo = extOrderNo;
    }
    public String getMrchNo() {
        return mrchNo;
    }
    public void setMrchNo(String mrchNo) {
        this.mrchNo = mrchNo;
    }
    public String getExt01() {
        return ext01;
    }
    public void setExt01(String ext01) {
        this.ext01 = ext01;
    }
    public String getExt02() {
        return ext02;
    }
    public void setExt02(String ext02) {
        this.ext02 = ext02;
    }
    public String getExt03() {
        return ext03;
    }
    public void setExt03(String ext03) {
        this.ext03 = ext03;
    }
    public String getOrderWay() {
        return orderWay;
    }
    /**
     * getSignature and setSignature read and write signData. getSignData is different: it builds
     * bytes from the request's fields.
     */
    public String getSignature() {
        return signData;
    }
    public void setSignature(String signData) {
        this.signData = signData;
    }
    
    /**
     * Encodes the string from Utils.getSignData(this) as UTF-8. On UnsupportedEncodingException it
     * logs and returns an empty array, a path that UTF-8 support in every Java runtime keeps from
     * happening.
     */
    public byte[] getSignData() {
        byte[] sign;
        try {
            sign = Utils.getSignData(this).getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            sign = new byte[0];
            Log.e(TAG, "charset is error");
        }
        return sign;
    }
}
