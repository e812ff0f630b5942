/*
 * Carries a plate string, two record ids, a seat count, a tip string, a list of InsureQuotesEntity
 * and the strings mstartdate and fstartdate, and passes them between Android components as a
 * Parcelable. The eight-argument public constructor is the only public way to build one. The
 * protected Parcel constructor is reached through CREATOR. writeToParcel writes the eight fields
 * in declaration order and the Parcel constructor reads them back in that same order, so the two
 * must change together.
 */
package com.lorlenor.o2o.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class InsuranceForWriteToQuiryEntity implements Parcelable {
	private String plate;// 车牌信息；
	private long carPremiumid;// 询价单记录号。
	private int seatCount;// 座位数;
	private long cid;// 信息记录号id
	private String xxddHelpTip;// 询价失败后的提示
	private ArrayList<InsureQuotesEntity> quotes;// 报价列表信息
	/**
	 * Static, so it is not part of the parcel even though it is declared among the instance
	 * fields.
	 */
	public static final String TAG = InsuranceForWriteToQuiryEntity.class
			.getSimpleName();
	/**
	 * Both date values are plain strings; this class neither checks nor parses their format.
	 */
	private String mstartdate;
	private String fstartdate;

	public String getPlate() {
		return plate;
	}

	public void setPlate(String plate) {
		this.plate = plate;
	}

	public long getCarPremiumid() {
		return carPremiumid;
	}

	public void setCarPremiumid(long carPremiumid) {
		this.carPremiumid = carPremiumid;
	}

	public int getSeatCount() {
		return seatCount;
	}

	public void setSeatCount(int seatCount) {
		this.seatCount = seatCount;
	}

	public long getCid() {
		return cid;
	}

	public void setCid(long cid) {
		this.cid = cid;
	}

	public String getXxddHelpTip() {
		return xxddHelpTip;
	}

	public void setXxddHelpTip(String xxddHelpTip) {
		this.xxddHelpTip = xxddHelpTip;
	}

	/**
	 * Returns the stored list itself, so changes made through it are visible in this entity and in
	 * any later parcel.
	 */
	public ArrayList<InsureQuotesEntity> getQuotes() {
		return quotes;
	}

	public void setQuotes(ArrayList<InsureQuotesEntity> quotes) {
		this.quotes = quotes;
	}

	public String getMstartdate() {
		return mstartdate;
	}

	public void setMstartdate(String mstartdate) {
		this.mstartdate = mstartdate;
	}

	public String getFstartdate() {
		return fstartdate;
	}

	public void setFstartdate(String fstartdate) {
		this.fstartdate = fstartdate;
	}

	/**
	 * Stores the quotes reference as given, so the caller and this entity share one list, and a
	 * null list stays null.
	 */
	public InsuranceForWriteToQuiryEntity(String plate, long carPremiumid, int seatCount, long cid, String xxddHelpTip, ArrayList<InsureQuotesEntity> quotes, String mstartdate, String fstartdate) {
		this.plate = plate;
		this.carPremiumid = carPremiumid;
		this.seatCount = seatCount;
		this.cid = cid;
		this.xxddHelpTip = xxddHelpTip;
		this.quotes = quotes;
		this.mstartdate = mstartdate;
		this.fstartdate = fstartdate;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order is string, long, int, long, string, typed list, string, string. carPremiumid and
		// cid are both longs, so swapping them on one side only would pass unnoticed and exchange
		// the ids.
		dest.writeString(this.plate);
		dest.writeLong(this.carPremiumid);
		dest.writeInt(this.seatCount);
		dest.writeLong(this.cid);
		dest.writeString(this.xxddHelpTip);
		// writeTypedList writes a count and then each quote through its own writeToParcel; a null
		// list is written as -1.
		dest.writeTypedList(this.quotes);
		dest.writeString(this.mstartdate);
		dest.writeString(this.fstartdate);
	}

	protected InsuranceForWriteToQuiryEntity(Parcel in) {
		this.plate = in.readString();
		this.carPremiumid = in.readLong();
		this.seatCount = in.readInt();
		this.cid = in.readLong();
		this.xxddHelpTip = in.readString();
		// Must sit sixth, as in writeToParcel; a count of -1 gives back a null list, otherwise a
		// new ArrayList built through InsureQuotesEntity.CREATOR.
		this.quotes = in.createTypedArrayList(InsureQuotesEntity.CREATOR);
		this.mstartdate = in.readString();
		this.fstartdate = in.readString();
	}

	/**
	 * createFromParcel delegates to the protected constructor, and newArray returns an array of
	 * nulls of the given size.
	 */
	public static final Creator<InsuranceForWriteToQuiryEntity> CREATOR = new Creator<InsuranceForWriteToQuiryEntity>() {
		@Override
		public InsuranceForWriteToQuiryEntity createFromParcel(Parcel source) {
			return new InsuranceForWriteToQuiryEntity(source);
		}

		@Override
		public InsuranceForWriteToQuiryEntity[] newArray(int size) {
			return new InsuranceForWriteToQuiryEntity[size];
		}
	};
}
