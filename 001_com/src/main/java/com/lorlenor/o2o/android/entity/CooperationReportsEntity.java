/*
 * A Parcelable with no state: writeToParcel writes nothing, and CREATOR builds a fresh empty
 * report without reading the Parcel, so a report sent through a Parcel comes back as a new empty
 * object.
 */
package com.lorlenor.o2o.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A report of CooperationMyCarsGetRsp; it carries no field that the app reads.
 */
public class CooperationReportsEntity implements Parcelable {

    public static final Creator<CooperationReportsEntity> CREATOR = new Creator<CooperationReportsEntity>() {
        @Override
        public CooperationReportsEntity createFromParcel(Parcel source) {
            // Nothing is read here, matching the empty writeToParcel, so adding a field means
            // changing both methods.
            return new CooperationReportsEntity();
        }

        @Override
        public CooperationReportsEntity[] newArray(int size) {
            return new CooperationReportsEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
