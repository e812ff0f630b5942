/*
 * Holds fifteen values and moves them between Android components through Parcelable: an id, a list
 * of InsuranceListInfoEntity items, a seat count, two float amounts and ten strings. The public
 * constructor fills every field at once, and setters change fields one at a time. writeToParcel
 * flattens the fields in a fixed order, and the protected Parcel constructor, reached through
 * CREATOR, rebuilds them in that same order. The nested list is written and read through the
 * element type's own CREATOR, so that type must stay Parcelable. There is no no-argument
 * constructor, so code that builds one must supply every field.
 */
package com.lorlenor.o2o.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class InsurancePayInfoEntity implements Parcelable {
    /**
     * Simple class name, usable as a log tag; it is static, so it is not written to the parcel.
     */
    public static final String TAG = InsurancePayInfoEntity.class.getSimpleName();

    private long carpremiumid;
    private String inscomp;
    /**
     * Held by reference: the constructor, setter and getter pass the same ArrayList through, so a
     * caller's later edits show up here, while an instance rebuilt from a Parcel gets a fresh
     * list.
     */
    private ArrayList<InsuranceListInfoEntity> inslist;
    private int seatcount;
    /**
     * Both amounts are float, so a value such as 0.1 is kept only approximately, and toString
     * shows the float form.
     */
    private float originprice;
    private float price;
    private String startdate;
    private String fstartdate;
    private String ownername;
    private String inslogo;
    private String inscompname;
    private String tip;
    private String license;
    private String licenseurl;
    private String location;

    /**
     * Arguments map one to one onto the fields in declaration order; nothing is checked, so null
     * strings and a null list are stored as given.
     */
    public InsurancePayInfoEntity(long carpremiumid, String inscomp, ArrayList<InsuranceListInfoEntity> inslist, int seatcount, float originprice, float price, String startdate, String fstartdate, String ownername, String inslogo, String inscompname, String tip, String license, String licenseurl, String location) {
        this.carpremiumid = carpremiumid;
        this.inscomp = inscomp;
        this.inslist = inslist;
        this.seatcount = seatcount;
        this.originprice = originprice;
        this.price = price;
        this.startdate = startdate;
        this.fstartdate = fstartdate;
        this.ownername = ownername;
        this.inslogo = inslogo;
        this.inscompname = inscompname;
        this.tip = tip;
        this.license = license;
        this.licenseurl = licenseurl;
        this.location = location;
    }

    public long getCarpremiumid() {
        return carpremiumid;
    }

    public void setCarpremiumid(long carpremiumid) {
        this.carpremiumid = carpremiumid;
    }

    public String getInscomp() {
        return inscomp;
    }

    public void setInscomp(String inscomp) {
        this.inscomp = inscomp;
    }

    public ArrayList<InsuranceListInfoEntity> getInslist() {
        return inslist;
    }

    public void setInslist(ArrayList<InsuranceListInfoEntity> inslist) {
        this.inslist = inslist;
    }

    public int getSeatcount() {
        return seatcount;
    }

    public void setSeatcount(int seatcount) {
        this.seatcount = seatcount;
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

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getFstartdate() {
        return fstartdate;
    }

    public void setFstartdate(String fstartdate) {
        this.fstartdate = fstartdate;
    }

    public String getOwnername() {
        return ownername;
    }

    public void setOwnername(String ownername) {
        this.ownername = ownername;
    }

    public String getInslogo() {
        return inslogo;
    }

    public void setInslogo(String inslogo) {
        this.inslogo = inslogo;
    }

    public String getInscompname() {
        return inscompname;
    }

    public void setInscompname(String inscompname) {
        this.inscompname = inscompname;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getLicenseurl() {
        return licenseurl;
    }

    public void setLicenseurl(String licenseurl) {
        this.licenseurl = licenseurl;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and null ones print as null; the list prints
        // through ArrayList.toString, which calls each element's toString.
        return "InsurancePayInfoEntity{" +
                "carpremiumid=" + carpremiumid +
                ", inscomp='" + inscomp + '\'' +
                ", inslist=" + inslist +
                ", seatcount=" + seatcount +
                ", originprice=" + originprice +
                ", price=" + price +
                ", startdate='" + startdate + '\'' +
                ", fstartdate='" + fstartdate + '\'' +
                ", ownername='" + ownername + '\'' +
                ", inslogo='" + inslogo + '\'' +
                ", inscompname='" + inscompname + '\'' +
                ", tip='" + tip + '\'' +
                ", license='" + license + '\'' +
                ", licenseurl='" + licenseurl + '\'' +
                ", location='" + location + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means no special objects such as file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format, and the Parcel constructor must read the same
        // types in the same sequence; adding, removing or reordering a field means changing both
        // methods together, or every later field is read from the wrong bytes.
        dest.writeLong(this.carpremiumid);
        dest.writeString(this.inscomp);
        // writeTypedList stores the element count and then each element through its own
        // writeToParcel; a null list is written as a count of -1, which createTypedArrayList turns
        // back into null.
        dest.writeTypedList(this.inslist);
        dest.writeInt(this.seatcount);
        dest.writeFloat(this.originprice);
        dest.writeFloat(this.price);
        dest.writeString(this.startdate);
        dest.writeString(this.fstartdate);
        dest.writeString(this.ownername);
        dest.writeString(this.inslogo);
        dest.writeString(this.inscompname);
        dest.writeString(this.tip);
        dest.writeString(this.license);
        dest.writeString(this.licenseurl);
        dest.writeString(this.location);
    }

    /**
     * Reads the values back in the exact order writeToParcel wrote them: a long, a string, the
     * list, an int, two floats, then nine strings.
     */
    protected InsurancePayInfoEntity(Parcel in) {
        this.carpremiumid = in.readLong();
        this.inscomp = in.readString();
        // Builds a new ArrayList by calling InsuranceListInfoEntity.CREATOR once for each stored
        // element.
        this.inslist = in.createTypedArrayList(InsuranceListInfoEntity.CREATOR);
        this.seatcount = in.readInt();
        this.originprice = in.readFloat();
        this.price = in.readFloat();
        this.startdate = in.readString();
        this.fstartdate = in.readString();
        this.ownername = in.readString();
        this.inslogo = in.readString();
        this.inscompname = in.readString();
        this.tip = in.readString();
        this.license = in.readString();
        this.licenseurl = in.readString();
        this.location = in.readString();
    }

    /**
     * The Android framework finds this field by name when unparceling, so it must stay public,
     * static and named CREATOR.
     */
    public static final Parcelable.Creator<InsurancePayInfoEntity> CREATOR = new Parcelable.Creator<InsurancePayInfoEntity>() {
        public InsurancePayInfoEntity createFromParcel(Parcel source) {
            return new InsurancePayInfoEntity(source);
        }

        // Returns an array of nulls of the requested length, used when a whole array of these
        // entities is unparceled.
        public InsurancePayInfoEntity[] newArray(int size) {
            return new InsurancePayInfoEntity[size];
        }
    };
}
