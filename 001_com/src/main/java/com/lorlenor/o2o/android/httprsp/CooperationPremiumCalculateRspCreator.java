/*
 * Serves as CREATOR for CooperationPremiumCalculateRsp, building each instance through its
 * protected Parcel constructor and creating typed arrays on request.
 */
package com.lorlenor.o2o.android.httprsp;

import android.os.Parcel;
import android.os.Parcelable;

final class CooperationPremiumCalculateRspCreator implements Parcelable.Creator<CooperationPremiumCalculateRsp> {
    @Override
    public CooperationPremiumCalculateRsp createFromParcel(Parcel source) {
        return new CooperationPremiumCalculateRsp(source);
    }

    @Override
    public CooperationPremiumCalculateRsp[] newArray(int size) {
        return new CooperationPremiumCalculateRsp[size];
    }
}
