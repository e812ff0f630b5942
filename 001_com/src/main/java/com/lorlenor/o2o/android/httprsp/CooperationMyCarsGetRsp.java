/*
 * Wraps a list of car report entities for one response and parcels it as a typed list.
 * writeToParcel writes only reports, and the Parcel constructor rebuilds the list with
 * CooperationReportsEntity.CREATOR, so that entity's own parcel code rebuilds each element. A list
 * written as null comes back as null, not empty.
 */
package com.lorlenor.o2o.android.httprsp;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorlenor.o2o.android.entity.CooperationReportsEntity;

import java.util.ArrayList;

public class CooperationMyCarsGetRsp extends BaseSignRsp implements Parcelable {

    public static final String TAG = CooperationMyCarsGetRsp.class.getSimpleName();

    public static final Creator<CooperationMyCarsGetRsp> CREATOR = new CooperationMyCarsGetRspCreator();

    /**
     * 车辆信息列表
     */
    private ArrayList<CooperationReportsEntity> reports;

    public CooperationMyCarsGetRsp() {
    }

    public ArrayList<CooperationReportsEntity> getReports() {
        return reports;
    }

    public void setReports(ArrayList<CooperationReportsEntity> reports) {
        this.reports = reports;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.reports);
    }

    protected CooperationMyCarsGetRsp(Parcel in) {
        // The element creator must belong to the same type that writeTypedList wrote.
        this.reports = in.createTypedArrayList(CooperationReportsEntity.CREATOR);
    }
}
