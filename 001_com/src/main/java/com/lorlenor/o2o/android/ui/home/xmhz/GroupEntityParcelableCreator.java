/*
 * Parcelable.Creator for GroupEntityParcelable: createFromParcel hands the parcel to the parcel
 * constructor, and newArray returns an array of the requested size whose slots are all null.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds GroupEntityParcelable through its parcel constructor.
 */
final class GroupEntityParcelableCreator implements Parcelable.Creator<GroupEntityParcelable> {
    @Override
    public GroupEntityParcelable createFromParcel(Parcel source) {
        return new GroupEntityParcelable(source);
    }

    @Override
    public GroupEntityParcelable[] newArray(int size) {
        return new GroupEntityParcelable[size];
    }
}
