/*
 * Reads all five values in the constructor regardless of leftday, so the values that belong to the
 * other case hold whatever JsonUtils returns for an absent key.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.http.BaseSignRsp;

import org.json.JSONObject;

/**
 * 现金红包活动参与情况：leftday 为 0 时带 total、tip，否则带 amount
 */
public class UserAwardCheckRsp extends BaseSignRsp
{
    private int leftday = 0;
    private int isused = 0;
    private int total = 0;
    private String tip = null;
    private int amount = 0;

    public UserAwardCheckRsp(JSONObject result)
    {
        super(result);
        // Each read is independent of the others, so reordering these lines changes nothing.
        leftday = JsonUtils.jsonInt(result, "leftday");
        isused = JsonUtils.jsonInt(result, "isused");
        total = JsonUtils.jsonInt(result, "total");
        tip = JsonUtils.jsonString(result, "tip");
        amount = JsonUtils.jsonInt(result, "amount");
    }

    public int getLeftday()
    {
        return leftday;
    }

    public int getIsused()
    {
        return isused;
    }

    public int getTotal()
    {
        return total;
    }

    public String getTip()
    {
        return tip;
    }

    public int getAmount()
    {
        return amount;
    }
}
