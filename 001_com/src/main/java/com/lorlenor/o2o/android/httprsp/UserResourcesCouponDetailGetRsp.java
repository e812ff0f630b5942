/*
 * Builds one coupon detail entity from the "detail" object of a signed reply, including its list
 * of usage guide lines. The constructor first reads the "useguide" array into strings. It then
 * passes them to CouponDetailEntity together with the detail's name, description, validity bounds
 * and subname.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.CouponDetailEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserResourcesCouponDetailGetRsp extends BaseSignRsp {

    /**
     * Stays null when the reply is null.
     */
    private CouponDetailEntity detailEntity;

    public UserResourcesCouponDetailGetRsp(JSONObject result) {
        super(result);
        if (result != null) {
            JSONObject detailObject = JsonUtils.jsonObject(result, "detail");
            ArrayList<String> guides = new ArrayList<String>();
            JSONArray guidesArray = JsonUtils.jsonArray(detailObject, "useguide");
            for (int i = 0; i < guidesArray.length(); i++) {
                try {
                    // Each guide element is kept in its toString form, so a non-string element
                    // such as a number becomes its text; an element whose read throws is printed
                    // and left out, so the list can be shorter than the array.
                    guides.add(guidesArray.get(i).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            guides.trimToSize();
            detailEntity = new CouponDetailEntity(
                    JsonUtils.jsonString(detailObject, "name"),
                    JsonUtils.jsonString(detailObject, "description"),
                    JsonUtils.jsonString(detailObject, "validsince"),
                    JsonUtils.jsonString(detailObject, "validthrough"),
                    JsonUtils.jsonString(detailObject, "subname"),
                    guides
                    );

        }

    }

    public CouponDetailEntity getDetailEntity() {
        return detailEntity;
    }

    public void setDetailEntity(CouponDetailEntity detailEntity) {
        this.detailEntity = detailEntity;
    }

    @Override
    public String toString() {
        return "UserResourcesCouponDetailGetRsp{" + "detailEntity=" + detailEntity + '}';
    }
}
