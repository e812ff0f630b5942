/*
 * Turns the "policys" array of a signed response into a list of entries, each pairing a discount
 * rate with a pid.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.PolicysEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InsuranceGetDiscountratesRsp extends BaseSignRsp{

	/**
	 * Null only for a null response object; otherwise an empty list when the array is absent.
	 */
	private ArrayList<PolicysEntity> policys = null;

	public InsuranceGetDiscountratesRsp(JSONObject result) {
		super(result);
		if(result != null ){

			policys = new ArrayList<PolicysEntity>();
			JSONArray datas = JsonUtils.jsonArray(result, "policys");
			
			// "policys" may be absent, e.g. in error responses
			for (int i = 0; datas != null && i < datas.length(); i++) {
				JSONObject data = JsonUtils.jsonArrayGet(datas, i);
				
				// Both default to 0 when missing, and the rate also accepts its value as text,
				// such as "0.85" giving 0.85f.
				float item_rate = JsonUtils.jsonFloat(data, "discountrate");
				int item_pid = JsonUtils.jsonInt(data, "pid");
				
				policys.add(new PolicysEntity(item_rate, item_pid));
			}
			
			policys.trimToSize();
			
		}
		
	}

	public ArrayList<PolicysEntity> getPolicys() {
		return policys;
	}

	public void setPolicys(ArrayList<PolicysEntity> policys) {
		this.policys = policys;
	}

	@Override
	public String toString() {
		return "InsuranceCalculatorGetRsp [policys=" + policys + "]";
	}

	
	
}
