/*
 * Keeps the login token read from the answer's token key in the constructor; getToken returns it
 * unchanged.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.http.BaseSignRsp;

import org.json.JSONObject;

/**
 * 获取登录令牌的返回
 */
public class TokenGetRsp extends BaseSignRsp
{
    private String token = null;

    public TokenGetRsp(JSONObject result)
    {
        super(result);
        token = JsonUtils.jsonString(result, "token");
    }

    public String getToken()
    {
        return token;
    }
}
