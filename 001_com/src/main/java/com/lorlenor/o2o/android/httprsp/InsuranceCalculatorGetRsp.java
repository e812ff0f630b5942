/*
 * Reads a quote list and a "cid" number from a signed response. Each element of "quotes" becomes
 * one entry built from its name, its total fee and the element itself.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.InsureQuotesEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InsuranceCalculatorGetRsp extends BaseSignRsp{

	/**
	 * Null only when the constructor got a null object; otherwise at least an empty list.
	 */
	private ArrayList<InsureQuotesEntity> quotes = null;

	private int cid = 0;

	public InsuranceCalculatorGetRsp(JSONObject result) {
		
		super(result);
		if(result != null ){
			// 0 when "cid" is missing.
			cid = JsonUtils.jsonInt(result, "cid");
			
			quotes = new ArrayList<InsureQuotesEntity>();
			JSONArray datas = JsonUtils.jsonArray(result, "quotes");
			
			// "quotes" may be absent, e.g. in error responses
			for (int i = 0; datas != null && i < datas.length(); i++) {
				JSONObject data = JsonUtils.jsonArrayGet(datas, i);
				
				String item_name = JsonUtils.jsonString(data, "name");
				String item_value1 = JsonUtils.jsonString(data, "totalfee");
				
				// The whole element is passed along with the two extracted strings; a missing
				// "name" or "totalfee" gives null.
				quotes.add(new InsureQuotesEntity(item_name, item_value1, data));
				
			}
			quotes.trimToSize();
			
		}
		
	}

	public ArrayList<InsureQuotesEntity> getQuotes() {
		return quotes;
	}

	public void setQuotes(ArrayList<InsureQuotesEntity> quotes) {
		this.quotes = quotes;
	}

	

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	@Override
	public String toString() {
		return "InsuranceCalculatorGetRsp [quotes=" + quotes + ", cid=" + cid
				+ "]";
	}
	
}
