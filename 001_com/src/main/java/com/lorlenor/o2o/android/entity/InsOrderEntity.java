/*
 * Holds one insurance order as the app sees it: the policyholder and vehicle details, the insurer,
 * the policy with its coverages, payment, coupon and status data, and the service-agreement
 * fields. It is passed between Android components as a Parcel. writeToParcel and the protected
 * Parcel constructor must agree value by value on order and type. The policy is not parcelled as
 * an object. It is flattened to a coverage count, the coverages and the total fee, then rebuilt
 * through InsPolicyEntity's JSON constructor when the order is read back.
 */
package com.lorlenor.o2o.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsOrderEntity implements Parcelable {
	/**
	 * getSimpleName yields the bare class name, InsOrderEntity, with no package prefix.
	 */
	public static final String TAG = InsOrderEntity.class.getSimpleName();
	
	private long orderid;
	private String policyholder;
	private String idcard;
	private String inscomp;
	private String licencenumber;
	/**
	 * Across a Parcel round trip only the coverages (name, value, pid) and totalfee of this policy
	 * survive, because the reader rebuilds it from those values alone.
	 */
	private InsPolicyEntity policy;
	private String validperiod;
	private int paychannel;
	private String paydesc;
	private double totalpay;
	private int status;
	private String lstupdatetime;
	private int isusedcoupon;
	private String activityname;
	private int coupontype;
	private String couponname;
	private double couponmoney;
	private String servicename;
	private String inscomplogo;
	private String insordernumber;
	private double fee;
	private String statusdesc = null;
	private String license;//服务协议名称
	private String licenseurl;//服务协议地址
	/**
	 * fvalidperiod and statusdetaildesc, like license and licenseurl above, have no setter and no
	 * constructor parameter. In the shown code only the Parcel constructor assigns these four.
	 */
	private String fvalidperiod;
	private String statusdetaildesc;
	
	/**
	 * Parameters are assigned one to one by name. license, licenseurl, fvalidperiod and
	 * statusdetaildesc are not set here, so they stay null on objects built this way.
	 */
	public InsOrderEntity(long orderid, String policyholder, String idcard,
			String inscomp, String licencenumber, InsPolicyEntity policy,
			String validperiod, int paychannel, String paydesc,
			double totalpay, int status,String lstupdatetime,int isusedcoupon,
			String activityname,int coupontype,String couponname,
			double couponmoney,String servicename,String inscomplogo,
			String insordernumber,double fee,String statusdesc) {
		this.orderid = orderid;
		this.policyholder = policyholder;
		this.idcard = idcard;
		this.inscomp = inscomp;
		this.licencenumber = licencenumber;
		this.policy = policy;
		this.validperiod = validperiod;
		this.paychannel = paychannel;
		this.paydesc = paydesc;
		this.totalpay = totalpay;
		this.status = status;
		this.lstupdatetime = lstupdatetime;
		this.isusedcoupon = isusedcoupon;
		this.activityname = activityname;
		this.coupontype = coupontype;
		this.couponname = couponname;
		this.couponmoney = couponmoney;
		this.servicename = servicename;
		this.inscomplogo = inscomplogo;
		this.insordernumber = insordernumber;
		this.fee = fee;
		this.statusdesc = statusdesc;
	}

	public long getOrderid() {
		return orderid;
	}

	public void setOrderid(long orderid) {
		this.orderid = orderid;
	}

	public String getPolicyholder() {
		return policyholder;
	}

	public void setPolicyholder(String policyholder) {
		this.policyholder = policyholder;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getInscomp() {
		return inscomp;
	}

	public void setInscomp(String inscomp) {
		this.inscomp = inscomp;
	}

	public String getLicencenumber() {
		return licencenumber;
	}

	public void setLicencenumber(String licencenumber) {
		this.licencenumber = licencenumber;
	}

	public InsPolicyEntity getPolicy() {
		return policy;
	}

	public void setPolicy(InsPolicyEntity policy) {
		this.policy = policy;
	}

	public String getValidperiod() {
		return validperiod;
	}

	public void setValidperiod(String validperiod) {
		this.validperiod = validperiod;
	}

	public int getPaychannel() {
		return paychannel;
	}

	public void setPaychannel(int paychannel) {
		this.paychannel = paychannel;
	}

	public String getPaydesc() {
		return paydesc;
	}

	public void setPaydesc(String paydesc) {
		this.paydesc = paydesc;
	}

	public double getTotalpay() {
		return totalpay;
	}

	public void setTotalpay(double totalpay) {
		this.totalpay = totalpay;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
	public String getLstupdatetime() {
		return lstupdatetime;
	}

	public void setLstupdatetime(String lstupdatetime) {
		this.lstupdatetime = lstupdatetime;
	}

	public int getIsusedcoupon() {
		return isusedcoupon;
	}

	public void setIsusedcoupon(int isusedcoupon) {
		this.isusedcoupon = isusedcoupon;
	}

	public String getActivityname() {
		return activityname;
	}

	public void setActivityname(String activityname) {
		this.activityname = activityname;
	}

	public int getCoupontype() {
		return coupontype;
	}

	public void setCoupontype(int coupontype) {
		this.coupontype = coupontype;
	}

	public String getCouponname() {
		return couponname;
	}

	public void setCouponname(String couponname) {
		this.couponname = couponname;
	}

	public double getCouponmoney() {
		return couponmoney;
	}

	public void setCouponmoney(double couponmoney) {
		this.couponmoney = couponmoney;
	}

	public String getServicename() {
		return servicename;
	}

	public void setServicename(String servicename) {
		this.servicename = servicename;
	}

	public String getInscomplogo() {
		return inscomplogo;
	}

	public void setInscomplogo(String inscomplogo) {
		this.inscomplogo = inscomplogo;
	}

	public String getInsordernumber() {
		return insordernumber;
	}

	public void setInsordernumber(String insordernumber) {
		this.insordernumber = insordernumber;
	}

	public double getFee() {
		return fee;
	}

	public void setFee(double fee) {
		this.fee = fee;
	}
	
	public String getStatusdesc() {
		return statusdesc;
	}

	public void setStatusdesc(String statusdesc) {
		this.statusdesc = statusdesc;
	}

	public String getLicense() {
		return license;
	}

	public String getLicenseurl() {
		return licenseurl;
	}

	public String getFvalidperiod() {
		return fvalidperiod;
	}

	public String getStatusdetaildesc() {
		return statusdetaildesc;
	}

	@Override
	public int describeContents() {
		// Nothing written holds a file descriptor, so no special content flags are reported.
		return 0;
	}

	/**
	 * The policy goes as its totalfee and its coverages (name, value, pid); a missing policy as a
	 * count of -1.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the wire format. The Parcel constructor reads the same values in the
		// same sequence, so a field added, removed or moved here must change there at the same
		// position.
		dest.writeLong(orderid);
		dest.writeString(policyholder);
		dest.writeString(idcard);
		dest.writeString(inscomp);
		dest.writeString(licencenumber);
		// A policy whose coverages list is null is written like no policy, so after a round trip
		// it comes back as policy null and its totalfee is gone. Example: two coverages write 2,
		// then name, value and pid twice, then totalfee; no policy writes only -1, with no
		// totalfee after it.
		if (policy == null || policy.getCoverages() == null) {
			dest.writeInt(-1);
		} else {
			dest.writeInt(policy.getCoverages().size());
			for (CoveragesEntity coverage : policy.getCoverages()) {
				dest.writeString(coverage.getName());
				dest.writeString(coverage.getValue());
				dest.writeInt(coverage.pid);
			}
			// totalfee follows the coverage loop, so a reader must consume all count entries
			// before reading this double.
			dest.writeDouble(policy.getTotalfee());
		}
		dest.writeString(validperiod);
		dest.writeInt(paychannel);
		dest.writeString(paydesc);
		dest.writeDouble(totalpay);
		dest.writeInt(status);
		dest.writeString(lstupdatetime);
		dest.writeInt(isusedcoupon);
		dest.writeString(activityname);
		dest.writeInt(coupontype);
		dest.writeString(couponname);
		dest.writeDouble(couponmoney);
		dest.writeString(servicename);
		dest.writeString(inscomplogo);
		dest.writeString(insordernumber);
		dest.writeDouble(fee);
		dest.writeString(statusdesc);
		dest.writeString(license);
		dest.writeString(licenseurl);
		dest.writeString(fvalidperiod);
		dest.writeString(statusdetaildesc);
	}

	/**
	 * Reads in exactly the order writeToParcel wrote, including the variable-length policy block.
	 */
	protected InsOrderEntity(Parcel in) {
		this.orderid = in.readLong();
		this.policyholder = in.readString();
		this.idcard = in.readString();
		this.inscomp = in.readString();
		this.licencenumber = in.readString();
		// A count of -1 means no policy: policy stays null and nothing more is read for it. A
		// count of 0 still builds a policy with an empty coverages list and reads its totalfee.
		int count = in.readInt();
		if (count >= 0) {
			// The coverages are rebuilt as JSON objects keyed name, value and pid, so the policy
			// goes through the same JSON-parsing constructor used elsewhere.
			JSONArray coverages = new JSONArray();
			try {
				for (int i = 0; i < count; i++) {
					JSONObject coverage = new JSONObject();
					coverage.put("name", in.readString());
					coverage.put("value", in.readString());
					coverage.put("pid", in.readInt());
					coverages.put(coverage);
				}
				// The readDouble here consumes the totalfee written after the coverage loop.
				this.policy = new InsPolicyEntity(new JSONObject().put("coverages", coverages), in.readDouble());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		this.validperiod = in.readString();
		this.paychannel = in.readInt();
		this.paydesc = in.readString();
		this.totalpay = in.readDouble();
		this.status = in.readInt();
		this.lstupdatetime = in.readString();
		this.isusedcoupon = in.readInt();
		this.activityname = in.readString();
		this.coupontype = in.readInt();
		this.couponname = in.readString();
		this.couponmoney = in.readDouble();
		this.servicename = in.readString();
		this.inscomplogo = in.readString();
		this.insordernumber = in.readString();
		this.fee = in.readDouble();
		this.statusdesc = in.readString();
		this.license = in.readString();
		this.licenseurl = in.readString();
		this.fvalidperiod = in.readString();
		this.statusdetaildesc = in.readString();
	}

	/**
	 * Android looks up this public static field named CREATOR to unparcel the class.
	 * createFromParcel delegates to the protected Parcel constructor.
	 */
	public static final Creator<InsOrderEntity> CREATOR = new Creator<InsOrderEntity>() {
		@Override
		public InsOrderEntity createFromParcel(Parcel source) {
			return new InsOrderEntity(source);
		}

		@Override
		public InsOrderEntity[] newArray(int size) {
			return new InsOrderEntity[size];
		}
	};

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// The policy part uses InsPolicyEntity.toString. license, licenseurl, fvalidperiod and
		// statusdetaildesc are not included in the text.
		return "InsOrderEntity{" +
				"orderid=" + orderid +
				", policyholder='" + policyholder + '\'' +
				", idcard='" + idcard + '\'' +
				", inscomp='" + inscomp + '\'' +
				", licencenumber='" + licencenumber + '\'' +
				", policy=" + policy +
				", validperiod='" + validperiod + '\'' +
				", paychannel=" + paychannel +
				", paydesc='" + paydesc + '\'' +
				", totalpay=" + totalpay +
				", status=" + status +
				", lstupdatetime='" + lstupdatetime + '\'' +
				", isusedcoupon=" + isusedcoupon +
				", activityname='" + activityname + '\'' +
				", coupontype=" + coupontype +
				", couponname='" + couponname + '\'' +
				", couponmoney=" + couponmoney +
				", servicename='" + servicename + '\'' +
				", inscomplogo='" + inscomplogo + '\'' +
				", insordernumber='" + insordernumber + '\'' +
				", fee=" + fee +
				", statusdesc='" + statusdesc + '\'' +
				'}';
	}

}
