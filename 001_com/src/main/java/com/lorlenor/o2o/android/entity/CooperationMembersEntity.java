/*
 * Holds one member record (licensenumber, brandurl, memberid, status text and code, last update
 * time and two display flags) and lets it pass between Android components as a Parcel.
 * writeToParcel and the protected Parcel constructor mirror each other, and CREATOR is what the
 * framework calls to rebuild an instance from those bytes. The public constructor gives an empty
 * object for the setters to fill. status has no setter, and the only shown code that assigns it is
 * the Parcel constructor.
 */
package com.lorlenor.o2o.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CooperationMembersEntity implements Parcelable{
    private String licensenumber;
    private String brandurl;
    private long memberid;
    private String statusdesc;
    private long lstupdatetime;
    private boolean isShowTime;
    private int showflag;
    /** 车辆状态：1、2 审核中，4 资料未完善 */
    private int status;

    public CooperationMembersEntity() {
    }

    public String getLicensenumber() {
        return licensenumber;
    }

    public void setLicensenumber(String licensenumber) {
        this.licensenumber = licensenumber;
    }

    public String getBrandurl() {
        return brandurl;
    }

    public void setBrandurl(String brandurl) {
        this.brandurl = brandurl;
    }

    public long getMemberid() {
        return memberid;
    }

    public void setMemberid(long memberid) {
        this.memberid = memberid;
    }

    public String getStatusdesc() {
        return statusdesc;
    }

    public void setStatusdesc(String statusdesc) {
        this.statusdesc = statusdesc;
    }

    public long getLstupdatetime() {
        return lstupdatetime;
    }

    public void setLstupdatetime(long lstupdatetime) {
        this.lstupdatetime = lstupdatetime;
    }

    public boolean isShowTime() {
        return isShowTime;
    }

    public void setShowTime(boolean showTime) {
        isShowTime = showTime;
    }

    public int getShowflag() {
        return showflag;
    }

    /**
     * Only the value 1 counts as set: a showflag of 0, 2 or -1 gives false, while getShowflag
     * still returns the raw number.
     */
    public boolean isShowflag() {
        return showflag==1;
    }

    public void setShowflag(int showflag) {
        this.showflag = showflag;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "CooperationMembersEntity{" +
                "licensenumber='" + licensenumber + '\'' +
                ", brandurl='" + brandurl + '\'' +
                ", memberid=" + memberid +
                ", statusdesc='" + statusdesc + '\'' +
                ", lstupdatetime=" + lstupdatetime +
                ", isShowTime=" + isShowTime +
                ", showflag=" + showflag +
                '}';
    }

    /**
     * Returning 0 declares that the Parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the Parcel layout: two strings, memberid, statusdesc, lstupdatetime,
     * the flag byte, showflag, then status. A new field has to go in at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.licensenumber);
        dest.writeString(this.brandurl);
        dest.writeLong(this.memberid);
        dest.writeString(this.statusdesc);
        dest.writeLong(this.lstupdatetime);
        // The boolean goes into the Parcel as one byte: 1 for true, 0 for false.
        dest.writeByte(this.isShowTime ? (byte) 1 : (byte) 0);
        dest.writeInt(this.showflag);
        dest.writeInt(this.status);
    }

    /**
     * Reads the eight values in exactly the order writeToParcel wrote them. A mismatch between
     * neighbours of the same type throws nothing but silently swaps values; for example,
     * licensenumber and brandurl would trade places.
     */
    protected CooperationMembersEntity(Parcel in) {
        this.licensenumber = in.readString();
        this.brandurl = in.readString();
        this.memberid = in.readLong();
        this.statusdesc = in.readString();
        this.lstupdatetime = in.readLong();
        // Any nonzero byte reads back as true, which covers the 1 written for true.
        this.isShowTime = in.readByte() != 0;
        this.showflag = in.readInt();
        this.status = in.readInt();
    }

    /**
     * The framework calls createFromParcel once per object, and newArray to get a null-filled
     * array of the requested size when it reads arrays of this type.
     */
    public static final Creator<CooperationMembersEntity> CREATOR = new Creator<CooperationMembersEntity>() {
        @Override
        public CooperationMembersEntity createFromParcel(Parcel source) {
            return new CooperationMembersEntity(source);
        }

        @Override
        public CooperationMembersEntity[] newArray(int size) {
            return new CooperationMembersEntity[size];
        }
    };

}
