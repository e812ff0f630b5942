/*
 * Bundles three strings, a list of InsureQuotesEntity and a plate string, and passes them between
 * Android components as a Parcelable. Callers build it through the five-argument public
 * constructor, since the class declares no empty constructor. writeToParcel and the protected
 * Parcel constructor share one field order with the quote list fourth, and CREATOR rebuilds
 * instances through that constructor.
 */
package com.lorlenor.o2o.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class InsuranceForHelpToInquiryEntity implements Parcelable {

	public static final String TAG = InsuranceForHelpToInquiryEntity.class
			.getSimpleName();

	private String xmddhelptip;// 报价失败后的提示，
	private String idCard;// 身份证号;
	private String driverPic;// 身份证信息图片
	private ArrayList<InsureQuotesEntity> quotes;// 保险公司列表信息
	private String mLicenseno;//车牌号码

	public String getXmddhelptip() {
		return xmddhelptip;
	}

	public void setXmddhelptip(String xmddhelptip) {
		this.xmddhelptip = xmddhelptip;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getDriverPic() {
		return driverPic;
	}

	public void setDriverPic(String driverPic) {
		this.driverPic = driverPic;
	}

	/**
	 * Returns the stored list itself rather than a copy, so edits made through it change this
	 * entity.
	 */
	public ArrayList<InsureQuotesEntity> getQuotes() {
		return quotes;
	}

	public void setQuotes(ArrayList<InsureQuotesEntity> quotes) {
		this.quotes = quotes;
	}

	public String getmLicenseno() {
		return mLicenseno;
	}

	public void setmLicenseno(String mLicenseno) {
		this.mLicenseno = mLicenseno;
	}

	/**
	 * quotes is printed through ArrayList.toString, which in turn calls each InsureQuotesEntity's
	 * toString.
	 */
	@Override
	public String toString() {
		return "InsuranceForHelpToInquiryEntity{" +
				"xmddhelptip='" + xmddhelptip + '\'' +
				", idCard='" + idCard + '\'' +
				", driverPic='" + driverPic + '\'' +
				", quotes=" + quotes +
				", mLicenseno='" + mLicenseno + '\'' +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.xmddhelptip);
		dest.writeString(this.idCard);
		dest.writeString(this.driverPic);
		// Each InsureQuotesEntity is written through its own writeToParcel after a leading count;
		// a null list is marked by a count of -1.
		dest.writeTypedList(quotes);
		dest.writeString(this.mLicenseno);
	}

	public InsuranceForHelpToInquiryEntity(String xmddhelptip, String idCard, String driverPic, ArrayList<InsureQuotesEntity> quotes, String mLicenseno) {
		this.xmddhelptip = xmddhelptip;
		this.idCard = idCard;
		this.driverPic = driverPic;
		// Keeps the caller's list reference, so the caller and this entity share one list.
		this.quotes = quotes;
		this.mLicenseno = mLicenseno;
	}

	protected InsuranceForHelpToInquiryEntity(Parcel in) {
		this.xmddhelptip = in.readString();
		this.idCard = in.readString();
		this.driverPic = in.readString();
		// Must stay fourth, matching writeToParcel; rebuilds the list through
		// InsureQuotesEntity.CREATOR and returns null when a null list was written.
		this.quotes = in.createTypedArrayList(InsureQuotesEntity.CREATOR);
		this.mLicenseno = in.readString();
	}

	/**
	 * createFromParcel delegates to the protected constructor; newArray returns an array of nulls
	 * of the requested size.
	 */
	public static final Creator<InsuranceForHelpToInquiryEntity> CREATOR = new Creator<InsuranceForHelpToInquiryEntity>() {
		@Override
		public InsuranceForHelpToInquiryEntity createFromParcel(Parcel source) {
			return new InsuranceForHelpToInquiryEntity(source);
		}

		@Override
		public InsuranceForHelpToInquiryEntity[] newArray(int size) {
			return new InsuranceForHelpToInquiryEntity[size];
		}
	};
}
