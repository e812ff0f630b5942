/*
 * Holds one order record (a contract id, a licence number, fees, coupon data and contract URLs)
 * and can be passed between Android components as a Parcelable. Getters and setters expose the
 * fields. writeToParcel and the Parcel constructor move every field through a Parcel in one fixed
 * order that both must keep, and CREATOR is what the platform calls to rebuild an instance.
 * coupons and maxusecoupfee have getters but no setters, so within this class they are filled only
 * from a parcel.
 */
package com.lorlenor.o2o.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class XmhzInsOrderEntity implements Parcelable {
	public static final String TAG = XmhzInsOrderEntity.class.getSimpleName();
	/**
	 * The Parcelable contract requires this static field; the platform looks it up to rebuild
	 * instances, and createFromParcel simply delegates to the protected Parcel constructor.
	 */
	public static final Creator<XmhzInsOrderEntity> CREATOR = new Creator<XmhzInsOrderEntity>() {
		@Override
		public XmhzInsOrderEntity createFromParcel(Parcel in) {
			return new XmhzInsOrderEntity(in);
		}

		@Override
		public XmhzInsOrderEntity[] newArray(int size) {
			return new XmhzInsOrderEntity[size];
		}
	};
	private long contractid;
	private String licencenumber;
	private String validperiod;
	/**
	 * The fees are float, so a value such as 0.1 is not stored exactly, and sums or comparisons of
	 * these amounts carry that rounding.
	 */
	private float totalFee;
	private float couponFee;
	private String logo;
	private int totalMonth;
	private float insFee;
	private int proxybuy;
	private String insurancedname;
	private String xmddname;
	private String couponname;
	/**
	 * Written with writeStringList and read back with createStringArrayList, which builds a new
	 * list, so a null list is still null after a round trip.
	 */
	private ArrayList<String> couponlist;
	private String inscomp;
	private String contracturl;
	private String paycontracturl;
	private String conventioncontracturl;
	/** 互助订单可用的代金券与抵扣上限，只在取券的应答里 */
	private ArrayList<CouponEntity> coupons;
	private float maxusecoupfee;

	/**
	 * Used when the object is filled through setters rather than from a parcel.
	 */
	public XmhzInsOrderEntity() {
		super();
	}

	public long getContractid() {
		return contractid;
	}

	public void setContractid(long contractid) {
		this.contractid = contractid;
	}

	public String getLicencenumber() {
		return licencenumber;
	}

	public void setLicencenumber(String licencenumber) {
		this.licencenumber = licencenumber;
	}

	public String getValidperiod() {
		return validperiod;
	}

	public void setValidperiod(String validperiod) {
		this.validperiod = validperiod;
	}

	public float getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(float totalFee) {
		this.totalFee = totalFee;
	}

	public float getCouponFee() {
		return couponFee;
	}

	public void setCouponFee(float couponFee) {
		this.couponFee = couponFee;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public int getTotalMonth() {
		return totalMonth;
	}

	public void setTotalMonth(int totalMonth) {
		this.totalMonth = totalMonth;
	}

	public float getInsFee() {
		return insFee;
	}

	public void setInsFee(float insFee) {
		this.insFee = insFee;
	}

	public int getProxybuy() {
		return proxybuy;
	}

	public void setProxybuy(int proxybuy) {
		this.proxybuy = proxybuy;
	}

	public String getInsurancedname() {
		return insurancedname;
	}

	public void setInsurancedname(String insurancedname) {
		this.insurancedname = insurancedname;
	}

	public String getXmddname() {
		return xmddname;
	}

	public void setXmddname(String xmddname) {
		this.xmddname = xmddname;
	}

	public String getCouponname() {
		return couponname;
	}

	public void setCouponname(String couponname) {
		this.couponname = couponname;
	}

	public ArrayList<String> getCouponlist() {
		return couponlist;
	}

	public void setCouponlist(ArrayList<String> couponlist) {
		this.couponlist = couponlist;
	}

	/**
	 * Returns the field itself rather than a copy, so a caller that changes the list changes this
	 * object.
	 */
	public ArrayList<CouponEntity> getCoupons() {
		return coupons;
	}

	public float getMaxUseCoupFee() {
		return maxusecoupfee;
	}

	public String getInscomp() {
		return inscomp;
	}

	public void setInscomp(String inscomp) {
		this.inscomp = inscomp;
	}

	public String getConventioncontracturl() {
		return conventioncontracturl;
	}

	public void setConventioncontracturl(String conventioncontracturl) {
		this.conventioncontracturl = conventioncontracturl;
	}

	public String getPaycontracturl() {
		return paycontracturl;
	}

	public void setPaycontracturl(String paycontracturl) {
		this.paycontracturl = paycontracturl;
	}

	public String getContracturl() {
		return contracturl;
	}

	public void setContracturl(String contracturl) {
		this.contracturl = contracturl;
	}

	/**
	 * Builds a debug string from the fields; coupons and maxusecoupfee do not appear in it.
	 */
	@Override
	public String toString() {
		return "XmhzInsOrderEntity{" +
				"contractid=" + contractid +
				", licencenumber='" + licencenumber + '\'' +
				", validperiod='" + validperiod + '\'' +
				", totalFee=" + totalFee +
				", couponFee=" + couponFee +
				", logo='" + logo + '\'' +
				", totalMonth=" + totalMonth +
				", insFee=" + insFee +
				", proxybuy=" + proxybuy +
				", insurancedname='" + insurancedname + '\'' +
				", xmddname='" + xmddname + '\'' +
				", couponname='" + couponname + '\'' +
				", couponlist=" + couponlist +
				", inscomp='" + inscomp + '\'' +
				", contracturl='" + contracturl + '\'' +
				", paycontracturl='" + paycontracturl + '\'' +
				", conventioncontracturl='" + conventioncontracturl + '\'' +
				'}';
	}

	/**
	 * Returns 0 because no field is a file descriptor, so the parcel needs no special content
	 * flags.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes every field in a fixed order that the Parcel constructor reads back one for one. A
	 * parcel carries no field names, so a field added, removed or moved here must change in the
	 * same place there, or every later read gets the wrong bytes. flags is not used.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.contractid);
		dest.writeString(this.licencenumber);
		dest.writeString(this.validperiod);
		dest.writeFloat(this.totalFee);
		dest.writeFloat(this.couponFee);
		dest.writeString(this.logo);
		dest.writeInt(this.totalMonth);
		dest.writeFloat(this.insFee);
		dest.writeInt(this.proxybuy);
		dest.writeString(this.insurancedname);
		dest.writeString(this.xmddname);
		dest.writeString(this.couponname);
		dest.writeStringList(this.couponlist);
		dest.writeString(this.inscomp);
		dest.writeString(this.contracturl);
		dest.writeString(this.paycontracturl);
		dest.writeString(this.conventioncontracturl);
		// writeList stores each CouponEntity with its type, so the reader has to supply a class
		// loader that can find CouponEntity.
		dest.writeList(this.coupons);
		dest.writeFloat(this.maxusecoupfee);
	}

	/**
	 * Reads the fields back in exactly the order writeToParcel wrote them.
	 */
	protected XmhzInsOrderEntity(Parcel in) {
		this.contractid = in.readLong();
		this.licencenumber = in.readString();
		this.validperiod = in.readString();
		this.totalFee = in.readFloat();
		this.couponFee = in.readFloat();
		this.logo = in.readString();
		this.totalMonth = in.readInt();
		this.insFee = in.readFloat();
		this.proxybuy = in.readInt();
		this.insurancedname = in.readString();
		this.xmddname = in.readString();
		this.couponname = in.readString();
		this.couponlist = in.createStringArrayList();
		this.inscomp = in.readString();
		this.contracturl = in.readString();
		this.paycontracturl = in.readString();
		this.conventioncontracturl = in.readString();
		// A fresh list is assigned before readList fills it, so coupons is never null after
		// unparcelling.
		this.coupons = new ArrayList<CouponEntity>();
		in.readList(this.coupons, CouponEntity.class.getClassLoader());
		// Read last because writeToParcel writes it last.
		this.maxusecoupfee = in.readFloat();
	}
}
