/*
 * Holds a list of GasChargeEntity plus two int totals, and derives a more-data flag and a last
 * paid time from that list. Those two getters recompute their values from the list and overwrite
 * their backing fields.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.GasChargeEntity;

import java.util.ArrayList;

public class UserGasChargeHisGetRsp extends BaseSignRsp {
	private ArrayList<GasChargeEntity> gaschargeddatas;

	private int charegetotal;
	private int couponedtotal;

	/**
	 * Starts true, but isHasMoreData can set it to false, and it stays false until
	 * setHasMoreData(true) is called.
	 */
	private boolean hasMoreData = true;
	private long lastPayedTime = 0;


	public ArrayList<GasChargeEntity> getGaschargeddatas() {
		return gaschargeddatas;
	}

	public void setGaschargeddatas(ArrayList<GasChargeEntity> gaschargeddatas) {
		this.gaschargeddatas = gaschargeddatas;
	}

	public int getCharegetotal() {
		return charegetotal;
	}

	public void setCharegetotal(int charegetotal) {
		this.charegetotal = charegetotal;
	}

	public int getCouponedtotal() {
		return couponedtotal;
	}

	public void setCouponedtotal(int couponedtotal) {
		this.couponedtotal = couponedtotal;
	}

	public boolean isHasMoreData() {
		// A null list or one with fewer than 10 entries forces false; with 9 entries the result is
		// false, while with 10 the stored flag (true by default) is returned.
		if (gaschargeddatas == null || gaschargeddatas.size() < 10) {
			hasMoreData = false;
		}
		return hasMoreData;
	}

	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
	}

	public long getLastPayedTime() {
		// The value passed to setLastPayedTime is always replaced here, so that setter never
		// changes what this getter returns.
		if (gaschargeddatas == null || gaschargeddatas.size() == 0) {
			lastPayedTime = 0;
		} else {
			// Takes the payed time of the final entry in list order, not the largest; if the last
			// of three entries holds T, the result is T.
			lastPayedTime = gaschargeddatas.get(gaschargeddatas.size()-1).getPayedtime();
		}

		return lastPayedTime;
	}

	public void setLastPayedTime(long lastPayedTime) {
		this.lastPayedTime = lastPayedTime;
	}

	@Override
	public String toString() {
		// The label reads UserGaschargeHisGetRsp, and hasMoreData and lastPayedTime are left out
		// of the text.
		return "UserGaschargeHisGetRsp{" +
				"charegetotal=" + charegetotal +
				", couponedtotal=" + couponedtotal +
				", gaschargeddatas=" + gaschargeddatas +
				'}';
	}

}
