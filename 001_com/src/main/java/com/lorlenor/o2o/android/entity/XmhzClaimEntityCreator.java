/*
 * Backs XmhzClaimEntity.CREATOR: it rebuilds entities through their Parcel constructor and
 * allocates null-filled arrays of the requested size.
 */
package com.lorlenor.o2o.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class XmhzClaimEntityCreator implements Parcelable.Creator<XmhzClaimEntity> {
    @Override
    public XmhzClaimEntity createFromParcel(Parcel source) {
        return new XmhzClaimEntity(source);
    }

    @Override
    public XmhzClaimEntity[] newArray(int size) {
        return new XmhzClaimEntity[size];
    }
}
