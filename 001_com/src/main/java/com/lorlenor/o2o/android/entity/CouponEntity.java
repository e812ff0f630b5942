/*
 * A coupon: amount, description, usage and validity flags and dates, type, whether it can be
 * shared, a discount percent, and display text, colour and logo. It also holds a UI selection flag
 * and a list row type. Gson maps JSON onto the fields and accepts the end date under either of two
 * keys. It crosses Android components as a Parcelable written and read field by field in one fixed
 * order that both sides must keep.
 */
package com.lorlenor.o2o.android.entity;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class CouponEntity implements Parcelable {
    private int cid;
    private String name;
    private double amount;
    private String description;
    private int used;
    private int valid;
    private String validsince;
    /**
     * Gson fills this from "validrough" or "validthrough", taking the last one if both appear, and
     * writes it back as "validrough".
     */
    @SerializedName(value = "validrough", alternate = {"validthrough"})
    private String validrough;
    private int type;
    private int isshareble = 0;
    private boolean mIsSelected = false;
    private String subname;
    /**
     * Background colour of the coupon card, e.g. "#FF6600".
     */
    private String rgb;
    private String logo;
    /** percent of the price paid with the coupon; 100 is a coupon of a fixed amount */
    private int discount = 100;

    /**
     * ismIsSelected/setmIsSelected and isSelected/setSelected share one field, so either pair sees
     * changes made through the other.
     */
    public boolean ismIsSelected() {
        return mIsSelected;
    }

    public void setmIsSelected(boolean mIsSelected) {
        this.mIsSelected = mIsSelected;
    }

    /**
     * 0 for the header row of the invalid coupons, 1 for a coupon row.
     */
    private int viewType;

    /**
     * Leaves every field at its default: strings null, numbers 0, discount 100, not selected.
     */
    public CouponEntity() {
    }

    /**
     * desc goes to description and validthrough to validrough; subname, rgb and logo stay null,
     * discount stays 100 and the selection flag stays false.
     */
    public CouponEntity(int cid, String name, double amount, String desc, int used, int valid, String validsince, String validthrough, int type, int isshareble) {
        this.cid = cid;
        this.name = name;
        this.amount = amount;
        this.description = desc;
        this.used = used;
        this.valid = valid;
        this.validsince = validsince;
        this.validrough = validthrough;
        this.type = type;
        this.isshareble = isshareble;
    }

    /**
     * As the ten-argument constructor, plus subname, rgb and logo.
     */
    public CouponEntity(int cid, String name, double amount, String desc, int used, int valid, String validsince, String validthrough, int type, int isshareble, String subname, String rgb, String logo) {
        this(cid, name, amount, desc, used, valid, validsince, validthrough, type, isshareble);
        this.subname = subname;
        this.rgb = rgb;
        this.logo = logo;
    }

    /**
     * Same selection state as ismIsSelected.
     */
    public boolean isSelected() {
        return mIsSelected;
    }

    public void setSelected(boolean selected) {
        this.mIsSelected = selected;
    }

    public String getSubname() {
        return subname;
    }

    public String getRgb() {
        return rgb;
    }

    public String getLogo() {
        return logo;
    }

    /**
     * Same value as getValidrough.
     */
    public String getValidthrough() {
        return validrough;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getUsed() {
        return used;
    }

    public void setUsed(int used) {
        this.used = used;
    }

    public int getValid() {
        return valid;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public String getValidsince() {
        return validsince;
    }

    public void setValidsince(String validsince) {
        this.validsince = validsince;
    }

    public String getValidrough() {
        return validrough;
    }

    public void setValidrough(String validrough) {
        this.validrough = validrough;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsshareble() {
        return isshareble;
    }

    /**
     * The argument shareble is stored in isshareble, which otherwise starts at 0.
     */
    public void setIsshareble(int shareble) {
        this.isshareble = shareble;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cid);
        dest.writeString(name);
        dest.writeDouble(amount);
        dest.writeString(description);
        dest.writeInt(used);
        dest.writeInt(valid);
        dest.writeString(validsince);
        dest.writeString(validrough);
        dest.writeInt(type);
        dest.writeInt(isshareble);
        // The selection flag goes as one byte, 1 or 0, and the reader takes any nonzero byte as
        // true.
        dest.writeByte((byte) (mIsSelected ? 1 : 0));
        dest.writeString(subname);
        dest.writeString(rgb);
        dest.writeString(logo);
        // discount is written last, and the Parcel constructor reads it last; viewType is not
        // written.
        dest.writeInt(discount);
    }

    /**
     * Reads in writeToParcel's order, type for type; a field added on one side only shifts every
     * later value.
     */
    protected CouponEntity(Parcel in) {
        this.cid = in.readInt();
        this.name = in.readString();
        this.amount = in.readDouble();
        this.description = in.readString();
        this.used = in.readInt();
        this.valid = in.readInt();
        this.validsince = in.readString();
        this.validrough = in.readString();
        this.type = in.readInt();
        this.isshareble = in.readInt();
        this.mIsSelected = in.readByte() != 0;
        this.subname = in.readString();
        this.rgb = in.readString();
        this.logo = in.readString();
        this.discount = in.readInt();
    }

    /**
     * Android finds this by its name; it must stay a public static final field called CREATOR.
     */
    public static final Creator<CouponEntity> CREATOR = new Creator<CouponEntity>() {
        @Override
        public CouponEntity createFromParcel(Parcel source) {
            return new CouponEntity(source);
        }

        @Override
        public CouponEntity[] newArray(int size) {
            // Returns an array of nulls of the given size.
            return new CouponEntity[size];
        }
    };

    /**
     * Omits subname, rgb, logo, discount and viewType.
     */
    @Override
    public String toString() {
        return "CouponEntity{" +
                "cid=" + cid +
                ", name='" + name + '\'' +
                ", amount=" + amount +
                ", description='" + description + '\'' +
                ", used=" + used +
                ", valid=" + valid +
                ", validsince='" + validsince + '\'' +
                ", validrough='" + validrough + '\'' +
                ", type=" + type +
                ", isshareble=" + isshareble +
                ", mIsSelected=" + mIsSelected +
                '}';
    }

    /**
     * No constructor or setter takes it, so only Gson or the Parcel constructor moves it from its
     * default of 100.
     */
    public int getDiscount() {
        return discount;
    }

    /**
     * Not part of the Parcel, so a copy rebuilt from one reads 0 here.
     */
    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
