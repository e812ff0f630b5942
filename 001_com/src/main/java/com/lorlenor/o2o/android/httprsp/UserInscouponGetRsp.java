/*
 * Turns a coupon reply into a list of CouponEntity objects, one per element of the "coupons"
 * array, in reply order. Every field of each coupon is read through JsonUtils and passed
 * positionally to the CouponEntity constructor. The list is then trimmed.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.CouponEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserInscouponGetRsp extends BaseSignRsp
{
    /**
     * Stays null when the constructor gets no JSON object.
     */
    private ArrayList<CouponEntity> userCouponList = null;

    public UserInscouponGetRsp(JSONObject array)
    {
        super(array);

        if (array != null)
        {
            userCouponList = new ArrayList<CouponEntity>();

            JSONArray coupons = JsonUtils.jsonArray(array, "coupons");

            for (int i = 0; i < coupons.length(); i++)
            {
                JSONObject item = JsonUtils.jsonArrayGet(coupons, i);

                // Arguments are positional and must follow the CouponEntity constructor. Several
                // neighbours share a type: used, valid, type and isshareble are all ints, and
                // validsince and validthrough are both strings. A swapped pair would still
                // compile.
                userCouponList.add(new CouponEntity(JsonUtils.jsonInt(item, "cid"), JsonUtils.jsonString(item, "name"),
                        JsonUtils.jsonDouble(item, "amount"), JsonUtils.jsonString(item, "description"), JsonUtils
                                .jsonInt(item, "used"), JsonUtils.jsonInt(item, "valid"), JsonUtils.jsonString(item,
                                "validsince"), JsonUtils.jsonString(item, "validthrough"), JsonUtils.jsonInt(item,
                                "type"), JsonUtils.jsonInt(item, "isshareble"), JsonUtils.jsonString(item, "subname"),
                        JsonUtils.jsonString(item, "rgb"), JsonUtils.jsonString(item, "logo")));
            }

            userCouponList.trimToSize();

        }
    }

    public ArrayList<CouponEntity> getUserCouponList()
    {
        return userCouponList;
    }

    public void setUserCouponList(ArrayList<CouponEntity> userCouponList)
    {
        this.userCouponList = userCouponList;
    }

    @Override
    public String toString()
    {
        // Returns only what BaseSignRsp.toString gives. This class adds no coupon details to the
        // text.
        return super.toString();
    }
}
