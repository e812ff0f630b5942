/*
 * Carries one list of OtherOrderEntity on top of BaseSignRsp, null until set and returned by
 * reference.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.OtherOrderEntity;

import java.util.ArrayList;

public class UserOrderOtherGetRsp extends BaseSignRsp {
	private ArrayList<OtherOrderEntity> orders = null;

	public ArrayList<OtherOrderEntity> getOrders() {
		return orders;
	}

	public void setOrders(ArrayList<OtherOrderEntity> orders) {
		this.orders = orders;
	}

	@Override
	public String toString() {
		return "UserOrderOtherGetRsp{" +
				"orders=" + orders +
				'}';
	}
}
