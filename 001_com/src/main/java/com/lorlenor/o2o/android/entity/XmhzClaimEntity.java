/*
 * Describes one claim picture by its thumbnail and picture URL plus a re-upload marker, and can
 * pass between Android components as a Parcelable. writeToParcel and the protected Parcel
 * constructor both use the order string, string, int.
 */
package com.lorlenor.o2o.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class XmhzClaimEntity implements Parcelable {
    private String thumbnail;
    private String picurl;
    private int    isagainupload;//是否重新上传  1:多上传了一次

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public int getIsagainupload() {
        return isagainupload;
    }

    /**
     * True only when the marker is exactly 1; 0 or any other value gives false.
     */
    public boolean isAgainUpload() {
        return isagainupload == 1;
    }

    public void setIsagainupload(int isagainupload) {
        this.isagainupload = isagainupload;
    }

    /**
     * thumbnail has no setter; within this class it is assigned only by the Parcel constructor.
     */
    public String getThumbnail() {
        return thumbnail;
    }

    @Override
    public String toString() {
        return "XmhzClaimEntity{" +
                "thumbnail='" + thumbnail + '\'' +
                ", picurl='" + picurl + '\'' +
                ", isagainupload=" + isagainupload +
                '}';
    }

    public XmhzClaimEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.thumbnail);
        dest.writeString(this.picurl);
        dest.writeInt(this.isagainupload);
    }

    /**
     * Must read in the same order that writeToParcel writes, or picurl and thumbnail would swap.
     */
    protected XmhzClaimEntity(Parcel in) {
        this.thumbnail = in.readString();
        this.picurl = in.readString();
        this.isagainupload = in.readInt();
    }

    public static final Parcelable.Creator<XmhzClaimEntity> CREATOR = new XmhzClaimEntityCreator();


}
