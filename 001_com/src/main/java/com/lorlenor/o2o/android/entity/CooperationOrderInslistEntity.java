/*
 * Lets one guarantee of a mutual-aid contract travel between Android components: writeToParcel
 * writes the name and then the amount, and the Parcel constructor, reached through CREATOR, reads
 * them back in that order.
 */
package com.lorlenor.o2o.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 互助合同的一项保障（可打包）：名称与保额
 */
public class CooperationOrderInslistEntity implements Parcelable {
    private String insname;
    private float sum;

    /**
     * Reads must follow writeToParcel's order, string before float, or the values are misread.
     */
    protected CooperationOrderInslistEntity(Parcel in) {
        insname = in.readString();
        sum = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(insname);
        dest.writeFloat(sum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CooperationOrderInslistEntity> CREATOR = new Creator<CooperationOrderInslistEntity>() {
        @Override
        public CooperationOrderInslistEntity createFromParcel(Parcel in) {
            return new CooperationOrderInslistEntity(in);
        }

        @Override
        public CooperationOrderInslistEntity[] newArray(int size) {
            return new CooperationOrderInslistEntity[size];
        }
    };
}
