/*
 * Holds the reply to a car information request and passes it between Android components as a
 * Parcelable. The reply is a licence plate string, a status code and three record ids. Both
 * directions use the same order: one string, one int, then three longs.
 */
package com.lorlenor.o2o.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class InsuranceCarInfoEntity implements Parcelable {
	private String licenseno;
	private int status;//应答结果
	private long refid;//询价结果ID
	private long carpremiumid;//询价单记录号
	private long carid;//信息记录号

	public static final String TAG = InsuranceCarInfoEntity.class.getSimpleName();

	/**
	 * status and the three ids start at 0 and licenseno at null until the setters run.
	 */
	public InsuranceCarInfoEntity() {

	}

	protected InsuranceCarInfoEntity(Parcel in) {
		licenseno = in.readString();
		status = in.readInt();
		refid = in.readLong();
		carpremiumid = in.readLong();
		carid = in.readLong();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// refid, carpremiumid and carid are all longs. Swapping two of them in only one of the two
		// parcel methods raises no error but silently mixes up the ids.
		dest.writeString(licenseno);
		dest.writeInt(status);
		dest.writeLong(refid);
		dest.writeLong(carpremiumid);
		dest.writeLong(carid);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getLicenseno() {
		return licenseno;
	}

	public void setLicenseno(String licenseno) {
		this.licenseno = licenseno;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getRefid() {
		return refid;
	}

	public void setRefid(long refid) {
		this.refid = refid;
	}

	public long getCarpremiumid() {
		return carpremiumid;
	}

	public void setCarpremiumid(long carpremiumid) {
		this.carpremiumid = carpremiumid;
	}

	public long getCarid() {
		return carid;
	}

	public void setCarid(long carid) {
		this.carid = carid;
	}

	/**
	 * Lists all five fields; useful in logs because every value, including the ids, is printed.
	 */
	@Override
	public String toString() {
		return "InsuranceCarInfoEntity{" +
				"licenseno='" + licenseno + '\'' +
				", status=" + status +
				", refid=" + refid +
				", carpremiumid=" + carpremiumid +
				", carid=" + carid +
				'}';
	}

	public static final Creator<InsuranceCarInfoEntity> CREATOR = new Creator<InsuranceCarInfoEntity>() {
		@Override
		public InsuranceCarInfoEntity createFromParcel(Parcel source) {
			return new InsuranceCarInfoEntity(source);
		}

		@Override
		public InsuranceCarInfoEntity[] newArray(int size) {
			return new InsuranceCarInfoEntity[size];
		}
	};
}
