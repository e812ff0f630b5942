/*
 * Lets an offer travel between components as two strings: writeToParcel writes name and then desc,
 * and CREATOR rebuilds the offer through the Parcel constructor, which reads them in that order.
 */
package com.lorlenor.o2o.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 报价附带的优惠：名称 name 与说明 desc（多项服务以 ",m" 分隔）
 */
public class InsuranceCouponEntity implements Parcelable {

	private String name;
	private String desc;

	public String getName() {
		return name;
	}

	/**
	 * desc is returned whole, and any splitting of its services on the separator is left to the
	 * caller.
	 */
	public String getDesc() {
		return desc;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(desc);
	}

	protected InsuranceCouponEntity(Parcel in) {
		name = in.readString();
		desc = in.readString();
	}

	public static final Creator<InsuranceCouponEntity> CREATOR = new Creator<InsuranceCouponEntity>() {
		@Override
		public InsuranceCouponEntity createFromParcel(Parcel source) {
			return new InsuranceCouponEntity(source);
		}

		@Override
		public InsuranceCouponEntity[] newArray(int size) {
			return new InsuranceCouponEntity[size];
		}
	};
}
