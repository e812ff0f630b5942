/*
 * Parcelable holder for a payment result: contract id, insured name, licence number, total fee and
 * a logo URL. writeToParcel and the Parcel constructor must move the five fields in the same order
 * (long, String, String, float, String). CREATOR rebuilds instances through that constructor.
 */
package com.lorlenor.o2o.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class XmhzPayResultEntity implements Parcelable {
	public static final String TAG = XmhzPayResultEntity.class.getSimpleName();
	/**
	 * The Parcelable contract requires this static field; the platform calls it to recreate
	 * instances and arrays of them.
	 */
	public static final Creator<XmhzPayResultEntity> CREATOR = new Creator<XmhzPayResultEntity>() {
		@Override
		public XmhzPayResultEntity createFromParcel(Parcel in) {
			return new XmhzPayResultEntity(in);
		}

		@Override
		public XmhzPayResultEntity[] newArray(int size) {
			return new XmhzPayResultEntity[size];
		}
	};
	private long contractid;
	private String insurancedname;
	private String licencenumber;
	/**
	 * A float amount, so decimal fees are held only approximately.
	 */
	private float totalFee;
	private String xmddlogo;

	public XmhzPayResultEntity() {
		super();
	}

	/**
	 * Reads in the order writeToParcel writes. If the two String reads were swapped, nothing would
	 * fail, but insurancedname and licencenumber would silently trade values.
	 */
	protected XmhzPayResultEntity(Parcel in) {
		this.contractid = in.readLong();
		this.insurancedname = in.readString();
		this.licencenumber = in.readString();
		this.totalFee = in.readFloat();
		this.xmddlogo = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.contractid);
		dest.writeString(this.insurancedname);
		dest.writeString(this.licencenumber);
		dest.writeFloat(this.totalFee);
		dest.writeString(this.xmddlogo);
	}

	/**
	 * Returns 0 because nothing parcelled here is a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public long getContractid() {
		return contractid;
	}

	public void setContractid(long contractid) {
		this.contractid = contractid;
	}

	public String getInsurancedname() {
		return insurancedname;
	}

	public void setInsurancedname(String insurancedname) {
		this.insurancedname = insurancedname;
	}

	public String getLicencenumber() {
		return licencenumber;
	}

	public void setLicencenumber(String licencenumber) {
		this.licencenumber = licencenumber;
	}

	public float getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(float totalFee) {
		this.totalFee = totalFee;
	}

	public String getXmddlogo() {
		return xmddlogo;
	}

	public void setXmddlogo(String xmddlogo) {
		this.xmddlogo = xmddlogo;
	}

	@Override
	public String toString() {
		return "XmhzPayResultEntity{" +
				"contractid=" + contractid +
				", insurancedname='" + insurancedname + '\'' +
				", licencenumber='" + licencenumber + '\'' +
				", totalFee=" + totalFee +
				", xmddlogo='" + xmddlogo + '\'' +
				'}';
	}
}
