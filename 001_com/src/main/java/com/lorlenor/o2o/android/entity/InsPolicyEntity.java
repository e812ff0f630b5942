/*
 * Holds a policy's coverages and total fee. Both constructors parse a JSON object's coverages
 * array into CoveragesEntity items built from each entry's name, value and pid. The one-argument
 * constructor leaves totalfee at 0.0. The two-argument one, which InsOrderEntity uses when reading
 * back from a Parcel, also sets it.
 */
package com.lorlenor.o2o.android.entity;

import com.lorlenor.o2o.android.httprsp.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InsPolicyEntity {

	private ArrayList<CoveragesEntity> coverages = null;
	private double totalfee;

	public InsPolicyEntity(JSONObject jsopolicy) {
		JSONArray jsoarr = JsonUtils
				.jsonArray(jsopolicy, "coverages");
		coverages = new ArrayList<CoveragesEntity>();
		for (int j = 0; j < jsoarr.length(); j++) {
			JSONObject childData = JsonUtils.jsonArrayGet(jsoarr, j);
			coverages.add(new CoveragesEntity(JsonUtils.jsonString(childData,
					"name"), JsonUtils.jsonString(childData,
					"value"), JsonUtils.jsonInt(childData,
					"pid")));
		}
		// Shrinks the backing array to the parsed count.
		coverages.trimToSize();
	}

	public InsPolicyEntity(JSONObject jsopolicy, double totalfee) {
		JSONArray jsoarr = JsonUtils
				.jsonArray(jsopolicy, "coverages");
		coverages = new ArrayList<CoveragesEntity>();
		for (int j = 0; j < jsoarr.length(); j++) {
			JSONObject childData = JsonUtils.jsonArrayGet(jsoarr, j);
			coverages.add(new CoveragesEntity(JsonUtils.jsonString(childData,
					"name"), JsonUtils.jsonString(childData,
					"value"), JsonUtils.jsonInt(childData,
					"pid")));
		}
		// totalfee is set after parsing and does not depend on the JSON.
		coverages.trimToSize();
		this.totalfee = totalfee;
	}

	/**
	 * Returns the live list, so a caller's changes show up in this policy and in any Parcel
	 * written from an order holding it.
	 */
	public ArrayList<CoveragesEntity> getCoverages() {
		return coverages;
	}

	public void setConverages(ArrayList<CoveragesEntity> coverages) {
		this.coverages = coverages;
	}

	public double getTotalfee() {
		return totalfee;
	}

	public void setTotalfee(double totalfee) {
		this.totalfee = totalfee;
	}

	/* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "InsPolicyEntity{" +
                "totalfee=" + totalfee +
                ", coverages=" + coverages +
                '}';
    }
}
