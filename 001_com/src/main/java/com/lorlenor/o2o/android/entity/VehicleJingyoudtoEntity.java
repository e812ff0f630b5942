/*
 * A Parcelable that carries no state: writeToParcel writes nothing, and createFromParcel reads
 * nothing back and returns a new empty instance. Any field added later must be written and read in
 * the same order in both methods.
 */
package com.lorlenor.o2o.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 车型的精友车辆数据，随 InsuranceBrandListEntity 传递；应用不读取其中的字段
 */
public class VehicleJingyoudtoEntity implements Parcelable {

	public VehicleJingyoudtoEntity() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Creator<VehicleJingyoudtoEntity> CREATOR = new Creator<VehicleJingyoudtoEntity>() {
		@Override
		public VehicleJingyoudtoEntity createFromParcel(Parcel source) {
			return new VehicleJingyoudtoEntity();
		}

		@Override
		public VehicleJingyoudtoEntity[] newArray(int size) {
			return new VehicleJingyoudtoEntity[size];
		}
	};
}
