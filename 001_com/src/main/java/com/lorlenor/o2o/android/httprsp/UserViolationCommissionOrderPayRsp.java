/*
 * Holds the result of paying a violation-handling order: fine, service fee and total as floats,
 * the payment details object and the order number. As in the confirm response, the total is
 * stored, not derived from the other two.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.PayInfoEntity;

/**
 * @name UserViolationCommissionOrderPayRsp.java
 * @function 违章代办订单支付响应结构体
 * 
 */
public class UserViolationCommissionOrderPayRsp extends BaseSignRsp {

	// 罚金
	private float money;

	// 服务费用
	private float servicefee;

	// 总计费用
	private float totalfee;

	// 支付信息
	private PayInfoEntity payinfo;

	// 订单号
	private String tradeno;

	public float getMoney() {
		return money;
	}

	public void setMoney(final float money) {
		this.money = money;
	}

	public float getServicefee() {
		return servicefee;
	}

	public void setServicefee(final float servicefee) {
		this.servicefee = servicefee;
	}

	public float getTotalfee() {
		return totalfee;
	}

	public void setTotalfee(final float totalfee) {
		this.totalfee = totalfee;
	}

	/**
	 * Returns the stored PayInfoEntity reference, null until set.
	 */
	public PayInfoEntity getPayinfo() {
		return payinfo;
	}

	public void setPayinfo(final PayInfoEntity payinfo) {
		this.payinfo = payinfo;
	}

	/**
	 * The order number is kept as a string exactly as set, with no parsing.
	 */
	public String getTradeno() {
		return tradeno;
	}

	public void setTradeno(final String tradeno) {
		this.tradeno = tradeno;
	}

	@Override
	public String toString() {
		// payinfo prints through PayInfoEntity's own toString.
		return "UserViolationCommissionOrderPayRsp{" + "money=" + money
				+ ", servicefee=" + servicefee + ", totalfee=" + totalfee
				+ ", payinfo=" + payinfo + ", tradeno='" + tradeno + '\'' + '}';
	}
}
