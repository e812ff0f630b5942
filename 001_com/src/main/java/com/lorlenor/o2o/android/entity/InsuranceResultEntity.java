/*
 * Carries eleven values between Android components through Parcelable: two float amounts, a list
 * of InsuranceCouponEntity items, a long id, an int order type and six strings including errmsg.
 * An instance can start empty and be filled through setters, or be filled at once by the
 * eleven-argument constructor. writeToParcel and the protected Parcel constructor share one fixed
 * field order. That order differs from the one InsurancePayInfoEntity uses, so the two parcel
 * formats are not interchangeable even where field names overlap.
 */
package com.lorlenor.o2o.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class InsuranceResultEntity  implements Parcelable {

    private String inslogo;
    private float originprice;
    private float price;
    /**
     * The same reference is passed in and out by the constructor, setter and getter; a null list
     * stays null and comes back as null after a Parcel round trip.
     */
    private ArrayList<InsuranceCouponEntity> couponlist;
    private String inscomp;
    private long carpremiumid;
    /**
     * Plain int with no range check; if it is never set it reads as 0.
     */
    private int ordertype;
    private String couponname;
    private String inscompname;
    private String errmsg;
    private String restrict;

    /**
     * Leaves every field at its Java default, with null strings and list and 0 for the numbers, so
     * callers must set every field they later read.
     */
    public InsuranceResultEntity() {
    }

    public String getInslogo() {
        return inslogo;
    }

    public void setInslogo(String inslogo) {
        this.inslogo = inslogo;
    }

    public float getOriginprice() {
        return originprice;
    }

    public void setOriginprice(float originprice) {
        this.originprice = originprice;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public ArrayList<InsuranceCouponEntity> getCouponlist() {
        return couponlist;
    }

    public void setCouponlist(ArrayList<InsuranceCouponEntity> couponlist) {
        this.couponlist = couponlist;
    }

    public String getInscomp() {
        return inscomp;
    }

    public void setInscomp(String inscomp) {
        this.inscomp = inscomp;
    }

    public long getCarpremiumid() {
        return carpremiumid;
    }

    public void setCarpremiumid(long carpremiumid) {
        this.carpremiumid = carpremiumid;
    }

    public int getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(int ordertype) {
        this.ordertype = ordertype;
    }

    public String getCouponname() {
        return couponname;
    }

    public void setCouponname(String couponname) {
        this.couponname = couponname;
    }

    public String getInscompname() {
        return inscompname;
    }

    public void setInscompname(String inscompname) {
        this.inscompname = inscompname;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getRestrict() {
        return restrict;
    }

    public void setRestrict(String restrict) {
        this.restrict = restrict;
    }

    @Override
    public String toString() {
        // couponlist prints through each coupon's toString; floats print in Java form, so 12.5f
        // shows as 12.5.
        return "InsuranceResultEntity{" +
                "inslogo='" + inslogo + '\'' +
                ", originprice=" + originprice +
                ", price=" + price +
                ", couponlist=" + couponlist +
                ", inscomp='" + inscomp + '\'' +
                ", carpremiumid=" + carpremiumid +
                ", ordertype=" + ordertype +
                ", couponname='" + couponname + '\'' +
                ", inscompname='" + inscompname + '\'' +
                ", errmsg='" + errmsg + '\'' +
                ", restrict='" + restrict + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor mirrors this order: a string, two floats, the list, a string, a
        // long, an int, then four strings. Changing one side alone shifts every later read.
        dest.writeString(this.inslogo);
        dest.writeFloat(this.originprice);
        dest.writeFloat(this.price);
        dest.writeTypedList(this.couponlist);
        dest.writeString(this.inscomp);
        dest.writeLong(this.carpremiumid);
        dest.writeInt(this.ordertype);
        dest.writeString(this.couponname);
        dest.writeString(this.inscompname);
        dest.writeString(this.errmsg);
        dest.writeString(this.restrict);
    }

    protected InsuranceResultEntity(Parcel in) {
        this.inslogo = in.readString();
        this.originprice = in.readFloat();
        this.price = in.readFloat();
        // The element type must expose a CREATOR; the list comes back as a new ArrayList, so it is
        // not shared with the instance that was written.
        this.couponlist = in.createTypedArrayList(InsuranceCouponEntity.CREATOR);
        this.inscomp = in.readString();
        this.carpremiumid = in.readLong();
        this.ordertype = in.readInt();
        this.couponname = in.readString();
        this.inscompname = in.readString();
        this.errmsg = in.readString();
        this.restrict = in.readString();
    }

    /**
     * Stores each argument unchecked, in field declaration order; null values are kept as given.
     */
    public InsuranceResultEntity(String inslogo, float originprice, float price, ArrayList<InsuranceCouponEntity> couponlist, String inscomp, long carpremiumid, int ordertype, String couponname, String inscompname, String errmsg, String restrict) {
        this.inslogo = inslogo;
        this.originprice = originprice;
        this.price = price;
        this.couponlist = couponlist;
        this.inscomp = inscomp;
        this.carpremiumid = carpremiumid;
        this.ordertype = ordertype;
        this.couponname = couponname;
        this.inscompname = inscompname;
        this.errmsg = errmsg;
        this.restrict = restrict;
    }

    /**
     * The framework looks this field up by name when unparceling; newArray yields an array of
     * nulls of the given size.
     */
    public static final Creator<InsuranceResultEntity> CREATOR = new Creator<InsuranceResultEntity>() {
        @Override
        public InsuranceResultEntity createFromParcel(Parcel source) {
            return new InsuranceResultEntity(source);
        }

        @Override
        public InsuranceResultEntity[] newArray(int size) {
            return new InsuranceResultEntity[size];
        }
    };
}
