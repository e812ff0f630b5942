/*
 * Parcelable.Creator behind RescueHistoryEntity.CREATOR: it delegates to the entity's Parcel
 * constructor and allocates null-filled arrays of the requested size.
 */
package com.lorlenor.o2o.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class RescueHistoryEntityCreator implements Parcelable.Creator<RescueHistoryEntity> {
    @Override
    public RescueHistoryEntity createFromParcel(Parcel source) {
        return new RescueHistoryEntity(source);
    }

    @Override
    public RescueHistoryEntity[] newArray(int size) {
        return new RescueHistoryEntity[size];
    }
}
