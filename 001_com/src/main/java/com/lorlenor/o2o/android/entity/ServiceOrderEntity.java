/*
 * Holds one service order placed at a shop: order and service ids, the shop, licence number,
 * payment channel and its text, rating, comment and rating time, status, fee, payment and trade
 * times, service name and price, and the reviewer's nickname and avatar. It moves between Android
 * components as a Parcel carrying the whole object as one Gson JSON string. CREATOR hands the
 * reading side to JsonCreator for this class. getStatusStr turns the numeric status into display
 * text.
 */
package com.lorlenor.o2o.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class ServiceOrderEntity implements Parcelable {
	public static final String TAG = ServiceOrderEntity.class.getSimpleName();

	private int orderid;
	private int serviceid;
	private ShopEntity shop;
	private String licencenumber;
	private int paychannel;
	private String txtime;
	private int rating;
	private String comment;
	private long ratetime;
	private int status;
	private double fee;
	private String payedtime;
	/**
	 * Filled from the constructor parameter named txid.
	 */
	private long tradetime;
	private String paydesc;
	private String servicename;
	private double serviceprice;
	private String nickName;
	private String avatar;

	/**
	 * Parameters map to fields by position, not by name: evaluate goes to comment and txid goes to
	 * tradetime.
	 */
	public ServiceOrderEntity(int oid, int serid, ShopEntity shop, String licensnum,
			int paychannel, String txtime, int rating, String evaluate,
			long ratetime, int status, double fee, String payedtime,
			long txid, String servicename, double serviceprice,String paydesc,
			String nickName,String avatar) {
		this.orderid = oid;
		this.serviceid = serid;
		this.shop = shop;
		this.licencenumber = licensnum;
		this.paychannel = paychannel;
		this.txtime = txtime;
		this.rating = rating;
		this.comment = evaluate;
		this.ratetime = ratetime;
		this.status = status;
		this.fee = fee;
		this.payedtime = payedtime;
		this.tradetime = txid;
		this.servicename = servicename;
		this.serviceprice = serviceprice;
		this.paydesc = paydesc;
		this.nickName = nickName;
		this.avatar = avatar;
	}

	public String getServicename() {
		return servicename;
	}

	public void setServicename(String servicename) {
		this.servicename = servicename;
	}

	public double getServiceprice() {
		return serviceprice;
	}

	public void setServiceprice(double serviceprice) {
		this.serviceprice = serviceprice;
	}

	public int getOrderid() {
		return orderid;
	}

	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}

	public int getServiceid() {
		return serviceid;
	}

	public void setServiceid(int serviceid) {
		this.serviceid = serviceid;
	}

	public ShopEntity getShop() {
		return shop;
	}

	public void setShop(ShopEntity shop) {
		this.shop = shop;
	}

	public String getLicencenumber() {
		return licencenumber;
	}

	public void setLicencenumber(String licencenumber) {
		this.licencenumber = licencenumber;
	}

	public int getPaychannel() {
		return paychannel;
	}
	
	public String getPaydesc() {
		return paydesc;
	}

	public void setPaydesc(String paydesc) {
		this.paydesc = paydesc;
	}

	/**
	 * Returns paydesc unchanged, the same value as getPaydesc. The paychannel number plays no
	 * part.
	 */
	public String getPaychannelStr() {
		return paydesc;
	}

	public void setPaychannel(int paychannel) {
		this.paychannel = paychannel;
	}

	public String getTxtime() {
		return txtime;
	}

	public void setTxtime(String txtime) {
		this.txtime = txtime;
	}

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public long getRatetime() {
		return ratetime;
	}

	public void setRatetime(long ratetime) {
		this.ratetime = ratetime;
	}

	/**
	 * Maps status 1 to 待支付 (awaiting payment), 2 to 交易成功 (trade succeeded) and 3 to 支付失败 (payment
	 * failed). Any other value, such as 0 or 4, yields the empty string.
	 */
	public String getStatusStr() {
		String strstatus = "";
		int status = getStatus();
		if (status == 1) {
			strstatus = "待支付";
		} else if (status == 2) {
			strstatus = "交易成功";
		} else if (status == 3) {
			strstatus = "支付失败";
		}
		return strstatus;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public double getFee() {
		return fee;
	}

	public void setFee(double fee) {
		this.fee = fee;
	}

	public String getPayedtime() {
		return payedtime;
	}

	public void setPayedtime(String payedtime) {
		this.payedtime = payedtime;
	}

	public long getTradetime() {
		return tradetime;
	}

	public void setTradetime(long tradetime) {
		this.tradetime = tradetime;
	}
	
	public String getNickName() {
		return nickName;
	}


	public void setNickName(String nickName) {
		this.nickName = nickName;
	}


	public String getAvatar() {
		return avatar;
	}


	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "ServiceOrderEntity{" +
				"orderid=" + orderid +
				", serviceid=" + serviceid +
				", shop=" + shop +
				", licencenumber='" + licencenumber + '\'' +
				", paychannel=" + paychannel +
				", txtime='" + txtime + '\'' +
				", rating=" + rating +
				", comment='" + comment + '\'' +
				", ratetime=" + ratetime +
				", status=" + status +
				", fee=" + fee +
				", payedtime='" + payedtime + '\'' +
				", tradetime=" + tradetime +
				", servicename='" + servicename + '\'' +
				", serviceprice=" + serviceprice +
				", paydesc='" + paydesc + '\'' +
				", nickName='" + nickName + '\'' +
				", avatar='" + avatar + '\'' +
				'}';
	}

	/**
	 * Parcelled as its Gson text.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Gson serialises the instance fields by reflection, including the nested shop, and skips
		// static fields such as TAG and CREATOR. Field names become the JSON keys, so renaming a
		// field changes the parcelled text.
		dest.writeString(new Gson().toJson(this));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Must stay public, static and named CREATOR for Android to find it when unparcelling.
	 */
	public static final Creator<ServiceOrderEntity> CREATOR = new JsonCreator<>(ServiceOrderEntity.class);
}
