/*
 * Keeps the carid the answer gives for a newly added car; it is read once in the constructor.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.http.BaseSignRsp;

import org.json.JSONObject;

/**
 * 添加爱车的返回：新车的 carid
 */
public class UserCarAddRsp extends BaseSignRsp
{
    private int carid = 0;

    public UserCarAddRsp(JSONObject result)
    {
        super(result);
        carid = JsonUtils.jsonInt(result, "carid");
    }

    public int getCarid()
    {
        return carid;
    }
}
