/*
 * Holds gas card charge information: the available charge amount, couponed money, discount rate,
 * coupon and charge upper limits as ints, a description string and a long gid. It is Parcelable.
 * writeToParcel writes the seven fields in a fixed order, and the protected constructor, reached
 * through CREATOR, reads them back in that same order, so the two lists must always change
 * together.
 */
package com.lorlenor.o2o.android.httprsp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 加油卡充值信息查询Rsp
 * 
 */
public class UserGasCardChargedInfoGetRsp extends BaseSignRsp implements Parcelable{
	/** TAG */
	public static final String TAG = UserGasCardChargedInfoGetRsp.class.getSimpleName();

	private int availablechargeamt;

	private int couponedmoney;

	private int discountrate;

	private String desc;

	private int couponupplimit;

	private int chargeupplimit;

	private long gid;

	/**
	 * The no-argument constructor leaves every int and gid at zero and desc at null.
	 */
	public UserGasCardChargedInfoGetRsp() {

	}
	
	public int getAvailablechargeamt() {
		return availablechargeamt;
	}

	public void setAvailablechargeamt(int availablechargeamt) {
		this.availablechargeamt = availablechargeamt;
	}

	public int getCouponedmoney() {
		return couponedmoney;
	}

	public void setCouponedmoney(int couponedmoney) {
		this.couponedmoney = couponedmoney;
	}

	public int getDiscountrate() {
		return discountrate;
	}

	public void setDiscountrate(int discountrate) {
		this.discountrate = discountrate;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getCouponupplimit() {
		return couponupplimit;
	}

	public void setCouponupplimit(int couponupplimit) {
		this.couponupplimit = couponupplimit;
	}

	public int getChargeupplimit() {
		return chargeupplimit;
	}

	public void setChargeupplimit(int chargeupplimit) {
		this.chargeupplimit = chargeupplimit;
	}

	public long getGid() {
		return gid;
	}

	public void setGid(long gid) {
		this.gid = gid;
	}

	@Override
	public String toString() {
		return "UserGascardChargedinfoGetRsp{" +
				"availablechargeamt=" + availablechargeamt +
				", couponedmoney=" + couponedmoney +
				", discountrate=" + discountrate +
				", desc=" + desc +
				", couponupplimit=" + couponupplimit +
				", chargeupplimit=" + chargeupplimit +
				", gid=" + gid +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The sequence is int, int, int, string, int, int, long. A field added anywhere needs the
		// matching read at the same position, or every later value is read from the wrong bytes.
		dest.writeInt(this.availablechargeamt);
		dest.writeInt(this.couponedmoney);
		dest.writeInt(this.discountrate);
		dest.writeString(this.desc);
		dest.writeInt(this.couponupplimit);
		dest.writeInt(this.chargeupplimit);
		dest.writeLong(this.gid);
	}

	/**
	 * Android finds this public static CREATOR by name when unparcelling. newArray only allocates
	 * an array of the given size, filled with nulls.
	 */
	public static final Creator<UserGasCardChargedInfoGetRsp> CREATOR = new Creator<UserGasCardChargedInfoGetRsp>() {
		public UserGasCardChargedInfoGetRsp createFromParcel(Parcel source) {
			return new UserGasCardChargedInfoGetRsp(source);
		}

		public UserGasCardChargedInfoGetRsp[] newArray(int size) {
			return new UserGasCardChargedInfoGetRsp[size];
		}
	};

	/**
	 * Reads the fields back in writeToParcel's order. Fields of BaseSignRsp are not read from the
	 * parcel.
	 */
	protected UserGasCardChargedInfoGetRsp(Parcel in) {

		this.availablechargeamt = in.readInt();
		this.couponedmoney = in.readInt();
		this.discountrate = in.readInt();
		this.desc = in.readString();
		this.couponupplimit = in.readInt();
		this.chargeupplimit = in.readInt();
		this.gid = in.readLong();
	}

}
