/*
 * Holds a response made only of strings and lets Android carry it between components as a Parcel.
 * writeToParcel and the protected Parcel constructor exchange the fields in one fixed order, and
 * the companion creator class rebuilds the object by calling that constructor through CREATOR.
 * Besides parcelling, the type only stores values through getters and setters; licensenumber has a
 * getter but no setter, and toString leaves it out.
 */
package com.lorlenor.o2o.android.httprsp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable response whose seven fields are all strings. Objects built with the no-argument
 * constructor start with empty strings, except mininsenddate.
 */
public class CooperationIdLicenseInfoGetRsp extends BaseSignRsp implements Parcelable {

    /**
     * Android looks up this public static field by name when it unparcels the type. It delegates
     * to the package-private creator, which calls the Parcel constructor below.
     */
    public static final Creator<CooperationIdLicenseInfoGetRsp> CREATOR = new CooperationIdLicenseInfoGetRspCreator();

    private String licenseurl = "";

    private String idnourl = "";

    private String lstinscomp = "";

    private String secinscomp = "";

    private String insenddate = "";

    private String mininsenddate;

    /**
     * The plate of the member's car.
     */
    private String licensenumber = "";

    public CooperationIdLicenseInfoGetRsp() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them, because a Parcel keeps no
     * field names and a shifted read would put each later value into the wrong field. Read values
     * replace the empty-string defaults, so a null written on the other side comes back as null.
     */
    protected CooperationIdLicenseInfoGetRsp(Parcel in) {
        licenseurl = in.readString();
        idnourl = in.readString();
        lstinscomp = in.readString();
        secinscomp = in.readString();
        insenddate = in.readString();
        mininsenddate = in.readString();
        licensenumber = in.readString();
    }


    public String getLicenseurl() {
        return licenseurl;
    }

    public void setLicenseurl(String licenseurl) {
        this.licenseurl = licenseurl;
    }

    public String getIdnourl() {
        return idnourl;
    }

    public void setIdnourl(String idnourl) {
        this.idnourl = idnourl;
    }

    public String getLstinscomp() {
        return lstinscomp;
    }

    public void setLstinscomp(String lstinscomp) {
        this.lstinscomp = lstinscomp;
    }

    public String getInsenddate() {
        return insenddate;
    }

    public void setInsenddate(String insenddate) {
        this.insenddate = insenddate;
    }

    public String getSecinscomp() {
        return secinscomp;
    }

    public void setSecinscomp(String secinscomp) {
        this.secinscomp = secinscomp;
    }

    public String getMininsenddate() {
        return mininsenddate;
    }

    public void setMininsenddate(String mininsenddate) {
        this.mininsenddate = mininsenddate;
    }

    public String getLicensenumber() {
        return licensenumber;
    }

    @Override
    public String toString() {
        return "CooperationIdLicenseInfoGetRsp{" +
                "licenseurl='" + licenseurl + '\'' +
                ", idnourl='" + idnourl + '\'' +
                ", lstinscomp='" + lstinscomp + '\'' +
                ", secinscomp='" + secinscomp + '\'' +
                ", insenddate='" + insenddate + '\'' +
                ", mininsenddate='" + mininsenddate + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero, because no field holds a file descriptor.
        return 0;
    }

    /**
     * Only these seven fields are written. Nothing inherited from BaseSignRsp is carried across.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the read sequence of the Parcel constructor; a new field must go in at
        // the same position in both places.
        dest.writeString(this.licenseurl);
        dest.writeString(this.idnourl);
        dest.writeString(this.lstinscomp);
        dest.writeString(this.secinscomp);
        dest.writeString(this.insenddate);
        dest.writeString(this.mininsenddate);
        dest.writeString(this.licensenumber);
    }
}
