/*
 * Holds a list of result entities and a tip string, with accessors and a toString that prints the
 * list through each entity's toString and the tip in quotes. It has the same two fields as
 * InsuranceResultInfoRsp but is a separate type, so neither can be assigned to the other.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.InsuranceResultEntity;

import java.util.ArrayList;

public class InsuranceResultInfoForIDRsp extends BaseSignRsp {
	private ArrayList<InsuranceResultEntity> premiumlist;
	private String tip;

	public ArrayList<InsuranceResultEntity> getPremiumlist() {
		return premiumlist;
	}

	public void setPremiumlist(ArrayList<InsuranceResultEntity> premiumlist) {
		this.premiumlist = premiumlist;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	@Override
	public String toString() {
		return "InsuranceResultInfoForIDRsp{" +
				"premiumlist=" + premiumlist +
				", tip='" + tip + '\'' +
				'}';
	}
}
