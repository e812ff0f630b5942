/*
 * A package-private Parcelable.Creator that rebuilds CooperationCardListEntity through its
 * protected Parcel constructor and returns arrays with null slots for newArray.
 */
package com.lorlenor.o2o.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class CooperationCardListEntityCreator implements Parcelable.Creator<CooperationCardListEntity> {
    @Override
    public CooperationCardListEntity createFromParcel(Parcel source) {
        return new CooperationCardListEntity(source);
    }

    @Override
    public CooperationCardListEntity[] newArray(int size) {
        return new CooperationCardListEntity[size];
    }
}
