/*
 * Parcelable creator behind CooperationInsListGetRsp.CREATOR, building instances through the
 * protected Parcel constructor and allocating typed arrays.
 */
package com.lorlenor.o2o.android.httprsp;

import android.os.Parcel;
import android.os.Parcelable;

final class CooperationInsListGetRspCreator implements Parcelable.Creator<CooperationInsListGetRsp> {

    @Override
    public CooperationInsListGetRsp createFromParcel(Parcel in) {
        return new CooperationInsListGetRsp(in);
    }

    @Override
    public CooperationInsListGetRsp[] newArray(int size) {
        return new CooperationInsListGetRsp[size];
    }
}
