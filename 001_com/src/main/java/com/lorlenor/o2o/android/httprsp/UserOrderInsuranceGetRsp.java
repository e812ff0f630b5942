/*
 * Turns a signed server reply's JSON into a list of insurance order entities. The constructor
 * first hands the whole reply to BaseSignRsp. When the reply is not null, it then reads the
 * "orders" array and builds one InsOrderEntity per element, nesting an InsPolicyEntity built from
 * that element's "policy" object. The list stays null when the reply is null; otherwise it holds
 * one entry per array element, in array order.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.InsOrderEntity;
import com.lorlenor.o2o.android.entity.InsPolicyEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserOrderInsuranceGetRsp extends BaseSignRsp {

    /**
     * Null until a non-null reply is parsed or setOrders is called; getOrders returns the field
     * itself, so every caller works on the same list.
     */
    private ArrayList<InsOrderEntity> orders = null;

    public UserOrderInsuranceGetRsp(JSONObject result) {
        super(result);

        if (result != null) {
            JSONArray datas = JsonUtils.jsonArray(result, "orders");

            orders = new ArrayList<InsOrderEntity>();
            for (int i = 0; i < datas.length(); i++) {
                JSONObject item = JsonUtils.jsonArrayGet(datas, i);
                JSONObject policyDatas = JsonUtils.jsonObject(item, "policy");
                // The policy's total fee is read from the policy object, not from the order item,
                // and is passed to the entity alongside that object.
                InsPolicyEntity policys = new InsPolicyEntity(policyDatas,
                        JsonUtils.jsonDouble(policyDatas, "totalfee"));

                orders.add(new InsOrderEntity(
                        JsonUtils.jsonLong(item, "orderid"),
                        JsonUtils.jsonString(item, "policyholder"),
                        JsonUtils.jsonString(item, "idcard"),
                        JsonUtils.jsonString(item, "inscomp"),
                        JsonUtils.jsonString(item, "licencenumber"),
                        policys,
                        JsonUtils.jsonString(item, "validperiod"),
                        JsonUtils.jsonInt(item, "paychannel"),
                        JsonUtils.jsonString(item, "paydesc"),
                        JsonUtils.jsonDouble(item, "totalpay"),
                        JsonUtils.jsonInt(item, "status"),
                        JsonUtils.jsonString(item, "lstupdatetime"),
                        JsonUtils.jsonInt(item, "isusedcoupon"),
                        JsonUtils.jsonString(item, "activityname"),
                        JsonUtils.jsonInt(item, "coupontype"),
                        JsonUtils.jsonString(item, "couponname"),
                        JsonUtils.jsonDouble(item, "couponmoney"),
                        JsonUtils.jsonString(item, "servicename"),
                        JsonUtils.jsonString(item, "inscomplogo"),
                        JsonUtils.jsonString(item, "insordernumber"),
                        JsonUtils.jsonDouble(item, "fee"),
                        JsonUtils.jsonString(item, "statusdesc")
                         )
                        );
            }
            // Drops spare capacity left over from growth while adding, since nothing here appends
            // to the list after the loop.
            orders.trimToSize();
        }
    }

    public ArrayList<InsOrderEntity> getOrders() {
        return orders;
    }

    public void setOrders(ArrayList<InsOrderEntity> orders) {
        this.orders = orders;
    }

    @Override
    public String toString() {
        return "UserOrderInsuranceGetRsp [orders=" + orders + "]";
    }

}
