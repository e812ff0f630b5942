/*
 * Parcels one insurance type as a string and two doubles: writeToParcel writes coverage, value and
 * fee in that order, and the Parcel constructor, reached from CREATOR, reads them back in the same
 * order.
 */
package com.lorlenor.o2o.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一项险种：名称 coverage、保额 value（0 为不计保额）、保费 fee
 */
public class InsuranceListInfoEntity implements Parcelable {

	private String coverage;
	private double value;
	private double fee;

	public String getCoverage() {
		return coverage;
	}

	public double getValue() {
		return value;
	}

	public double getFee() {
		return fee;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(coverage);
		dest.writeDouble(value);
		dest.writeDouble(fee);
	}

	/**
	 * The read order must stay coverage, value, fee; the two doubles have the same type, so
	 * swapping them would exchange the amount and the premium without any error.
	 */
	protected InsuranceListInfoEntity(Parcel in) {
		coverage = in.readString();
		value = in.readDouble();
		fee = in.readDouble();
	}

	public static final Creator<InsuranceListInfoEntity> CREATOR = new Creator<InsuranceListInfoEntity>() {
		@Override
		public InsuranceListInfoEntity createFromParcel(Parcel source) {
			return new InsuranceListInfoEntity(source);
		}

		@Override
		public InsuranceListInfoEntity[] newArray(int size) {
			return new InsuranceListInfoEntity[size];
		}
	};
}
