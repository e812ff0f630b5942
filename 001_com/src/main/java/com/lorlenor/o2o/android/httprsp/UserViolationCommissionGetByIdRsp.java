/*
 * Holds one user's violation-handling record from a signed response: date, area, violation text,
 * fine, service fee, order status and plate number. Every field is only stored and returned, with
 * no derived values.
 */
package com.lorlenor.o2o.android.httprsp;

/**
 * @name UserViolationCommissionGetByIdRsp.java
 * @function 通过Action,获取用户对应的违章代办信息响应结构体
 * 
 */
public class UserViolationCommissionGetByIdRsp extends BaseSignRsp {

	/**
	 * The date stays a string as delivered; nothing here parses or formats it.
	 */
	private String date;

	private String area;

	private String act;

	// 罚金
	private float money;

	// 服务费用
	private float servicefee;

	// 订单状态
	private int status;

	// 车辆牌照
	private String licencenumber;

	public String getDate() {
		return date;
	}

	public void setDate(final String date) {
		this.date = date;
	}

	public String getArea() {
		return area;
	}

	public void setArea(final String area) {
		this.area = area;
	}

	public String getAct() {
		return act;
	}

	public void setAct(final String act) {
		this.act = act;
	}

	/**
	 * Fine and service fee are separate floats and no total is derived here, so any sum of them
	 * carries float rounding.
	 */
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
	 * Status is the raw int with no mapping in this class, and 0 when never set.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(final int status) {
		this.status = status;
	}

	public String getLicencenumber() {
		return licencenumber;
	}

	public void setLicencenumber(final String licencenumber) {
		this.licencenumber = licencenumber;
	}

	@Override
	public String toString() {
		// Strings are quoted in the output while the numbers are not.
		return "UserViolationCommissionGetByIdRsp{" + "date='" + date + '\''
				+ ", area='" + area + '\'' + ", act='" + act + '\'' + ", money="
				+ money + ", servicefee=" + servicefee + ", status=" + status
				+ ", licencenumber='" + licencenumber + '\'' + '}';
	}

}
