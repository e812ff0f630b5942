/*
 * Parcelable creator behind CooperationMyCarsGetRsp.CREATOR, delegating to the protected Parcel
 * constructor and allocating typed arrays.
 */
package com.lorlenor.o2o.android.httprsp;

import android.os.Parcel;
import android.os.Parcelable;

final class CooperationMyCarsGetRspCreator implements Parcelable.Creator<CooperationMyCarsGetRsp> {

    @Override
    public CooperationMyCarsGetRsp createFromParcel(Parcel in) {
        return new CooperationMyCarsGetRsp(in);
    }

    @Override
    public CooperationMyCarsGetRsp[] newArray(int size) {
        return new CooperationMyCarsGetRsp[size];
    }
}
