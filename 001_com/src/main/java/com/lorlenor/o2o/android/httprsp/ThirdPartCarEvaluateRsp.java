/*
 * Holds a third-party car valuation result: three float price tiers, a long car id, and url, tip
 * and share code strings. It implements Parcelable so it can travel in a Parcel. writeToParcel
 * writes the fields in a fixed order, and the protected constructor, called through CREATOR, reads
 * them back in that same order.
 */
package com.lorlenor.o2o.android.httprsp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 第三方机构的车辆评估结果Rsp
 * 
 */
public class ThirdPartCarEvaluateRsp extends BaseSignRsp implements Parcelable {
	/** TAG */
	public static final String TAG = ThirdPartCarEvaluateRsp.class.getSimpleName();

	private float normalprice;

	private float betterprice;

	private float bestprice;

	private long carid;

	private String url;

	private String tip;

	private String sharecode;

	/**
	 * The no-argument constructor leaves every field at its default: zero prices, a zero car id
	 * and null strings.
	 */
	public ThirdPartCarEvaluateRsp() {

	}

	public float getNormalprice() {
		return normalprice;
	}

	public void setNormalprice(float normalprice) {
		this.normalprice = normalprice;
	}

	public float getBetterprice() {
		return betterprice;
	}

	public void setBetterprice(float betterprice) {
		this.betterprice = betterprice;
	}

	public float getBestprice() {
		return bestprice;
	}

	public void setBestprice(float bestprice) {
		this.bestprice = bestprice;
	}

	public long getCarid() {
		return carid;
	}

	public void setCarid(long carid) {
		this.carid = carid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getSharecode() {
		return sharecode;
	}

	public void setSharecode(String sharecode) {
		this.sharecode = sharecode;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match the reads in the Parcel constructor exactly. A parcel carries no
		// field names, so swapping two writes would silently move values into the wrong fields.
		dest.writeFloat(this.normalprice);
		dest.writeFloat(this.betterprice);
		dest.writeFloat(this.bestprice);
		dest.writeLong(this.carid);
		dest.writeString(this.url);
		dest.writeString(this.tip);
		dest.writeString(this.sharecode);
	}

	/**
	 * Android looks up this public static CREATOR field by name to rebuild instances from a
	 * parcel.
	 */
	public static final Creator<ThirdPartCarEvaluateRsp> CREATOR = new Creator<ThirdPartCarEvaluateRsp>() {
		public ThirdPartCarEvaluateRsp createFromParcel(Parcel source) {
			return new ThirdPartCarEvaluateRsp(source);
		}

		public ThirdPartCarEvaluateRsp[] newArray(int size) {
			return new ThirdPartCarEvaluateRsp[size];
		}
	};

	protected ThirdPartCarEvaluateRsp(Parcel in) {

		this.normalprice = in.readFloat();
		this.betterprice = in.readFloat();
		this.bestprice = in.readFloat();
		this.carid = in.readLong();
		this.url = in.readString();
		this.tip = in.readString();
		this.sharecode = in.readString();
	}

}
