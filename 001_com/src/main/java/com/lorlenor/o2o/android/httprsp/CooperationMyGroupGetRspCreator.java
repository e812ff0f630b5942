/*
 * Parcelable creator behind CooperationMyGroupGetRsp.CREATOR, forwarding to the protected Parcel
 * constructor and allocating typed arrays.
 */
package com.lorlenor.o2o.android.httprsp;

import android.os.Parcel;
import android.os.Parcelable;

final class CooperationMyGroupGetRspCreator implements Parcelable.Creator<CooperationMyGroupGetRsp> {

    @Override
    public CooperationMyGroupGetRsp createFromParcel(Parcel in) {
        return new CooperationMyGroupGetRsp(in);
    }

    @Override
    public CooperationMyGroupGetRsp[] newArray(int size) {
        return new CooperationMyGroupGetRsp[size];
    }
}
