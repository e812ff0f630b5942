/*
 * Builds the startup advert list from the "adverts" array, one entry per element, after the base
 * class parses the status fields.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.AdvertsEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppstartAdpicGetRsp extends BaseSignRsp{

	private ArrayList<AdvertsEntity> adverts = null;

	public AppstartAdpicGetRsp(JSONObject result) {
		super(result);
		JSONArray datas;
		
		if(result != null){
			try {
				// getJSONArray throws when the key is missing, so a response without "adverts"
				// leaves the list null rather than empty.
				datas = result.getJSONArray("adverts");

				this.adverts = new ArrayList<AdvertsEntity>();

				for (int i = 0; i < datas.length(); i++) {

					JSONObject data = (JSONObject) datas.get(i);
					
					// "pic" and "fullscreen" are required and throw if absent, while the three
					// times and the weight fall back to 0 through JsonUtils.
					this.adverts.add(new AdvertsEntity(
							data.getString("pic"),
							data.getInt("fullscreen"),
							JsonUtils.jsonLong(data, "staytime"),
							JsonUtils.jsonLong(data, "starttime"),
							JsonUtils.jsonLong(data, "endtime"),
							JsonUtils.jsonInt(data, "weight")
							));
				}
				
				adverts.trimToSize();

			} catch (JSONException e) {
				e.printStackTrace();
				// Also drops entries already added, so one bad element leaves null.
				adverts = null;
			}
		}
	}

	public ArrayList<AdvertsEntity> getAdverts() {
		return adverts;
	}

	public void setAdverts(ArrayList<AdvertsEntity> adverts) {
		this.adverts = adverts;
	}

	@Override
	public String toString() {
		return "AppstartAdpicGetRsp [adverts=" + adverts + "]";
	}

	
	
}
