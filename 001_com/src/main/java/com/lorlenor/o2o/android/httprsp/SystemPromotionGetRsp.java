/*
 * Turns a promotion reply into a list of PromotionEntity objects. The constructor walks the
 * "promotions" array and reads pic, desc and link with the throwing org.json getters. It reads
 * validstart, validend and weight through JsonUtils. Any JSONException leaves the list null
 * instead of partly filled.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.PromotionEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemPromotionGetRsp extends BaseSignRsp
{
    private ArrayList<PromotionEntity> promotions = null;

    public SystemPromotionGetRsp(JSONObject array)
    {
        super(array);

        if (array != null)
        {
            try
            {
                JSONArray datas = array.getJSONArray("promotions");

                promotions = new ArrayList<PromotionEntity>();

                for (int i = 0; i < datas.length(); i++)
                {
                    // Each element must be a JSON object. Another type raises ClassCastException,
                    // which the JSONException handler below does not catch.
                    JSONObject item = (JSONObject) datas.get(i);

                    promotions.add(new PromotionEntity(item.getString("pic"), item.getString("desc"), item
                            .getString("link"), JsonUtils.jsonString(item, "validstart"), JsonUtils.jsonString(item,
                            "validend"), JsonUtils.jsonInt(item, "weight")));
                }

                // Trims the list's spare capacity, because the list is not grown after parsing.
                promotions.trimToSize();

            } catch (JSONException e)
            {
                e.printStackTrace();
                // Discards every promotion already read, so callers see either the full list or
                // null.
                promotions = null;
            }

        }
    }

    public ArrayList<PromotionEntity> getPromotions()
    {
        return promotions;
    }

    public void setPromotions(ArrayList<PromotionEntity> promotions)
    {
        this.promotions = promotions;
    }

    @Override
    public String toString()
    {
        return "SystemPromotionGet [promotions=" + promotions + "]";
    }

}
