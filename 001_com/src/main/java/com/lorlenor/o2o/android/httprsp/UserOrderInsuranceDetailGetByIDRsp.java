/*
 * Reads one insurance order from the "order" object of a reply into an InsOrderEntity. The nested
 * "policy" object is first built into an InsPolicyEntity. The constructor receives both that
 * object and its "totalfee", read separately. The policy entity is then passed with the order's
 * other fields, all read through JsonUtils, to the InsOrderEntity constructor. Only a getter
 * exposes the result.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.InsOrderEntity;
import com.lorlenor.o2o.android.entity.InsPolicyEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;

import org.json.JSONObject;

public class UserOrderInsuranceDetailGetByIDRsp extends BaseSignRsp {

    /**
     * Stays null when the constructor gets no JSON object.
     */
    private InsOrderEntity orderEntity;

    public UserOrderInsuranceDetailGetByIDRsp(JSONObject array) {
        super(array);

        if (array != null) {
            JSONObject item = JsonUtils.jsonObject(array, "order");

            JSONObject policyDatas = JsonUtils.jsonObject(item, "policy");
            // The policy entity must be built first, because the order entity takes it as an
            // argument.
            InsPolicyEntity policys = new InsPolicyEntity(policyDatas, JsonUtils
                    .jsonDouble(policyDatas, "totalfee"));

            // Arguments are positional and must follow the InsOrderEntity constructor. orderid is
            // read as a long, while paychannel, status, isusedcoupon and coupontype are ints.
            // totalpay, couponmoney and fee are doubles, and the remaining values are strings.
            orderEntity = new InsOrderEntity(JsonUtils.jsonLong(item, "orderid"), JsonUtils
                    .jsonString(item, "policyholder"), JsonUtils.jsonString(item, "idcard"), JsonUtils
                    .jsonString(item, "inscomp"), JsonUtils.jsonString(item, "licencenumber"), policys,
                    JsonUtils.jsonString(item, "validperiod"), JsonUtils.jsonInt(item, "paychannel"), JsonUtils
                    .jsonString(item, "paydesc"), JsonUtils.jsonDouble(item, "totalpay"), JsonUtils.jsonInt(
                    item, "status"), JsonUtils.jsonString(item, "lstupdatetime"), JsonUtils.jsonInt(item,
                    "isusedcoupon"), JsonUtils.jsonString(item, "activityname"), JsonUtils.jsonInt(item,
                    "coupontype"), JsonUtils.jsonString(item, "couponname"), JsonUtils.jsonDouble(item,
                    "couponmoney"), JsonUtils.jsonString(item, "servicename"), JsonUtils.jsonString(item,
                    "inscomplogo"), JsonUtils.jsonString(item, "insordernumber"), JsonUtils.jsonDouble(
                    item, "fee"), JsonUtils.jsonString(item, "statusdesc"));
        }
    }

    public InsOrderEntity getOrderEntity() {
        return orderEntity;
    }

    @Override
    public String toString() {
        return "UserOrderInsuranceDetailGetByIDRsp" + "{orderEntity=" + orderEntity
                + '}';
    }
}
