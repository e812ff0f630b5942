/*
 * Holds six string fields (brand name, frame number, premium price, service fee, share money and
 * note) with accessors, a quoting toString and Parcelable support. writeToParcel and the protected
 * Parcel constructor handle the six fields in one fixed order, and the static CREATOR calls that
 * constructor to rebuild instances.
 */
package com.lorlenor.o2o.android.httprsp;

import android.os.Parcel;
import android.os.Parcelable;

public class CooperationPremiumCalculateRsp extends BaseSignRsp implements Parcelable {
    private String brandname;
    private String frameno;
    /**
     * Price, fee and share values are raw strings, so they must be parsed before they are compared
     * or added.
     */
    private String premiumprice;
    private String servicefee;
    private String sharemoney;
    private String note;

    public String getBrandname() {
        return brandname;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }

    public String getFrameno() {
        return frameno;
    }

    public void setFrameno(String frameno) {
        this.frameno = frameno;
    }

    public String getPremiumprice() {
        return premiumprice;
    }

    public void setPremiumprice(String premiumprice) {
        this.premiumprice = premiumprice;
    }

    public String getServicefee() {
        return servicefee;
    }

    public void setServicefee(String servicefee) {
        this.servicefee = servicefee;
    }

    public String getSharemoney() {
        return sharemoney;
    }

    public void setSharemoney(String sharemoney) {
        this.sharemoney = sharemoney;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public String toString() {
        return "CooperationPremiumCalculateRsp{" +
                "brandname='" + brandname + '\'' +
                ", frameno='" + frameno + '\'' +
                ", premiumprice='" + premiumprice + '\'' +
                ", servicefee='" + servicefee + '\'' +
                ", sharemoney='" + sharemoney + '\'' +
                ", note='" + note + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * These six writes define the parcel layout. Keep them in step, one for one, with the reads in
     * the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.brandname);
        dest.writeString(this.frameno);
        dest.writeString(this.premiumprice);
        dest.writeString(this.servicefee);
        dest.writeString(this.sharemoney);
        dest.writeString(this.note);
    }

    /**
     * Needed because the Parcel constructor below suppresses the implicit no-argument constructor;
     * a new instance has every field null.
     */
    public CooperationPremiumCalculateRsp() {
    }

    /**
     * Reads the values back in write order. readString just takes the next value, so an order
     * mismatch shifts values between fields silently instead of failing.
     */
    protected CooperationPremiumCalculateRsp(Parcel in) {
        this.brandname = in.readString();
        this.frameno = in.readString();
        this.premiumprice = in.readString();
        this.servicefee = in.readString();
        this.sharemoney = in.readString();
        this.note = in.readString();
    }

    /**
     * Found by name by the Android runtime during unmarshalling; it delegates to the protected
     * constructor.
     */
    public static final Parcelable.Creator<CooperationPremiumCalculateRsp> CREATOR = new CooperationPremiumCalculateRspCreator();
}
