/*
 * Carries one page of gas top-up order history and derives paging hints from it. Both the has-more
 * flag and the next-fetch time are recomputed from the order list when read, so the list must be
 * set before those getters are called.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.OrderRefuelEntity;

import java.util.ArrayList;

/**
 * @name UserGasChargeOrderHisGetRsp.java
 * @function 获取加油记录总订单响应结构体
 * 
 */
public class UserGasChargeOrderHisGetRsp extends BaseSignRsp {

	// 加油订单列表集合
	private ArrayList<OrderRefuelEntity> gaschargeddatas = null;

	// 是否有更多数据
	private boolean hasMoreData = true;
	// 下次拉去数据的时间标识
	private long lastTradeTime = 0l;

	public ArrayList<OrderRefuelEntity> getGaschargeddatas() {
		return gaschargeddatas;
	}

	public void setGaschargeddatas(
			final ArrayList<OrderRefuelEntity> gaschargeddatas) {
		this.gaschargeddatas = gaschargeddatas;
	}

	/**
	 * @Function 是否有更多加油订单数据
	 * 
	 * @return 是否有更多加油订单数据
	 */
	public boolean isHasMoreData() {
		// Fewer than 10 orders, or no list, marks the end: 7 orders gives false. Ten or more keeps
		// the stored flag, true by default, and once set false it stays false.
		if (gaschargeddatas == null || gaschargeddatas.size() < 10) {
			hasMoreData = false;
		}
		return hasMoreData;
	}

	/**
	 * @Function 获得下次拉去数据的时间标识，用于如果有更多的加油订单数据
	 * 
	 * @return 下次拉去数据的时间标识，用于如果有更多的加油订单数据
	 */
	public long getLastTradeTime() {
		if (gaschargeddatas == null || gaschargeddatas.size() == 0) {
			lastTradeTime = 0;
		} else {
			// The last order's paid time becomes the cursor for the next fetch; a null or empty
			// list gives 0.
			lastTradeTime = gaschargeddatas.get(gaschargeddatas.size() - 1)
					.getPayedtime();
		}
		return lastTradeTime;
	}

	@Override
	public String toString() {
		return "UserGasChargeOrderHisGetRsp{" + "gaschargeddatas="
				+ gaschargeddatas + '}';
	}
}
