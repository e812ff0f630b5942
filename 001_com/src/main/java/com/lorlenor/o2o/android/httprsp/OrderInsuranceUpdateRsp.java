/*
 * Reads a trade number and a premium amount from a signed response after the base class has parsed
 * its status fields.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.http.BaseSignRsp;

import org.json.JSONObject;

public class OrderInsuranceUpdateRsp extends BaseSignRsp{

	private String tradeno = null;
	//总金额
	private double premium;


	public OrderInsuranceUpdateRsp(JSONObject result) {
		super(result);
		if(result != null ){
			tradeno = JsonUtils.jsonString(result, "tradeno");
			// 0 when "premium" is missing, and a numeric string such as "99.5" is parsed to 99.5.
			premium = JsonUtils.jsonDouble(result, "premium");
		}
	}

	public String getTradeno() {
		return tradeno;
	}

	public void setTradeno(String tradeno) {
		this.tradeno = tradeno;
	}

	public double getPremium() {
		return premium;
	}

	public void setPremium(double premium) {
		this.premium = premium;
	}

	@Override
	public String toString() {
		return "OrderInsuranceUpdateRsp [tradeno=" + tradeno + ", premium="
				+ premium + "]";
	}

	


}
