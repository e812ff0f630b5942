/*
 * Rebuilds CzbVerifyParcelable objects from a Parcel through the class's Parcel constructor and
 * creates typed arrays for them, as the Parcelable.Creator contract requires.
 */
package com.lorlenor.o2o.android.ui.home.refuel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Backs CzbVerifyParcelable.CREATOR.
 */
final class CzbVerifyParcelableCreator implements Parcelable.Creator<CzbVerifyParcelable> {
    @Override
    public CzbVerifyParcelable createFromParcel(Parcel source) {
        return new CzbVerifyParcelable(source);
    }

    @Override
    public CzbVerifyParcelable[] newArray(int size) {
        return new CzbVerifyParcelable[size];
    }
}
