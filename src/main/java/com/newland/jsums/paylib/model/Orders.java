/*
 * One page of an order query: the total count, the start index, the page size and the orders on
 * the page. getSignData signs the three page numbers first and then appends each order's own
 * signing string, so the signing string covers the page fields and every order in turn.
 */
package com.newland.jsums.paylib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.newland.jsums.paylib.utils.Utils;

import java.util.List;

/**
 * 订单查询结果：一页订单（Gson 按字段名解析）
 */
public class Orders extends ResultData {
    /**
     * Int fields are never null, so Utils.getSignData always includes these three page numbers,
     * even when a value is zero.
     */
    @OrdReq(joinSign=true)
    public int totalSize;
    @OrdReq(joinSign=true)
    public int startIndex;
    @OrdReq(joinSign=true)
    public int pageSize;
    /**
     * Each order's own signing string follows the page fields in getSignData.
     */
    @OrdReq(joinSign=false)
    public List<OrderInfo> orders;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totalSize);
        dest.writeInt(startIndex);
        dest.writeInt(pageSize);
        // Written as a typed list and read back with OrderInfo.CREATOR; a null list stays null.
        dest.writeTypedList(orders);
    }

    public static final Parcelable.Creator<Orders> CREATOR = new Parcelable.Creator<Orders>() {
        @Override
        public Orders createFromParcel(Parcel in) {
            Orders page = new Orders();
            page.totalSize = in.readInt();
            page.startIndex = in.readInt();
            page.pageSize = in.readInt();
            page.orders = in.createTypedArrayList(OrderInfo.CREATOR);
            return page;
        }

        @Override
        public Orders[] newArray(int size) {
            return new Orders[size];
        }
    };

    @Override
    public String getSignData() {
        // E.g. pageSize=10&startIndex=0&totalSize=2, followed by each order's string joined with
        // '&'. With no orders, only the page part is returned.
        StringBuilder sb = new StringBuilder(Utils.getSignData(this));
        if (orders != null) {
            for (OrderInfo order : orders) {
                sb.append('&').append(order.getSignData());
            }
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return "Orders [totalSize=" + totalSize + ", startIndex=" + startIndex + ", pageSize=" + pageSize
                + ", orders=" + orders + "]";
    }
}
