/*
 * Parcelable creator behind CooperationMemberDetailGetRsp.CREATOR, rebuilding one member detail
 * through its protected Parcel constructor and allocating typed arrays.
 */
package com.lorlenor.o2o.android.httprsp;

import android.os.Parcel;
import android.os.Parcelable;

final class CooperationMemberDetailGetRspCreator implements Parcelable.Creator<CooperationMemberDetailGetRsp> {

    @Override
    public CooperationMemberDetailGetRsp createFromParcel(Parcel in) {
        return new CooperationMemberDetailGetRsp(in);
    }

    @Override
    public CooperationMemberDetailGetRsp[] newArray(int size) {
        return new CooperationMemberDetailGetRsp[size];
    }
}
