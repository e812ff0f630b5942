/*
 * A package-private Parcelable.Creator that rebuilds CooperationGroupListEntity through its
 * protected Parcel constructor and returns arrays with null slots for newArray.
 */
package com.lorlenor.o2o.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class CooperationGroupListEntityCreator implements Parcelable.Creator<CooperationGroupListEntity> {
    @Override
    public CooperationGroupListEntity createFromParcel(Parcel source) {
        return new CooperationGroupListEntity(source);
    }

    @Override
    public CooperationGroupListEntity[] newArray(int size) {
        return new CooperationGroupListEntity[size];
    }
}
