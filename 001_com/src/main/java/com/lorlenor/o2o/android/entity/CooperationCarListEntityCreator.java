/*
 * A package-private Parcelable.Creator that rebuilds CooperationCarListEntity through its
 * protected Parcel constructor and allocates empty arrays for newArray. It can reach that
 * constructor because both classes share a package.
 */
package com.lorlenor.o2o.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class CooperationCarListEntityCreator implements Parcelable.Creator<CooperationCarListEntity> {
    @Override
    public CooperationCarListEntity createFromParcel(Parcel source) {
        return new CooperationCarListEntity(source);
    }

    @Override
    public CooperationCarListEntity[] newArray(int size) {
        return new CooperationCarListEntity[size];
    }
}
