/*
 * Serves as CooperationContractDetailGetRsp.CREATOR: createFromParcel passes the Parcel to the
 * protected constructor, and newArray returns an array of the given size with every slot null.
 */
package com.lorlenor.o2o.android.httprsp;

import android.os.Parcel;
import android.os.Parcelable;

final class CooperationContractDetailGetRspCreator implements Parcelable.Creator<CooperationContractDetailGetRsp> {
    @Override
    public CooperationContractDetailGetRsp createFromParcel(final Parcel source)
    {
        return new CooperationContractDetailGetRsp(source);
    }

    @Override
    public CooperationContractDetailGetRsp[] newArray(final int size)
    {
        return new CooperationContractDetailGetRsp[size];
    }
}
