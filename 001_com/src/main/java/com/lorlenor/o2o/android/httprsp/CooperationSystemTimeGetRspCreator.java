/*
 * Serves as CREATOR for CooperationSystemTimeGetRsp, calling its protected Parcel constructor and
 * creating typed arrays of the given size.
 */
package com.lorlenor.o2o.android.httprsp;

import android.os.Parcel;
import android.os.Parcelable;

final class CooperationSystemTimeGetRspCreator implements Parcelable.Creator<CooperationSystemTimeGetRsp> {
    @Override
    public CooperationSystemTimeGetRsp createFromParcel(Parcel source) {
        return new CooperationSystemTimeGetRsp(source);
    }

    @Override
    public CooperationSystemTimeGetRsp[] newArray(int size) {
        return new CooperationSystemTimeGetRsp[size];
    }
}
