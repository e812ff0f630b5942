/*
 * Copies the user's avatar, nickname, sex, birthday and phone from the answer in the constructor;
 * the getters return them as read.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.http.BaseSignRsp;

import org.json.JSONObject;

/**
 * 用户基本信息，birthday 形如 yyyyMMdd
 */
public class UserBasicinfoGetRsp extends BaseSignRsp
{
    private String avatar = null;
    private String nickname = null;
    /**
     * sex is kept as the raw int from the answer; no mapping to a label is done here.
     */
    private int sex = 0;
    private String birthday = null;
    private String phone = null;

    public UserBasicinfoGetRsp(JSONObject result)
    {
        super(result);
        avatar = JsonUtils.jsonString(result, "avatar");
        nickname = JsonUtils.jsonString(result, "nickname");
        sex = JsonUtils.jsonInt(result, "sex");
        // birthday stays a string and is not parsed, so a malformed value reaches callers as is.
        birthday = JsonUtils.jsonString(result, "birthday");
        phone = JsonUtils.jsonString(result, "phone");
    }

    public String getAvatar()
    {
        return avatar;
    }

    public String getNickname()
    {
        return nickname;
    }

    public int getSex()
    {
        return sex;
    }

    public String getBirthday()
    {
        return birthday;
    }

    public String getPhone()
    {
        return phone;
    }
}
