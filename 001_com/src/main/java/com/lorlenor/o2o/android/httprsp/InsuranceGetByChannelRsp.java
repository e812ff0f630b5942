/*
 * Holds an insurance order as returned for a channel query: the holder's details, order number,
 * status, total payment and the chosen policy. Everything is read from the top level of the
 * response except the policy, which comes from a nested "policy" object. Missing strings stay null
 * and missing numbers stay 0, since every read goes through JsonUtils.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.InsureQuotesEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;

import org.json.JSONObject;

public class InsuranceGetByChannelRsp extends BaseSignRsp{

	
	/**
	 * Holder name, from the "policyholder" key.
	 */
	private String policyholder;
	
	//保险公司
	private String inscomp;
	
	//身份证号
	private String idnumber;
	
	//车牌号
	private String licencenumber;
	
	//保险年限
	private String insperiod;
	
	//手机号码
	private String contactnumber;
	
	//订单号
	private int orderid;
	
	//订单状态
	private int status;
	
	//总金额
	private double totalpay;
	
	//	Insurances 的信息
	private InsureQuotesEntity policy = null;
	
	
	public InsuranceGetByChannelRsp(JSONObject result) {
		
		super(result);
		// For a null object every field keeps its default and policy stays null.
		if(result != null ){
			policyholder = JsonUtils.jsonString(result, "policyholder");
			inscomp = JsonUtils.jsonString(result, "inscomp");
			// The ID number is stored from the "idcard" key, not "idnumber".
			idnumber = JsonUtils.jsonString(result, "idcard");
			licencenumber = JsonUtils.jsonString(result, "licencenumber");
			insperiod = JsonUtils.jsonString(result, "insperiod");
			contactnumber = JsonUtils.jsonString(result, "contactnumber");
			// orderid and status become 0 when their keys are absent, so 0 cannot be told apart
			// from a missing value.
			orderid = JsonUtils.jsonInt(result, "orderid");
			status = JsonUtils.jsonInt(result, "status");
			// totalpay also accepts a numeric string, since JsonUtils parses the value's text.
			totalpay = JsonUtils.jsonDouble(result, "totalpay");
			
			JSONObject data = JsonUtils.jsonObject(result, "policy");
			// A policy object is built even when "policy" is missing, in which case
			// InsureQuotesEntity receives null.
			policy = new InsureQuotesEntity(data);
			
		}
		
	}


	public String getPolicyholder() {
		return policyholder;
	}


	public void setPolicyholder(String policyholder) {
		this.policyholder = policyholder;
	}


	public String getInscomp() {
		return inscomp;
	}


	public void setInscomp(String inscomp) {
		this.inscomp = inscomp;
	}


	/**
	 * Returns the value read from "idcard".
	 */
	public String getIdnumber() {
		return idnumber;
	}


	public void setIdnumber(String idnumber) {
		this.idnumber = idnumber;
	}


	public String getLicencenumber() {
		return licencenumber;
	}


	public void setLicencenumber(String licencenumber) {
		this.licencenumber = licencenumber;
	}


	public String getInsperiod() {
		return insperiod;
	}


	public void setInsperiod(String insperiod) {
		this.insperiod = insperiod;
	}


	public String getContactnumber() {
		return contactnumber;
	}


	public void setContactnumber(String contactnumber) {
		this.contactnumber = contactnumber;
	}


	public InsureQuotesEntity getPolicy() {
		return policy;
	}


	public void setPolicy(InsureQuotesEntity policy) {
		this.policy = policy;
	}


	public int getOrderid() {
		return orderid;
	}


	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}


	public int getStatus() {
		return status;
	}


	public void setStatus(int status) {
		this.status = status;
	}


	public double getTotalpay() {
		return totalpay;
	}


	public void setTotalpay(double totalpay) {
		this.totalpay = totalpay;
	}


	@Override
	public String toString() {
		return "InsuranceGetByChannelRsp [policyholder=" + policyholder
				+ ", inscomp=" + inscomp + ", idnumber=" + idnumber
				+ ", licencenumber=" + licencenumber + ", insperiod="
				+ insperiod + ", contactnumber=" + contactnumber + ", policy="
				+ policy + ", orderid=" + orderid + ", status=" + status
				+ ", totalpay=" + totalpay + "]";
	}

	
	
	
}
