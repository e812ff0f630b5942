/*
 * Parses one page of the user's coupons from a signed reply, along with the server's paging
 * values. The constructor fills the coupon list from the "coupons" array. It then reads "nextpage"
 * and "type" from the top level and sets hasMoreData from the page size.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.CouponEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserResourcesCouponGetRsp extends BaseSignRsp {

    /**
     * Starts true and is cleared when a parsed page has fewer than 10 coupons; nextpage does not
     * affect it.
     */
    private boolean hasMoreData = true;
    /**
     * Null only when the reply is null; otherwise it holds one entry per array element, in order.
     */
    private ArrayList<CouponEntity> coupons;
    /**
     * The page to ask for next, 0 when this was the last; type is the coupon type of the page.
     */
    private int nextpage;
    private int type;

    public UserResourcesCouponGetRsp(JSONObject result) {
        super(result);

        if (result != null) {
            coupons = new ArrayList<CouponEntity>();

            JSONArray datas = JsonUtils.jsonArray(result, "coupons");
            // If the array lookup yields null, the loop runs zero times and the list stays empty
            // rather than null.
            for (int i = 0; (datas != null) && (i < datas.length()); i++) {
                JSONObject item = JsonUtils.jsonArrayGet(datas, i);

                coupons.add(new CouponEntity(
                        JsonUtils.jsonInt(item, "cid"),
                        JsonUtils.jsonString(item, "name"),
                        JsonUtils.jsonDouble(item, "amount"),
                        JsonUtils.jsonString(item, "description"),
                        JsonUtils.jsonInt(item, "used"),
                        JsonUtils.jsonInt(item, "valid"),
                        JsonUtils.jsonString(item, "validsince"),
                        JsonUtils.jsonString(item, "validthrough"),
                        JsonUtils.jsonInt(item, "type"),
                        JsonUtils.jsonInt(item, "isshareble"),
                        JsonUtils.jsonString(item, "subname"),
                        JsonUtils.jsonString(item, "rgb"),
                        JsonUtils.jsonString(item, "logo")
                        ));
            }
            coupons.trimToSize();
            nextpage = JsonUtils.jsonInt(result, "nextpage");
            type = JsonUtils.jsonInt(result, "type");

            // With 10 as the threshold, 10 coupons keep hasMoreData true and 9 clear it; nextpage
            // is read from the server separately and may not agree with this flag.
            if (coupons.size() < 10) {
                hasMoreData = false;
            }
        }
    }

    public boolean isHasMoreData() {
        return hasMoreData;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    public ArrayList<CouponEntity> getCoupons() {
        return coupons;
    }

    public void setCoupons(ArrayList<CouponEntity> coupons) {
        this.coupons = coupons;
    }

    @Override
    public String toString() {
        return "UserResourcesCouponGetRsp [coupons=" + coupons + "]";
    }


    public int getNextpage() {
        return nextpage;
    }

    public int getType() {
        return type;
    }
}
