/*
 * Carries a premium quote with its coupon deduction, member fee, coupon and note string lists and
 * a reminder tip, and moves it across Parcels. writeToParcel and the protected Parcel constructor
 * handle the six fields in one shared order that starts with remindtip rather than following
 * declaration order. The companion creator reaches that constructor through CREATOR. No field has
 * an initialiser, so after the no-argument constructor the lists and the tip are null and the
 * amounts are 0.0 until they are set.
 */
package com.lorlenor.o2o.android.httprsp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CooperationInsListGetRsp extends BaseSignRsp implements Parcelable {

    /**
     * Looked up by name by Android when unparcelling; it forwards to the Parcel constructor.
     */
    public static final Creator<CooperationInsListGetRsp> CREATOR = new CooperationInsListGetRspCreator();

    /**
     * 保费
     */
    private float premiumprice;

    /**
     * 抵扣金额
     */
    private float couponmoney;

    /**
     * 优惠券列表
     */
    private ArrayList<String> couponlist;

    /**
     * 提示
     */
    private String remindtip;

    /**
     * 会员费用
     */
    private float memberfee;

    /**
     * 提示说明
     */
    private ArrayList<String> notelist;

    public float getPremiumprice() {
        return premiumprice;
    }

    public void setPremiumprice(float premiumprice) {
        this.premiumprice = premiumprice;
    }

    public float getCouponmoney() {
        return couponmoney;
    }

    public void setCouponmoney(float couponmoney) {
        this.couponmoney = couponmoney;
    }

    public ArrayList<String> getCouponlist() {
        return couponlist;
    }

    public void setCouponlist(ArrayList<String> couponlist) {
        this.couponlist = couponlist;
    }

    public String getRemindtip() {
        return remindtip;
    }

    public void setRemindtip(String remindtip) {
        this.remindtip = remindtip;
    }

    public float getMemberfee() {
        return memberfee;
    }

    public void setMemberfee(float memberfee) {
        this.memberfee = memberfee;
    }

    public ArrayList<String> getNotelist() {
        return notelist;
    }

    public void setNotelist(ArrayList<String> notelist) {
        this.notelist = notelist;
    }

    @Override
    public String toString() {
        return "CooperationInsListGetRsp{" +
                "remindtip='" + remindtip + '\'' +
                ", premiumprice=" + premiumprice +
                ", couponmoney=" + couponmoney +
                ", couponlist=" + couponlist +
                ", memberfee=" + memberfee +
                ", notelist=" + notelist +
                '}';
    }

    public CooperationInsListGetRsp() {
    }

    /**
     * The read order must mirror writeToParcel exactly: string, float, float, list, float, list.
     * createStringArrayList returns null when a null list was written, so couponlist and notelist
     * can still be null after a round trip.
     */
    protected CooperationInsListGetRsp(Parcel in) {
        remindtip = in.readString();
        premiumprice = in.readFloat();
        couponmoney = in.readFloat();
        couponlist = in.createStringArrayList();
        memberfee = in.readFloat();
        notelist = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores no field names, so changing this sequence without changing the
        // constructor misreads every later value.
        dest.writeString(this.remindtip);
        dest.writeFloat(this.premiumprice);
        dest.writeFloat(this.couponmoney);
        dest.writeStringList(this.couponlist);
        dest.writeFloat(this.memberfee);
        dest.writeStringList(this.notelist);
    }
}
