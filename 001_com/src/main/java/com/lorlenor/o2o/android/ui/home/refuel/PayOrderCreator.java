/*
 * Recreates PayOrderParcelable objects from a Parcel through its Parcel constructor and creates
 * typed arrays, meeting the Parcelable.Creator contract for that class.
 */
package com.lorlenor.o2o.android.ui.home.refuel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Backs PayOrderParcelable.CREATOR.
 */
final class PayOrderCreator implements Parcelable.Creator<PayOrderParcelable> {
    @Override
    public PayOrderParcelable createFromParcel(Parcel source) {
        return new PayOrderParcelable(source);
    }

    @Override
    public PayOrderParcelable[] newArray(int size) {
        return new PayOrderParcelable[size];
    }
}
