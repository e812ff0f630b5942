/*
 * Holds the amounts shown when confirming a violation-handling order: fine, service fee and total
 * as floats, plus the service name and picture URL. The total is its own stored field and is not
 * computed from fine plus service fee here.
 */
package com.lorlenor.o2o.android.httprsp;

/**
 * @name UserViolationCommissionOrderConfirmRsp.java
 * @function 违章代办订单确认响应结构体
 * 
 */
public class UserViolationCommissionOrderConfirmRsp extends BaseSignRsp {

	// 罚金
	private float money;

	// 服务费用
	private float servicefee;

	// 总计费用
	private float totalfee;

	private String servicename;

	/**
	 * Picture URL for the service, a plain string with no validation.
	 */
	private String servicepicurl;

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

	/**
	 * Returns the stored total unchanged: with money 200 and servicefee 20 it still gives whatever
	 * totalfee was set to, 0 if never set.
	 */
	public float getTotalfee() {
		return totalfee;
	}

	public void setTotalfee(final float totalfee) {
		this.totalfee = totalfee;
	}

	public String getServicename() {
		return servicename;
	}

	public void setServicename(final String servicename) {
		this.servicename = servicename;
	}

	public String getServicepicurl() {
		return servicepicurl;
	}

	public void setServicepicurl(final String servicepicurl) {
		this.servicepicurl = servicepicurl;
	}

	@Override
	public String toString() {
		// Prints the three amounts in float form, so 200 shows as 200.0.
		return "UserViolationCommissionOrderConfirmRsp{" + "money=" + money
				+ ", servicefee=" + servicefee + ", totalfee=" + totalfee
				+ ", servicename='" + servicename + '\'' + ", servicepicurl='"
				+ servicepicurl + '\'' + '}';
	}

}
