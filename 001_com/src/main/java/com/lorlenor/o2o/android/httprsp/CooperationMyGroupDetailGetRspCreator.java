/*
 * Parcelable creator behind CooperationMyGroupDetailGetRsp.CREATOR, rebuilding the detail through
 * its protected Parcel constructor and allocating typed arrays.
 */
package com.lorlenor.o2o.android.httprsp;

import android.os.Parcel;
import android.os.Parcelable;

final class CooperationMyGroupDetailGetRspCreator implements Parcelable.Creator<CooperationMyGroupDetailGetRsp> {

    @Override
    public CooperationMyGroupDetailGetRsp createFromParcel(Parcel in) {
        return new CooperationMyGroupDetailGetRsp(in);
    }

    @Override
    public CooperationMyGroupDetailGetRsp[] newArray(int size) {
        return new CooperationMyGroupDetailGetRsp[size];
    }
}
