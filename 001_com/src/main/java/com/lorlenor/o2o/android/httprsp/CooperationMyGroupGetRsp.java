/*
 * Carries a list of group entities, a list of car entities and two int flags for the plan and
 * registration buttons, and parcels them. writeToParcel emits the two typed lists before the two
 * ints. The Parcel constructor rebuilds the lists with each entity type's CREATOR in that same
 * order, and the companion creator reaches that constructor through CREATOR.
 */
package com.lorlenor.o2o.android.httprsp;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorlenor.o2o.android.entity.CooperationCarListEntity;
import com.lorlenor.o2o.android.entity.CooperationGroupListEntity;

import java.util.ArrayList;

public class CooperationMyGroupGetRsp extends BaseSignRsp implements Parcelable {

    public static final Creator<CooperationMyGroupGetRsp> CREATOR = new CooperationMyGroupGetRspCreator();

    /**
     * 互助群组列表
     */
    private ArrayList<CooperationGroupListEntity> grouplist;

    /**
     * 车辆信息列表
     */
    private ArrayList<CooperationCarListEntity> carlist;

    /**
     * 是否显示计划按钮
     */
    private int showplanbtn;

    /**
     * 是否显示注册按钮
     */
    private int showregistbtn;

    public CooperationMyGroupGetRsp() {
    }

    public ArrayList<CooperationGroupListEntity> getGrouplist() {
        return grouplist;
    }

    public void setGrouplist(ArrayList<CooperationGroupListEntity> grouplist) {
        this.grouplist = grouplist;
    }

    public ArrayList<CooperationCarListEntity> getCarlist() {
        return carlist;
    }

    public void setCarlist(ArrayList<CooperationCarListEntity> carlist) {
        this.carlist = carlist;
    }

    /**
     * Returned as the raw int, with no boolean view, unlike the flags of the group detail
     * response.
     */
    public int getShowplanbtn() {
        return showplanbtn;
    }

    public void setShowplanbtn(int showplanbtn) {
        this.showplanbtn = showplanbtn;
    }

    public int getShowregistbtn() {
        return showregistbtn;
    }

    public void setShowregistbtn(int showregistbtn) {
        this.showregistbtn = showregistbtn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.grouplist);
        dest.writeTypedList(this.carlist);
        dest.writeInt(this.showplanbtn);
        dest.writeInt(this.showregistbtn);
    }

    protected CooperationMyGroupGetRsp(Parcel in) {
        // grouplist must be read before carlist, as they were written. Swapping the two would hand
        // group bytes to the car creator. A list written as null comes back as null.
        this.grouplist = in.createTypedArrayList(CooperationGroupListEntity.CREATOR);
        this.carlist = in.createTypedArrayList(CooperationCarListEntity.CREATOR);
        this.showplanbtn = in.readInt();
        this.showregistbtn = in.readInt();
    }
}
