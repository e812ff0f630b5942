/*
 * Holds one member's details (plate, phone, car brand, share amount and rate, returned amount,
 * claim count and claim total) and parcels them. writeToParcel emits the eight fields in
 * declaration order, and the protected Parcel constructor reads them back in that same order. The
 * companion creator reaches that constructor through CREATOR. rate is kept as a String, while the
 * money amounts are floats and the claim count is an int.
 */
package com.lorlenor.o2o.android.httprsp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 成员信息
 */
public class CooperationMemberDetailGetRsp extends BaseSignRsp implements Parcelable {

    /**
     * Evaluates to the simple class name, so the tag follows the class if it is renamed.
     */
    public static final String TAG = CooperationMemberDetailGetRsp.class.getSimpleName();

    /**
     * Android finds this field by name when unparcelling; it forwards to the protected Parcel
     * constructor.
     */
    public static final Creator<CooperationMemberDetailGetRsp> CREATOR = new CooperationMemberDetailGetRspCreator();

    /**
     * 车牌号
     */
    private String licensenumber;

    /**
     * 联系方式
     */
    private String phone;

    /**
     * 车品牌
     */
    private String carbrand;

    /**
     * 分担金额
     */
    private float sharemoney;

    /**
     * 分担比例
     */
    private String rate;

    /**
     * 已返金额
     */
    private float returnmoney;

    /**
     * 理赔总次数
     */
    private int claimcount;

    /**
     * 理赔总金额
     */
    private float claimamount;

    public CooperationMemberDetailGetRsp() {
    }

    public String getLicensenumber() {
        return licensenumber;
    }

    public void setLicensenumber(String licensenumber) {
        this.licensenumber = licensenumber;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCarbrand() {
        return carbrand;
    }

    public void setCarbrand(String carbrand) {
        this.carbrand = carbrand;
    }

    public float getSharemoney() {
        return sharemoney;
    }

    public void setSharemoney(float sharemoney) {
        this.sharemoney = sharemoney;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public float getReturnmoney() {
        return returnmoney;
    }

    public void setReturnmoney(float returnmoney) {
        this.returnmoney = returnmoney;
    }

    public int getClaimcount() {
        return claimcount;
    }

    public void setClaimcount(int claimcount) {
        this.claimcount = claimcount;
    }

    public float getClaimamount() {
        return claimamount;
    }

    public void setClaimamount(float claimamount) {
        this.claimamount = claimamount;
    }

    @Override
    public String toString() {
        return "CooperationMemberDetailGetRsp{" +
                "licensenumber='" + licensenumber + '\'' +
                ", phone='" + phone + '\'' +
                ", carbrand='" + carbrand + '\'' +
                ", sharemoney=" + sharemoney +
                ", rate='" + rate + '\'' +
                ", returnmoney=" + returnmoney +
                ", claimcount=" + claimcount +
                ", claimamount=" + claimamount +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero, because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write sequence: string, string, string, float, string, float, int, float. The
        // constructor must read the same sequence, because the Parcel holds only values and no
        // names.
        dest.writeString(this.licensenumber);
        dest.writeString(this.phone);
        dest.writeString(this.carbrand);
        dest.writeFloat(this.sharemoney);
        dest.writeString(this.rate);
        dest.writeFloat(this.returnmoney);
        dest.writeInt(this.claimcount);
        dest.writeFloat(this.claimamount);
    }

    /**
     * Mirrors writeToParcel one to one. A type mismatch, such as readInt where a float was
     * written, would return a wrong value without any error, and a wrong count of reads would
     * shift every later field.
     */
    protected CooperationMemberDetailGetRsp(Parcel in) {
        licensenumber = in.readString();
        phone = in.readString();
        carbrand = in.readString();
        sharemoney = in.readFloat();
        rate = in.readString();
        returnmoney = in.readFloat();
        claimcount = in.readInt();
        claimamount = in.readFloat();
    }
}
