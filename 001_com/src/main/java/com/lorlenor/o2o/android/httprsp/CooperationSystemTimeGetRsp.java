/*
 * Holds one system time string and makes it Parcelable by writing and reading only that field. The
 * CREATOR delegates to the protected Parcel constructor.
 */
package com.lorlenor.o2o.android.httprsp;

import android.os.Parcel;
import android.os.Parcelable;

public class CooperationSystemTimeGetRsp extends BaseSignRsp implements Parcelable {

    /**
     * Kept as a raw string; no parsing or time-zone handling happens here.
     */
    private String systime;

    public String getSystime() {
        return systime;
    }

    public void setSystime(String systime) {
        this.systime = systime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.systime);
    }

    public CooperationSystemTimeGetRsp() {
    }

    protected CooperationSystemTimeGetRsp(Parcel in) {
        this.systime = in.readString();
    }

    public static final Parcelable.Creator<CooperationSystemTimeGetRsp> CREATOR = new CooperationSystemTimeGetRspCreator();
}
