/*
 * Parcels one plate province as two strings, abbr and then name; CREATOR calls the Parcel
 * constructor, which reads them back in the order writeToParcel wrote them.
 */
package com.lorlenor.o2o.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 车牌省份：简称 abbr（如“浙”）与省名 name
 */
public class InsuranceProvinceInfoEntity implements Parcelable {

	private String abbr;
	private String name;

	public String getAbbr() {
		return abbr;
	}

	public String getName() {
		return name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(abbr);
		dest.writeString(name);
	}

	/**
	 * Both fields are strings, so reading them in the wrong order would not fail but would swap
	 * the abbreviation and the full name.
	 */
	protected InsuranceProvinceInfoEntity(Parcel in) {
		abbr = in.readString();
		name = in.readString();
	}

	public static final Creator<InsuranceProvinceInfoEntity> CREATOR = new Creator<InsuranceProvinceInfoEntity>() {
		@Override
		public InsuranceProvinceInfoEntity createFromParcel(Parcel source) {
			return new InsuranceProvinceInfoEntity(source);
		}

		@Override
		public InsuranceProvinceInfoEntity[] newArray(int size) {
			return new InsuranceProvinceInfoEntity[size];
		}
	};
}
