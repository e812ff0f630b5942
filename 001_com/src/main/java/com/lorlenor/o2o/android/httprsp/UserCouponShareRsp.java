/*
 * Holds a coupon share's title, body and link, each read from the answer in the constructor and
 * returned as is by the getters.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.http.BaseSignRsp;

import org.json.JSONObject;

/**
 * 分享优惠券的内容：标题、正文、链接
 */
public class UserCouponShareRsp extends BaseSignRsp
{
    private String title = null;
    private String content = null;
    private String linkurl = null;

    public UserCouponShareRsp(JSONObject result)
    {
        super(result);
        // The three reads do not depend on each other, so a missing key affects only its own
        // field.
        title = JsonUtils.jsonString(result, "title");
        content = JsonUtils.jsonString(result, "content");
        linkurl = JsonUtils.jsonString(result, "linkurl");
    }

    public String getTitle()
    {
        return title;
    }

    public String getContent()
    {
        return content;
    }

    public String getLinkurl()
    {
        return linkurl;
    }
}
