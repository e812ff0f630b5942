/*
 * Holds seven values and makes them Parcelable: six strings (userName, plate, frameno, brandname,
 * engineno, mXMDDHelpTips) and one long, mCarPremiumId. An instance can start empty and be filled
 * by setters, or be filled at once by the seven-argument constructor. writeToParcel and the
 * protected Parcel constructor agree on one field order. Two accessor names keep the m prefix of
 * their fields, as in getmCarPremiumId, so callers must use those exact names.
 */
package com.lorlenor.o2o.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class InsuranceToWriteEntity implements Parcelable {
    public InsuranceToWriteEntity() {
    }

    /**
     * Static, so it is not part of the instance state and is not written to the parcel.
     */
    public static final String TAG = InsuranceToWriteEntity.class.getSimpleName();
    private String userName;
    private String plate;
    /**
     * The only numeric field; in the parcel it sits as a long between the second and third
     * strings.
     */
    private long mCarPremiumId;
    private String frameno;
    private String brandname;
    private String engineno;
    private String mXMDDHelpTips;

    /**
     * Stores the arguments unchecked; null strings are allowed and are written and read back as
     * null.
     */
    public InsuranceToWriteEntity(String userName, String plate, long mCarPremiumId, String frameno, String brandname, String engineno, String mXMDDHelpTips) {

        this.userName = userName;
        this.plate = plate;
        this.mCarPremiumId = mCarPremiumId;
        this.frameno = frameno;
        this.brandname = brandname;
        this.engineno = engineno;
        this.mXMDDHelpTips = mXMDDHelpTips;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public long getmCarPremiumId() {
        return mCarPremiumId;
    }

    public void setmCarPremiumId(long mCarPremiumId) {
        this.mCarPremiumId = mCarPremiumId;
    }

    public String getFrameno() {
        return frameno;
    }

    public void setFrameno(String frameno) {
        this.frameno = frameno;
    }

    public String getBrandname() {
        return brandname;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }

    public String getEngineno() {
        return engineno;
    }

    public void setEngineno(String engineno) {
        this.engineno = engineno;
    }

    public String getmXMDDHelpTips() {
        return mXMDDHelpTips;
    }

    public void setmXMDDHelpTips(String mXMDDHelpTips) {
        this.mXMDDHelpTips = mXMDDHelpTips;
    }

    @Override
    public String toString() {
        // Prints mCarPremiumId unquoted and every string field in single quotes.
        return "InsuranceToWriteEntity{" +
                "userName='" + userName + '\'' +
                ", plate='" + plate + '\'' +
                ", mCarPremiumId=" + mCarPremiumId +
                ", frameno='" + frameno + '\'' +
                ", brandname='" + brandname + '\'' +
                ", engineno='" + engineno + '\'' +
                ", mXMDDHelpTips='" + mXMDDHelpTips + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format: two strings, the long, then four strings; the Parcel
        // constructor must read in exactly this sequence.
        dest.writeString(this.userName);
        dest.writeString(this.plate);
        dest.writeLong(this.mCarPremiumId);
        dest.writeString(this.frameno);
        dest.writeString(this.brandname);
        dest.writeString(this.engineno);
        dest.writeString(this.mXMDDHelpTips);
    }

    /**
     * Mirrors writeToParcel field by field, so a parcel written by any other class would be
     * misread.
     */
    protected InsuranceToWriteEntity(Parcel in) {
        this.userName = in.readString();
        this.plate = in.readString();
        this.mCarPremiumId = in.readLong();
        this.frameno = in.readString();
        this.brandname = in.readString();
        this.engineno = in.readString();
        this.mXMDDHelpTips = in.readString();
    }

    /**
     * Must stay public, static and named CREATOR so the framework can unparcel this type.
     */
    public static final Parcelable.Creator<InsuranceToWriteEntity> CREATOR = new Parcelable.Creator<InsuranceToWriteEntity>() {
        public InsuranceToWriteEntity createFromParcel(Parcel source) {
            return new InsuranceToWriteEntity(source);
        }

        public InsuranceToWriteEntity[] newArray(int size) {
            return new InsuranceToWriteEntity[size];
        }
    };
}
