/*
 * Holds two record ids, a licence plate and a tip string, and passes them between Android
 * components as a Parcelable. There are two public constructors: the three-argument one leaves
 * carid at 0, and the four-argument one chains to it and then sets carid. carid has no accessor
 * here, so its value is set only through the four-argument constructor or the parcel round trip.
 */
package com.lorlenor.o2o.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class InsuranceForIDToWriteEntity implements Parcelable {

	private long carpremiumid;//询价单记录ID
	private String licenseno;
	private String mXMDDHelpTips;//身份证识别失败描述
	private long carid;//信息记录号
	public static final String TAG = InsuranceForIDToWriteEntity.class
			.getSimpleName();

	/**
	 * Sets only three fields; carid keeps its default of 0, and that 0 is what writeToParcel then
	 * sends.
	 */
	public InsuranceForIDToWriteEntity(String mXMDDHelpTips, long carpremiumid, String licenseno) {
		this.mXMDDHelpTips = mXMDDHelpTips;
		this.carpremiumid = carpremiumid;
		this.licenseno = licenseno;
	}

	/**
	 * As above, plus the car's record id carid.
	 */
	public InsuranceForIDToWriteEntity(String mXMDDHelpTips, long carpremiumid, long carid, String licenseno) {
		// Delegating first sets the three shared fields in one place before carid is assigned.
		this(mXMDDHelpTips, carpremiumid, licenseno);
		this.carid = carid;
	}

	public long getCarpremiumid() {
		return carpremiumid;
	}

	public void setCarpremiumid(long carpremiumid) {
		this.carpremiumid = carpremiumid;
	}

	public String getLicenseno() {
		return licenseno;
	}

	public void setLicenseno(String licenseno) {
		this.licenseno = licenseno;
	}

	public String getmXMDDHelpTips() {
		return mXMDDHelpTips;
	}

	public void setmXMDDHelpTips(String mXMDDHelpTips) {
		this.mXMDDHelpTips = mXMDDHelpTips;
	}

	/**
	 * Prints carpremiumid, licenseno and mXMDDHelpTips; carid is not part of the output.
	 */
	@Override
	public String toString() {
		return "InsuranceForIDToWriteEntity{" +
				"carpremiumid=" + carpremiumid +
				", licenseno='" + licenseno + '\'' +
				", mXMDDHelpTips='" + mXMDDHelpTips + '\'' +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Parcel order is long, string, string, long, not the constructor's order. The Parcel constructor
	 * follows this sequence.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(carpremiumid);
		dest.writeString(this.licenseno);
		dest.writeString(this.mXMDDHelpTips);
		dest.writeLong(this.carid);
	}

	protected InsuranceForIDToWriteEntity(Parcel in) {
		// Reads the four values in the order set by writeToParcel.
		this.carpremiumid = in.readLong();
		this.licenseno = in.readString();
		this.mXMDDHelpTips = in.readString();
		// The final readLong restores carid, which comes back as 0 when the sender was built with
		// the three-argument constructor.
		this.carid = in.readLong();

	}

	/**
	 * createFromParcel delegates to the protected Parcel constructor; newArray only allocates an
	 * array of nulls.
	 */
	public static final Creator<InsuranceForIDToWriteEntity> CREATOR = new Creator<InsuranceForIDToWriteEntity>() {
		@Override
		public InsuranceForIDToWriteEntity createFromParcel(Parcel source) {
			return new InsuranceForIDToWriteEntity(source);
		}

		@Override
		public InsuranceForIDToWriteEntity[] newArray(int size) {
			return new InsuranceForIDToWriteEntity[size];
		}
	};

}
