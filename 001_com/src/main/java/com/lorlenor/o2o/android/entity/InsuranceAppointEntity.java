/*
 * Holds one insurance appointment record and moves it between Android components as a Parcelable.
 * The record covers ids, company details, a coupon list, a seat count, two prices, dates, owner
 * and licence fields. An instance is either built empty and filled through setters, or filled at
 * once through the fourteen-argument constructor. writeToParcel and the protected Parcel
 * constructor share one fixed field order, and CREATOR calls that constructor. Adding, removing or
 * reordering a field therefore means changing both methods together, or every later field is read
 * from the wrong bytes.
 */
package com.lorlenor.o2o.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class InsuranceAppointEntity implements Parcelable {
	private long carpremiumid;
	private String inscomp;
	/**
	 * The list is stored and returned by reference, so changes a caller makes to it after
	 * setInsCouponList or through getInsCouponList show up in this entity; its elements are
	 * parcelled through InsuranceCouponEntity.CREATOR.
	 */
	private ArrayList<InsuranceCouponEntity> insCouponList;
	private int seatcount;
	/**
	 * Prices are floats; writeFloat and readFloat carry the exact bit pattern, so a parcelled copy
	 * holds the same values as the source.
	 */
	private float originprice;
	private float price;
	private String startdate;//商业险起期
	private String fstartdate;//交强险起期
	private String ownername;
	private String inslogo;
	private String inscompname;
	private String tip;
	private String license;
	private String licenseurl;

	/**
	 * Evaluates to the simple class name, "InsuranceAppointEntity", for use as a log tag; being
	 * static, it is never written to the parcel.
	 */
	public static final String TAG = InsuranceAppointEntity.class.getSimpleName();

	/**
	 * Leaves every field at its default: ids and counts 0, prices 0.0f, strings and the coupon
	 * list null.
	 */
	public InsuranceAppointEntity() {

	}

	public InsuranceAppointEntity(long carpremiumid, String inscomp, ArrayList<InsuranceCouponEntity> insCouponList, int seatcount, float originprice, float price, String startdate, String fstartdate, String ownername, String inslogo, String inscompname, String tip, String license, String licenseurl) {
		this.carpremiumid = carpremiumid;
		this.inscomp = inscomp;
		this.insCouponList = insCouponList;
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
	}

	public static String getTAG() {
		return TAG;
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

	public ArrayList<InsuranceCouponEntity> getInsCouponList() {
		return insCouponList;
	}

	public void setInsCouponList(ArrayList<InsuranceCouponEntity> insCouponList) {
		this.insCouponList = insCouponList;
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

	/**
	 * Returns 0 because no field holds a file descriptor, so the parcel needs no special flags.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written in declaration order: long, string, typed list, int, two floats, then
		// eight strings. The Parcel constructor below must read them back with exactly these types
		// in exactly this sequence.
		dest.writeLong(carpremiumid);
		dest.writeString(inscomp);
		// writeTypedList stores the element count followed by each coupon; a null list is written
		// as a count of -1.
		dest.writeTypedList(insCouponList);
		dest.writeInt(seatcount);
		dest.writeFloat(originprice);
		dest.writeFloat(price);
		dest.writeString(startdate);
		dest.writeString(fstartdate);
		dest.writeString(ownername);
		dest.writeString(inslogo);
		dest.writeString(inscompname);
		dest.writeString(tip);
		dest.writeString(license);
		dest.writeString(licenseurl);
	}

	protected InsuranceAppointEntity(Parcel in) {
		carpremiumid = in.readLong();
		inscomp = in.readString();
		// Reads the count written by writeTypedList and builds a new ArrayList through
		// InsuranceCouponEntity.CREATOR; a count of -1 yields null, so a null list stays null
		// after the round trip.
		insCouponList = in.createTypedArrayList(InsuranceCouponEntity.CREATOR);
		seatcount = in.readInt();
		originprice = in.readFloat();
		price = in.readFloat();
		startdate = in.readString();
		fstartdate = in.readString();
		ownername = in.readString();
		inslogo = in.readString();
		inscompname = in.readString();
		tip = in.readString();
		license = in.readString();
		licenseurl = in.readString();
	}

	/**
	 * Parcel and Intent extras use this to rebuild instances: createFromParcel delegates to the
	 * protected constructor, and newArray only allocates an array of nulls of the given size.
	 */
	public static final Creator<InsuranceAppointEntity> CREATOR = new Creator<InsuranceAppointEntity>() {
		@Override
		public InsuranceAppointEntity createFromParcel(Parcel source) {
			return new InsuranceAppointEntity(source);
		}

		@Override
		public InsuranceAppointEntity[] newArray(int size) {
			return new InsuranceAppointEntity[size];
		}
	};
}
