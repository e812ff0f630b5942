/*
 * Holds a list of coupon strings, null until set, with a plain getter and setter.
 */
package com.lorlenor.o2o.android.httprsp;

import java.util.ArrayList;

public class InsurancePayResultRsp extends BaseSignRsp {
	private ArrayList<String> couponlist;

	public ArrayList<String> getCouponlist() {
		return couponlist;
	}

	public void setCouponlist(ArrayList<String> couponlist) {
		this.couponlist = couponlist;
	}
}
