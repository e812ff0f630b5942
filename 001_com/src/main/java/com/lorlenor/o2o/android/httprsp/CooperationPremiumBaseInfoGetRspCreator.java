/*
 * Serves as CREATOR for CooperationPremiumBaseInfoGetRsp: it rebuilds instances by calling the
 * protected Parcel constructor and allocates typed arrays of the requested size.
 */
package com.lorlenor.o2o.android.httprsp;

import android.os.Parcel;
import android.os.Parcelable;

final class CooperationPremiumBaseInfoGetRspCreator implements Parcelable.Creator<CooperationPremiumBaseInfoGetRsp> {
    @Override
    public CooperationPremiumBaseInfoGetRsp createFromParcel(Parcel source) {
        return new CooperationPremiumBaseInfoGetRsp(source);
    }

    @Override
    public CooperationPremiumBaseInfoGetRsp[] newArray(int size) {
        return new CooperationPremiumBaseInfoGetRsp[size];
    }
}
