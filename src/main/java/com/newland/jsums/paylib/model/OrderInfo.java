/*
 * One order as returned by the platform. Every field is a string marked for signing, so
 * getSignData builds the order's signing string from the non-empty fields through
 * Utils.getSignData, sorted by field name. The same fields are parcelled in declaration order, and
 * CREATOR reads them back in that order.
 */
package com.newland.jsums.paylib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.newland.jsums.paylib.utils.Utils;

/**
 * 订单信息：平台返回的单笔订单（Gson 按字段名解析）
 */
public class OrderInfo extends ResultData {
    // 平台订单号
    @OrdReq(joinSign=true)
    public String orderNo;
    // 商户订单号
    @OrdReq(joinSign=true)
    public String extOrderNo;
    @OrdReq(joinSign=true)
    public String mrchNo;
    @OrdReq(joinSign=true)
    public String amount;
    @OrdReq(joinSign=true)
    public String currency;
    // 订单交易状态，  00  成功  02 撤销  01 失败
    @OrdReq(joinSign=true)
    public String orderStatus;
    @OrdReq(joinSign=true)
    public String transRefNo;
    @OrdReq(joinSign=true)
    public String timestamp;
    @OrdReq(joinSign=true)
    public String ext01;
    @OrdReq(joinSign=true)
    public String ext02;
    @OrdReq(joinSign=true)
    public String ext03;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay the same as the reads in createFromParcel; a new field has to
        // be added at the same position on both sides.
        dest.writeString(orderNo);
        dest.writeString(extOrderNo);
        dest.writeString(mrchNo);
        dest.writeString(amount);
        dest.writeString(currency);
        dest.writeString(orderStatus);
        dest.writeString(transRefNo);
        dest.writeString(timestamp);
        dest.writeString(ext01);
        dest.writeString(ext02);
        dest.writeString(ext03);
    }

    public static final Parcelable.Creator<OrderInfo> CREATOR = new Parcelable.Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel in) {
            // Each readString consumes the next string in the parcel, so this sequence mirrors
            // writeToParcel field by field.
            OrderInfo order = new OrderInfo();
            order.orderNo = in.readString();
            order.extOrderNo = in.readString();
            order.mrchNo = in.readString();
            order.amount = in.readString();
            order.currency = in.readString();
            order.orderStatus = in.readString();
            order.transRefNo = in.readString();
            order.timestamp = in.readString();
            order.ext01 = in.readString();
            order.ext02 = in.readString();
            order.ext03 = in.readString();
            return order;
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };

    /**
     * Sorted name=value pairs of the non-empty fields, joined by '&', e.g. amount=1.00&orderNo=A1
     * when only those two are set; null and empty fields are left out.
     */
    @Override
    public String getSignData() {
        return Utils.getSignData(this);
    }

    @Override
    public String toString() {
        return "OrderInfo [orderNo=" + orderNo + ", extOrderNo=" + extOrderNo + ", mrchNo=" + mrchNo
                + ", amount=" + amount + ", currency=" + currency + ", orderStatus=" + orderStatus
                + ", transRefNo=" + transRefNo + ", timestamp=" + timestamp + ", ext01=" + ext01
                + ", ext02=" + ext02 + ", ext03=" + ext03 + "]";
    }
}
