/*
 * Parcelable creator behind CooperationIdLicenseInfoGetRsp.CREATOR; it rebuilds one response
 * through the protected Parcel constructor and allocates typed arrays.
 */
package com.lorlenor.o2o.android.httprsp;

import android.os.Parcel;
import android.os.Parcelable;

final class CooperationIdLicenseInfoGetRspCreator implements Parcelable.Creator<CooperationIdLicenseInfoGetRsp> {

    @Override
    public CooperationIdLicenseInfoGetRsp createFromParcel(Parcel in) {
        return new CooperationIdLicenseInfoGetRsp(in);
    }

    @Override
    public CooperationIdLicenseInfoGetRsp[] newArray(int size) {
        // The array holds only nulls; the caller fills it.
        return new CooperationIdLicenseInfoGetRsp[size];
    }
}
