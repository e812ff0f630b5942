/*
 * Carries the user's cooperation order history as a list of OrderXmhzEntity records. The list is
 * set to null at the start, so callers get null until a setter supplies one.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.OrderXmhzEntity;

import java.util.ArrayList;

/**
 * 用户获取协同订单历史记录Rsp
 * 
 */
public class UserCooperationOrderHisGetRsp extends BaseSignRsp {
	/**
	 * 用户协同订单
	 */
	private ArrayList<OrderXmhzEntity> cooperationdatas = null;

	public ArrayList<OrderXmhzEntity> getCooperationdatas() {
		return cooperationdatas;
	}

	public void setCooperationdatas(ArrayList<OrderXmhzEntity> cooperationdatas) {
		this.cooperationdatas = cooperationdatas;
	}

	@Override
	public String toString() {
		return "UserCooperationOrderHisGetRsp{" + "cooperationdatas=" + cooperationdatas + '}';
	}
}
