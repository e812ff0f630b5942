/*
 * Holds vehicle information for violation handling: two licence image URLs and the car id, each
 * only stored and returned.
 */
package com.lorlenor.o2o.android.httprsp;

/**
 * @name UserViolationCommissionCarInfoGetRsp.java
 * @function 读取车辆信息响应结构体
 * 
 */
public class UserViolationCommissionCarInfoGetRsp extends BaseSignRsp {

	private String licenseurl;

	/**
	 * A second licence image URL kept apart from licenseurl; both are plain strings with no
	 * checks.
	 */
	private String licensecopyurl;

	// 车辆ID
	private long carid;

	public String getLicenseurl() {
		return licenseurl;
	}

	public void setLicenseurl(final String licenseurl) {
		this.licenseurl = licenseurl;
	}

	public String getLicensecopyurl() {
		return licensecopyurl;
	}

	public void setLicensecopyurl(final String licensecopyurl) {
		this.licensecopyurl = licensecopyurl;
	}

	/**
	 * The car id is a long and is 0 when never set.
	 */
	public long getCarid() {
		return carid;
	}

	public void setCarid(final long carid) {
		this.carid = carid;
	}

	@Override
	public String toString() {
		return "UserViolationCommissionCarInfoGetRsp{" + "licenseurl='"
				+ licenseurl + '\'' + ", licensecopyurl='" + licensecopyurl
				+ '\'' + ", carid=" + carid + '}';
	}

}
