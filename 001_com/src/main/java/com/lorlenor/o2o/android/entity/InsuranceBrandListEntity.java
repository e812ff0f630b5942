/*
 * Carries one vehicle entry and passes it between Android components as a Parcelable. The entry
 * holds price strings, car names, a model code and a nested VehicleJingyoudtoEntity. writeToParcel
 * and the protected Parcel constructor use the same order of six values, with the nested object
 * fifth. CREATOR ties reading to that constructor.
 */
package com.lorlenor.o2o.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class InsuranceBrandListEntity implements Parcelable {
	/**
	 * Both amounts are kept as strings, so this class does no number parsing or rounding on them.
	 */
	private String purchaseprice;
	private String actualvalue;
	private String carname;
	private String hymodelcode;
	private VehicleJingyoudtoEntity vehiclejingyoudto;
	private String displaycarname;

	public static final String TAG = InsuranceBrandListEntity.class.getSimpleName();

	public InsuranceBrandListEntity() {

	}

	protected InsuranceBrandListEntity(Parcel in) {
		purchaseprice = in.readString();
		actualvalue = in.readString();
		carname = in.readString();
		hymodelcode = in.readString();
		// readParcelable needs a class loader to locate the nested type's CREATOR, so
		// VehicleJingyoudtoEntity's own loader is passed; a null written on the other side comes
		// back as null.
		vehiclejingyoudto = in.readParcelable(VehicleJingyoudtoEntity.class.getClassLoader());
		displaycarname = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(purchaseprice);
		dest.writeString(actualvalue);
		dest.writeString(carname);
		dest.writeString(hymodelcode);
		// Writes the nested object's class name followed by its own writeToParcel output, passing
		// flags through; it must stay in the same slot as the readParcelable call in the Parcel
		// constructor.
		dest.writeParcelable(vehiclejingyoudto, flags);
		dest.writeString(displaycarname);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getPurchaseprice() {
		return purchaseprice;
	}

	public void setPurchaseprice(String purchaseprice) {
		this.purchaseprice = purchaseprice;
	}

	public String getActualvalue() {
		return actualvalue;
	}

	public void setActualvalue(String actualvalue) {
		this.actualvalue = actualvalue;
	}

	public String getCarname() {
		return carname;
	}

	public void setCarname(String carname) {
		this.carname = carname;
	}

	public String getHymodelcode() {
		return hymodelcode;
	}

	public void setHymodelcode(String hymodelcode) {
		this.hymodelcode = hymodelcode;
	}

	public VehicleJingyoudtoEntity getVehiclejingyoudto() {
		return vehiclejingyoudto;
	}

	public void setVehiclejingyoudto(VehicleJingyoudtoEntity vehiclejingyoudto) {
		this.vehiclejingyoudto = vehiclejingyoudto;
	}

	public String getDisplaycarname() {
		return displaycarname;
	}

	public void setDisplaycarname(String displaycarname) {
		this.displaycarname = displaycarname;
	}

	/**
	 * Joins all six fields and calls the nested object's toString; a null string field prints as
	 * null inside its quotes.
	 */
	@Override
	public String toString() {
		return "InsuranceBrandListEntity{" +
				"purchaseprice='" + purchaseprice + '\'' +
				", actualvalue='" + actualvalue + '\'' +
				", carname='" + carname + '\'' +
				", hymodelcode='" + hymodelcode + '\'' +
				", vehiclejingyoudto=" + vehiclejingyoudto +
				", displaycarname='" + displaycarname + '\'' +
				'}';
	}

	public static final Creator<InsuranceBrandListEntity> CREATOR = new Creator<InsuranceBrandListEntity>() {
		@Override
		public InsuranceBrandListEntity createFromParcel(Parcel source) {
			return new InsuranceBrandListEntity(source);
		}

		@Override
		public InsuranceBrandListEntity[] newArray(int size) {
			return new InsuranceBrandListEntity[size];
		}
	};
}
