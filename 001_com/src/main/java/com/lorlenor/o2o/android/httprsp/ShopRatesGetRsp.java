/*
 * Turns a shop rating reply into a list of RateEntity objects, the server's total count and a flag
 * telling whether another page may exist. Every value is read through JsonUtils, and there is no
 * JSONException handling here. The time of each rating is widened to long before the entity is
 * built. The flag is set from the size of the list once the loop ends.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.RateEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopRatesGetRsp extends BaseSignRsp
{
    private ArrayList<RateEntity> rates = null;
    private boolean hasMoreData = true;
    /**
     * Copied from "totalnumber". It is independent of how many rates this page holds.
     */
    private int totalNumber;

    public ShopRatesGetRsp(JSONObject array)
    {
        super(array);

        if (array != null)
        {
            rates = new ArrayList<RateEntity>();

            totalNumber = JsonUtils.jsonInt(array, "totalnumber");
            JSONArray datas = JsonUtils.jsonArray(array, "rates");
            for (int i = 0; i < datas.length(); i++)
            {
                JSONObject item = JsonUtils.jsonArrayGet(datas, i);
                // The time is taken as a raw object because a JSON whole number may be held as an
                // Integer or as a Long.
                Object time = JsonUtils.jsonJavaObject(item, "time");

                // Stays 0 when the time is null or is neither Long nor Integer, for example a
                // Double.
                long temp = 0;

                if (time != null && time instanceof Long)
                {
                    temp = (Long) time;
                } else if (time != null && time instanceof Integer)
                {
                    temp = (Integer) time;
                }

                // Arguments must stay in the order of the RateEntity constructor: nickname,
                // avatar, rate, comment, time, servicename.
                rates.add(new RateEntity(JsonUtils.jsonString(item, "nickname"), JsonUtils.jsonString(item, "avatar"),
                        JsonUtils.jsonInt(item, "rate"), JsonUtils.jsonString(item, "comment"), temp, JsonUtils
                                .jsonString(item, "servicename")));
            }

            rates.trimToSize();

            // Fewer than 10 rates marks the last page. For example, 4 rates clear the flag and 10
            // keep it true. A null input leaves the flag true.
            if (rates.size() < 10)
                hasMoreData = false;
        }
    }

    public boolean isHasMoreData()
    {
        return hasMoreData;
    }

    public void setHasMoreData(boolean hasMoreData)
    {
        this.hasMoreData = hasMoreData;
    }

    public int getTotalNumber()
    {
        return totalNumber;
    }

    public void setTotalNumber(int totalNumber)
    {
        this.totalNumber = totalNumber;
    }

    public ArrayList<RateEntity> getRates()
    {
        return rates;
    }

    public void setRates(ArrayList<RateEntity> rates)
    {
        this.rates = rates;
    }

    @Override
    public String toString()
    {
        return "ShopRatesGetRsp [totalNumber=" + totalNumber + ", rates=" + rates + "]";
    }

}
