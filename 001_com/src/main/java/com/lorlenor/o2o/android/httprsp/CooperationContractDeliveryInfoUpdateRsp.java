/*
 * Response holding a list of claim entries on top of BaseSignRsp. The list is parcelled as one
 * typed list whose elements go through CooperationClaimsListEntity's own writeToParcel and
 * CREATOR.
 */
package com.lorlenor.o2o.android.httprsp;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorlenor.o2o.android.entity.CooperationClaimsListEntity;

import java.util.ArrayList;

public class CooperationContractDeliveryInfoUpdateRsp extends BaseSignRsp implements Parcelable {
    private ArrayList<CooperationClaimsListEntity> claimlist;

    public CooperationContractDeliveryInfoUpdateRsp() {
    }

    public ArrayList<CooperationClaimsListEntity> getClaimlist() {
        return claimlist;
    }

    public void setClaimlist(ArrayList<CooperationClaimsListEntity> claimlist) {
        this.claimlist = claimlist;
    }

    @Override
    public String toString() {
        return "CooperationContractDeliveryInfoUpdateRsp{" +
                "claimlist=" + claimlist +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only claimlist goes into the Parcel, so a rebuilt instance has rc -1 and isSuccess()
        // returns false. A null list is stored as -1 and comes back as null, while an empty list
        // comes back empty rather than null.
        dest.writeTypedList(this.claimlist);
    }

    protected CooperationContractDeliveryInfoUpdateRsp(Parcel in) {
        this.claimlist = in.createTypedArrayList(CooperationClaimsListEntity.CREATOR);
    }

    public static final Creator<CooperationContractDeliveryInfoUpdateRsp> CREATOR = new Creator<CooperationContractDeliveryInfoUpdateRsp>() {
        @Override
        public CooperationContractDeliveryInfoUpdateRsp createFromParcel(Parcel source) {
            return new CooperationContractDeliveryInfoUpdateRsp(source);
        }

        @Override
        public CooperationContractDeliveryInfoUpdateRsp[] newArray(int size) {
            return new CooperationContractDeliveryInfoUpdateRsp[size];
        }
    };
}
