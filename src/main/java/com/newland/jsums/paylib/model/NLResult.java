/*
 * Result handed back to the calling app: a result code, a message, optional typed result data and
 * a signature string. As a Parcelable, writeToParcel and CREATOR must write and read the same four
 * fields in the same order. The data field is written as a nested Parcelable together with its
 * class name, so any ResultData subclass, such as one order or a page of orders, comes back as
 * that same subclass.
 */
package com.newland.jsums.paylib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 返回给调用方的结果：结果码、说明、结果数据与平台签名。
 * Comes back over AIDL (RemoteService) or in the "result" extra of the activity result.
 */
public class NLResult implements Parcelable {
    private int resultCode;
    private String resultMsg;
    private ResultData data;
    private String signData;

    public NLResult() {
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public ResultData getData() {
        return data;
    }

    public void setData(ResultData data) {
        this.data = data;
    }

    public String getSignData() {
        return signData;
    }

    public void setSignData(String signData) {
        this.signData = signData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order must match createFromParcel below; changing one side alone shifts every
        // later read.
        dest.writeInt(resultCode);
        dest.writeString(resultMsg);
        dest.writeParcelable(data, flags);
        dest.writeString(signData);
    }

    public static final Parcelable.Creator<NLResult> CREATOR = new Parcelable.Creator<NLResult>() {
        @Override
        public NLResult createFromParcel(Parcel in) {
            NLResult result = new NLResult();
            result.resultCode = in.readInt();
            result.resultMsg = in.readString();
            // Uses this class's loader to find the ResultData subclass named in the parcel; null
            // data reads back as null.
            result.data = in.readParcelable(NLResult.class.getClassLoader());
            result.signData = in.readString();
            return result;
        }

        @Override
        public NLResult[] newArray(int size) {
            return new NLResult[size];
        }
    };

    @Override
    public String toString() {
        return "NLResult [resultCode=" + resultCode + ", resultMsg=" + resultMsg + ", data=" + data
                + ", signData=" + signData + "]";
    }
}
