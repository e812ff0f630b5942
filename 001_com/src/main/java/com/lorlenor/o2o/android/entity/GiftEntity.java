/*
 * Builds a gift from a JSON object: its name and one GiftCouponsEntity per element of the
 * "coupons" array, read through JsonUtils helpers.
 */
package com.lorlenor.o2o.android.entity;

import com.lorlenor.o2o.android.httprsp.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftEntity {
	 private String name = null;
	 private ArrayList<GiftCouponsEntity> coupons = null;
	 
	 public GiftEntity(JSONObject object) {
		 // A null object leaves name and coupons null, so getCoupons can return null.
		 if (object != null) {
			 name = JsonUtils.jsonString(object, "name");
			 coupons = new ArrayList<GiftCouponsEntity>();
			 
			 JSONArray datas = JsonUtils.jsonArray(object, "coupons");
			 for (int i = 0; i < datas.length(); i++) {
				 JSONObject item = JsonUtils.jsonArrayGet(datas, i);
				 // Each item passes its "couponname" and "leftamount" values to the two-argument
				 // constructor.
				 GiftCouponsEntity entity = new GiftCouponsEntity(JsonUtils.jsonString(item, "couponname"), 
						 JsonUtils.jsonInt(item, "leftamount"));
				 coupons.add(entity);
			 }
			 // Shrinks the list's capacity to its size once all items are in.
			 coupons.trimToSize();
		 }
	 }
	 
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public ArrayList<GiftCouponsEntity> getCoupons() {
		return coupons;
	}
	public void setCoupons(ArrayList<GiftCouponsEntity> coupons) {
		this.coupons = coupons;
	}

	@Override
	public String toString() {
		return "GiftEntity [name=" + name + ", coupons=" + coupons + "]";
	}
	
}
