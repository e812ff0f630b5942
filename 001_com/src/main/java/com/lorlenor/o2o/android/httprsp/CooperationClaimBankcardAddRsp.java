/*
 * Response holding one long cardid on top of BaseSignRsp, made Parcelable by writing and reading
 * that single long.
 */
package com.lorlenor.o2o.android.httprsp;

import android.os.Parcel;
import android.os.Parcelable;

public class CooperationClaimBankcardAddRsp extends BaseSignRsp implements Parcelable {
    private long cardid;

    public CooperationClaimBankcardAddRsp() {
    }

    public long getCardid() {
        return cardid;
    }

    public void setCardid(long cardid) {
        this.cardid = cardid;
    }

    @Override
    public String toString() {
        return "CooperationClaimBankcardAddRsp{" +
                "cardid=" + cardid +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only cardid is written, so an instance rebuilt by CREATOR starts with rc -1 and
        // isSuccess() returns false. A cardid that was never set travels as 0.
        dest.writeLong(this.cardid);
    }

    protected CooperationClaimBankcardAddRsp(Parcel in) {
        this.cardid = in.readLong();
    }

    public static final Creator<CooperationClaimBankcardAddRsp> CREATOR = new Creator<CooperationClaimBankcardAddRsp>() {
        @Override
        public CooperationClaimBankcardAddRsp createFromParcel(Parcel source) {
            return new CooperationClaimBankcardAddRsp(source);
        }

        @Override
        public CooperationClaimBankcardAddRsp[] newArray(int size) {
            return new CooperationClaimBankcardAddRsp[size];
        }
    };
}
