/*
 * Holds the amount and tip of a gained cash red packet, both read from the answer in the
 * constructor and returned unchanged by the getters.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.http.BaseSignRsp;

import org.json.JSONObject;

/**
 * 领取现金红包的返回：金额与提示
 */
public class UserAwardGainRsp extends BaseSignRsp
{
    private int amount = 0;
    private String tip = null;

    public UserAwardGainRsp(JSONObject result)
    {
        super(result);
        amount = JsonUtils.jsonInt(result, "amount");
        tip = JsonUtils.jsonString(result, "tip");
    }

    public int getAmount()
    {
        return amount;
    }

    public String getTip()
    {
        return tip;
    }
}
