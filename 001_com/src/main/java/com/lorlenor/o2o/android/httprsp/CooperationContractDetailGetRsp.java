/*
 * Extends BaseSignRsp, holds one ContractOrderEntity, and implements Parcelable.
 * CooperationContractDetailGetRspCreator builds instances from a Parcel by calling the protected
 * Parcel constructor.
 */
package com.lorlenor.o2o.android.httprsp;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorlenor.o2o.android.entity.ContractOrderEntity;

public class CooperationContractDetailGetRsp extends BaseSignRsp implements Parcelable
{
    private ContractOrderEntity contractorder;

    public ContractOrderEntity getContractorder()
    {
        return contractorder;
    }

    public void setContractorder(final ContractOrderEntity contractorder)
    {
        this.contractorder = contractorder;
    }

    @Override
    public String toString()
    {
        return "CooperationContractDetailGetRsp{" + "contractorder=" + contractorder + '}';
    }

    /**
     * Android finds this field by the exact name CREATOR when it unparcels an object, so it must
     * stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<CooperationContractDetailGetRsp> CREATOR = new CooperationContractDetailGetRspCreator();

    public CooperationContractDetailGetRsp()
    {
    }

    protected CooperationContractDetailGetRsp(final Parcel in){

    }

    @Override
    public int describeContents()
    {
        // A return of 0 means the parcelled contents hold no special objects such as file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {

    }
}
