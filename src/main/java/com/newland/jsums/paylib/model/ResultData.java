/*
 * Parcelable base for results received across processes; subclasses supply parceling and a
 * signature string.
 */
package com.newland.jsums.paylib.model;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ResultData implements Parcelable {
    
    public abstract int describeContents();

    public abstract void writeToParcel(Parcel dest, int flags);

    public abstract String getSignData();
}
