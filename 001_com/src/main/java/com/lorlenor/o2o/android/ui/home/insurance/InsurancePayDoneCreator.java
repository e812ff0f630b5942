/*
 * Parcelable creator that rebuilds InsurancePayDoneParcelable through its Parcel constructor and
 * supplies typed arrays for Android's unmarshalling.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.os.Parcel;
import android.os.Parcelable;

class InsurancePayDoneCreator implements Parcelable.Creator<InsurancePayDoneParcelable> {

    @Override
    public InsurancePayDoneParcelable createFromParcel(Parcel in) {
        return new InsurancePayDoneParcelable(in);
    }

    @Override
    public InsurancePayDoneParcelable[] newArray(int size) {
        // The array slots start as null; the framework fills them.
        return new InsurancePayDoneParcelable[size];
    }
}
