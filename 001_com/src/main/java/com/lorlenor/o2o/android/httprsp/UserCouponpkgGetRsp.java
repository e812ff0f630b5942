/*
 * Turns a coupon package reply into a list of GiftEntity objects. Each element of the "packages"
 * array is handed whole to the GiftEntity constructor, which reads its own fields. This class only
 * collects the entities in reply order.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.GiftEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserCouponpkgGetRsp extends BaseSignRsp
{
    /**
     * Filled from the "packages" key despite its name. Stays null when the constructor gets no
     * JSON object.
     */
    private ArrayList<GiftEntity> coupons = null;

    public UserCouponpkgGetRsp(JSONObject array)
    {
        super(array);

        if (array != null)
        {
            coupons = new ArrayList<GiftEntity>();
            JSONArray datas = JsonUtils.jsonArray(array, "packages");

            for (int i = 0; i < datas.length(); i++)
            {
                JSONObject item = JsonUtils.jsonArrayGet(datas, i);
                // Parsing of each package lives in GiftEntity, so a change to the package fields
                // belongs there.
                GiftEntity entity = new GiftEntity(item);

                coupons.add(entity);
            }

            coupons.trimToSize();
        }
    }

    public ArrayList<GiftEntity> getCoupons()
    {
        return coupons;
    }

    public void setCoupons(ArrayList<GiftEntity> coupons)
    {
        this.coupons = coupons;
    }

    @Override
    public String toString()
    {
        return "UserCouponpkgGetRsp [coupons=" + coupons + "]";
    }
}
