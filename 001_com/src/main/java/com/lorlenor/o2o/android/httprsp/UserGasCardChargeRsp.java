/*
 * Holds the result of a gas card charge request: a trade id string, an int order id, a float total
 * and the payment info entity that goes with it.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.PayInfoEntity;

/**
 * 加油卡充值Rsp
 * 
 */
public class UserGasCardChargeRsp extends BaseSignRsp {

	/**
	 * <p>
	 * 交易号
	 * </p>
	 */
	private String tradeid;

	/**
	 * <p>
	 * 订单号
	 * </p>
	 */
	private int orderid;

	/**
	 * <p>
	 * 费用总计
	 * </p>
	 */
	private float total;

	/**
	 * <p>
	 * 当前优惠支付信息
	 * </p>
	 */
	private PayInfoEntity payinfo;

	/**
	 * The total is a float, so amounts such as 0.1 are held only approximately. Compare totals
	 * with a tolerance rather than with ==.
	 */
	public float getTotal() {
		return total;
	}

	public void setTotal(float total) {
		this.total = total;
	}

	public String getTradeid() {
		return tradeid;
	}

	public void setTradeid(String tradeid) {
		this.tradeid = tradeid;
	}

	public int getOrderid() {
		return orderid;
	}

	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}

	public PayInfoEntity getPayinfo() {
		return payinfo;
	}

	public void setPayinfo(PayInfoEntity payinfo) {
		this.payinfo = payinfo;
	}

	@Override
	public String toString() {
		return "UserGasCardChargeRsp{" + "tradeid='" + tradeid + '\'' + ", orderid=" + orderid + ", total=" + total
				+ ", payinfo=" + payinfo + '}';
	}
}
