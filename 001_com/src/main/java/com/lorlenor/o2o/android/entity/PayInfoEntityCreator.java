/*
 * Rebuilds PayInfoEntity objects from a Parcel through their Parcel constructor, and allocates
 * typed arrays for Android's Parcelable machinery.
 */
package com.lorlenor.o2o.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class PayInfoEntityCreator implements Parcelable.Creator<PayInfoEntity> {
    @Override
    public PayInfoEntity createFromParcel(Parcel source) {
        return new PayInfoEntity(source);
    }

    @Override
    public PayInfoEntity[] newArray(int size) {
        return new PayInfoEntity[size];
    }
}
