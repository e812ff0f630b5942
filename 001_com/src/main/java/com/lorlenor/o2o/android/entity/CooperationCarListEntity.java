/*
 * Represents a car row that extends XmhzHomeEntity, adding the car's brand logo, plate, premium,
 * coupon amount and car id, and it reports view type 2. Parceling is layered: the parent reads and
 * writes its own part first through super, and this class then appends its five fields. Both sides
 * must therefore keep super first and the same field order. CREATOR lives in a separate creator
 * class that calls the Parcel constructor.
 */
package com.lorlenor.o2o.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CooperationCarListEntity extends XmhzHomeEntity implements Parcelable{

    /**
     * Evaluates to the simple class name, "CooperationCarListEntity".
     */
    public static final String TAG = CooperationCarListEntity.class.getSimpleName();
    /*品牌logo*/
    private String brandlogo;
    /*车牌号*/
    private String licensenum;
    /*保费*/
    private String premiumprice;
    /*优惠金额*/
    private String couponmoney;
    /*用户的车Id*/
    private long carid;

    public CooperationCarListEntity() {
    }

    protected CooperationCarListEntity(Parcel in) {
        // Must stay first, because it consumes the parent's part that super.writeToParcel wrote
        // ahead of this class's fields.
        super(in);
        brandlogo = in.readString();
        licensenum = in.readString();
        premiumprice = in.readString();
        couponmoney = in.readString();
        carid = in.readLong();
    }

    public String getBrandlogo() {
        return brandlogo;
    }

    public void setBrandlogo(String brandlogo) {
        this.brandlogo = brandlogo;
    }

    public String getLicensenum() {
        return licensenum;
    }

    public void setLicensenum(String licensenum) {
        this.licensenum = licensenum;
    }

    /**
     * Premium and coupon amount are kept as strings here, not as numbers.
     */
    public String getPremiumprice() {
        return premiumprice;
    }

    public void setPremiumprice(String premiumprice) {
        this.premiumprice = premiumprice;
    }

    public String getCouponmoney() {
        return couponmoney;
    }

    public void setCouponmoney(String couponmoney) {
        this.couponmoney = couponmoney;
    }

    public long getCarid() {
        return carid;
    }

    public void setCarid(long carid) {
        this.carid = carid;
    }

    /**
     * Returns 2 for car rows, while CooperationGroupListEntity, the other XmhzHomeEntity subclass
     * here, returns 1.
     */
    @Override
    public int getViewType() {
        return 2;
    }

    @Override
    public String toString() {
        return "CooperationCarListEntity{" +
                "brandlogo='" + brandlogo + '\'' +
                ", licensenum='" + licensenum + '\'' +
                ", premiumprice='" + premiumprice + '\'' +
                ", couponmoney='" + couponmoney + '\'' +
                ", carid=" + carid +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go out first, mirroring the super(in) call that the Parcel constructor
        // makes.
        super.writeToParcel(dest, flags);
        dest.writeString(brandlogo);
        dest.writeString(licensenum);
        dest.writeString(premiumprice);
        dest.writeString(couponmoney);
        dest.writeLong(carid);
    }
    public static final Parcelable.Creator<CooperationCarListEntity> CREATOR = new CooperationCarListEntityCreator();
}
