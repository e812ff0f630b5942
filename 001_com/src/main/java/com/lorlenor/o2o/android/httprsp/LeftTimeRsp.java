/*
 * Holds a remaining-time value and a pay info entity, with accessors and a toString that prints
 * both.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.PayInfoEntity;

public class LeftTimeRsp extends BaseSignRsp {
	/**
	 * A primitive long, so an unset instance reports 0. This class fixes no unit for the value.
	 */
	private long lefttime;
	private PayInfoEntity payinfo;

	public long getLefttime() {
		return lefttime;
	}

	public void setLefttime(long lefttime) {
		this.lefttime = lefttime;
	}

	public PayInfoEntity getPayinfo() {
		return payinfo;
	}

	public void setPayinfo(PayInfoEntity payinfo) {
		this.payinfo = payinfo;
	}

	@Override
	public String toString() {
		return "LeftTimeRsp{" +
				"lefttime=" + lefttime +
				", payinfo=" + payinfo +
				'}';
	}
}
