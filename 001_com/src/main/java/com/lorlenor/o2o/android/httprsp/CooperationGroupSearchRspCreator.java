/*
 * Serves as CooperationGroupSearchRsp.CREATOR: createFromParcel rebuilds an instance through the
 * protected Parcel constructor, and newArray returns an array of the given size with every slot
 * null.
 */
package com.lorlenor.o2o.android.httprsp;

import android.os.Parcel;
import android.os.Parcelable;

final class CooperationGroupSearchRspCreator implements Parcelable.Creator<CooperationGroupSearchRsp> {
    @Override
    public CooperationGroupSearchRsp createFromParcel(final Parcel source) {
        return new CooperationGroupSearchRsp(source);
    }

    @Override
    public CooperationGroupSearchRsp[] newArray(final int size) {
        return new CooperationGroupSearchRsp[size];
    }
}
