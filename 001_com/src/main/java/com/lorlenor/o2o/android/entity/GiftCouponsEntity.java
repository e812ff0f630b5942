/*
 * A gift coupon's name paired with how many are left; GiftEntity makes one for each entry of its
 * coupons JSON array.
 */
package com.lorlenor.o2o.android.entity;

public class GiftCouponsEntity {
	 private String couponname = null;
	 private int leftamount = 0;
	
	/**
	 * The count arrives as left and is kept in leftamount.
	 */
	public GiftCouponsEntity( String couponname, int left) {
		super();
		this.couponname = couponname;
		this.leftamount = left;
	}
	
	
	public String getCouponname() {
		return couponname;
	}
	public void setCouponname(String couponname) {
		this.couponname = couponname;
	}
	public int getLeftamount() {
		return leftamount;
	}
	public void setLeftamount(int leftamount) {
		this.leftamount = leftamount;
	}
	@Override
	public String toString() {
		return "GiftCouponsEntity [couponname=" + couponname
				+ ", leftamount=" + leftamount + "]";
	}
	
}
