/*
 * Response holding a list of card entries on top of BaseSignRsp. The list is carried in a Parcel
 * as a typed list whose elements are written by their own writeToParcel and rebuilt through
 * CooperationCardListEntity.CREATOR.
 */
package com.lorlenor.o2o.android.httprsp;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorlenor.o2o.android.entity.CooperationCardListEntity;

import java.util.ArrayList;

public class CooperationClaimBankcardGetRsp extends BaseSignRsp implements Parcelable {
    /**
     * Has no access modifier, so code in this package can read or replace the list directly, not
     * only through the getter and setter.
     */
    ArrayList<CooperationCardListEntity> cardlist;

    public CooperationClaimBankcardGetRsp() {
    }

    public ArrayList<CooperationCardListEntity> getCardlist() {
        return cardlist;
    }

    public void setCardlist(ArrayList<CooperationCardListEntity> cardlist) {
        this.cardlist = cardlist;
    }

    @Override
    public String toString() {
        return "CooperationClaimBankcardGetRsp{" +
                "cardlist=" + cardlist +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the list is parcelled, so a rebuilt instance has rc -1 and reports isSuccess()
        // false. A null list is written as -1 and read back as null; an empty list comes back
        // empty.
        dest.writeTypedList(this.cardlist);
    }

    protected CooperationClaimBankcardGetRsp(Parcel in) {
        this.cardlist = in.createTypedArrayList(CooperationCardListEntity.CREATOR);
    }

    public static final Creator<CooperationClaimBankcardGetRsp> CREATOR = new Creator<CooperationClaimBankcardGetRsp>() {
        @Override
        public CooperationClaimBankcardGetRsp createFromParcel(Parcel source) {
            return new CooperationClaimBankcardGetRsp(source);
        }

        @Override
        public CooperationClaimBankcardGetRsp[] newArray(int size) {
            return new CooperationClaimBankcardGetRsp[size];
        }
    };

}
