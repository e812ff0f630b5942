/*
 * A package-private Parcelable.Creator that rebuilds CooperationContractOrderEntity through its
 * protected Parcel constructor, reachable from the shared package, and allocates arrays with null
 * slots for newArray.
 */
package com.lorlenor.o2o.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class CooperationContractOrderEntityCreator implements Parcelable.Creator<CooperationContractOrderEntity> {
    @Override
    public CooperationContractOrderEntity createFromParcel(Parcel source) {
        return new CooperationContractOrderEntity(source);
    }

    @Override
    public CooperationContractOrderEntity[] newArray(int size) {
        return new CooperationContractOrderEntity[size];
    }
}
