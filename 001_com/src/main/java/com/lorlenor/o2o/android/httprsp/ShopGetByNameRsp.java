/*
 * Turns a shop search reply into a list of ShopEntity objects and a flag telling whether another
 * page may exist. The constructor reads the "shops" array and builds one entity per element from
 * its fields. Any JSONException while doing so drops the whole list to null rather than keeping a
 * partial one. The flag is then set from the size of the list.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.ShopEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopGetByNameRsp extends BaseSignRsp
{
    private ArrayList<ShopEntity> shops = null;
    /**
     * Starts true, so a null input or a failed parse leaves it true.
     */
    private boolean hasMoreData = true;

    public ShopGetByNameRsp(JSONObject array)
    {
        super(array);

        if (array != null)
        {
            try
            {
                JSONArray datas = array.getJSONArray("shops");

                shops = new ArrayList<ShopEntity>();

                for (int i = 0; i < datas.length(); i++)
                {
                    JSONObject item = datas.getJSONObject(i);
                    // The org.json get methods throw when a key is missing or has the wrong type,
                    // so one incomplete shop aborts the whole list. Only abcbanksupport and pics
                    // are read through JsonUtils.
                    shops.add(new ShopEntity(item.getString("shopid"), item.getString("name"), (float) item
                            .getDouble("rate"), item.getString("address"), item.getDouble("longitude"), item
                            .getDouble("latitude"), item.getString("phone"), item.getString("openhour"), item
                            .getString("closehour"), item.getLong("txnumber"),
                            JsonUtils.jsonInt(item, "abcbanksupport"), JsonUtils.jsonArray(item, "pics"), item
                                    .getJSONArray("services")));
                }

                shops.trimToSize();
            } catch (JSONException e)
            {
                shops = null;
                e.printStackTrace();
            }

            // A page with fewer than 10 shops counts as the last one. For example, 7 shops clear
            // the flag, while 10 shops keep it true.
            if (shops != null && shops.size() < 10)
            {
                hasMoreData = false;
            }
        }
    }

    public ArrayList<ShopEntity> getShops()
    {
        return shops;
    }

    public boolean isHasMoreData()
    {
        return hasMoreData;
    }

    public void setShops(ArrayList<ShopEntity> shops)
    {
        this.shops = shops;
    }
}
