/*
 * Holds the detail of one violation-handling application from a signed response: plate number,
 * city, violation content, a numeric processing status, a remark, display rows as key-value
 * entries and the URL of a finished ticket picture. Values are only stored and returned, and the
 * status stays a raw int with no mapping here.
 */
package com.lorlenor.o2o.android.httprsp;

import java.util.ArrayList;

/**
 * @name UserViolationCommissionApplyDetailGetRsp.java
 * @function 代办详细详情响应结构体
 * 
 */
public class UserViolationCommissionApplyDetailGetRsp extends BaseSignRsp {

	/**
	 * Plate number as a plain string, with no format check.
	 */
	private String licencenumber;

	// 城市
	private String area;

	// 内容
	private String act;

	// 处理状态
	private int status;

	// 备注信息
	private String tip;

	// 展示项
	private ArrayList<SingleMapEntry<String, String>> orderinfo;

	// 罚款已办罚单
	private String finishpicurl;

	public String getLicencenumber() {
		return licencenumber;
	}

	public void setLicencenumber(final String licencenumber) {
		this.licencenumber = licencenumber;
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
	 * Status is the raw int from the response and defaults to 0 when never set.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(final int status) {
		this.status = status;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(final String tip) {
		this.tip = tip;
	}

	/**
	 * Each SingleMapEntry is one display row with a string key and string value; the ArrayList
	 * keeps rows in the order given and is returned by reference.
	 */
	public ArrayList<SingleMapEntry<String, String>> getOrderinfo() {
		return orderinfo;
	}

	public void setOrderinfo(
			final ArrayList<SingleMapEntry<String, String>> orderinfo) {
		this.orderinfo = orderinfo;
	}

	public String getFinishpicurl() {
		return finishpicurl;
	}

	public void setFinishpicurl(final String finishpicurl) {
		this.finishpicurl = finishpicurl;
	}

	@Override
	public String toString() {
		// Text fields are quoted in the output while status and orderinfo are not; a null string
		// prints as null inside the quotes.
		return "UserViolationCommissionApplyDetailGetRsp{" + "licencenumber='"
				+ licencenumber + '\'' + ", area='" + area + '\'' + ", act='"
				+ act + '\'' + ", status=" + status + ", tip='" + tip + '\''
				+ ", orderinfo=" + orderinfo + ", finishpicurl='" + finishpicurl
				+ '\'' + '}';
	}
}
