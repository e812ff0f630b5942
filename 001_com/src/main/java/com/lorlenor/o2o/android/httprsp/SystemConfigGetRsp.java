/*
 * Reads a system configuration reply into four values: a csnumber string, two URL strings named
 * for Alipay and WeChat, and an int pui. Each value is copied once in the constructor through
 * JsonUtils, after the object has been passed to BaseSignRsp. The getters and setters only read
 * and replace the fields.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.http.BaseSignRsp;

import org.json.JSONObject;

public class SystemConfigGetRsp extends BaseSignRsp
{
    private String csnumber;
    private String alipayurl;
    private String wechaturl;
    /**
     * Stays 0, like the three strings stay null, when the constructor gets no JSON object.
     */
    private int pui;

    public SystemConfigGetRsp(JSONObject array)
    {
        super(array);

        // Without a JSON object, only the BaseSignRsp part is set up.
        if (array != null)
        {
            csnumber = JsonUtils.jsonString(array, "csnumber");
            alipayurl = JsonUtils.jsonString(array, "alipayurl");
            wechaturl = JsonUtils.jsonString(array, "wechaturl");
            // Read as an int, so a caller comparing it must use int values.
            pui = JsonUtils.jsonInt(array, "pui");
        }
    }

    public String getCsnumber()
    {
        return csnumber;
    }

    public void setCsnumber(String csnumber)
    {
        this.csnumber = csnumber;
    }

    public String getAlipayurl()
    {
        return alipayurl;
    }

    public void setAlipayurl(String alipayurl)
    {
        this.alipayurl = alipayurl;
    }

    public String getWechaturl()
    {
        return wechaturl;
    }

    public void setWechaturl(String wechaturl)
    {
        this.wechaturl = wechaturl;
    }

    public int getPui()
    {
        return pui;
    }

    public void setPui(int pui)
    {
        this.pui = pui;
    }

    @Override
    public String toString()
    {
        return "SystemConfigGetRsp [csnumber=" + csnumber + ", alipayurl=" + alipayurl + ", wechaturl=" + wechaturl
                + ", pui=" + pui + "]";
    }
}
