/*
 * Copies the version, update notes, download link and mandatory flag out of the answer's JSON
 * once, in the constructor; the getters only return them.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.http.BaseSignRsp;

import org.json.JSONObject;

/**
 * 客户端版本信息：最新版本号、更新说明、下载地址，mandatory 为 1 时强制更新
 */
public class SystemVersionGetRsp extends BaseSignRsp
{
    private String version = null;
    private String updateinfo = null;
    private String link = null;
    private int mandatory = 0;

    public SystemVersionGetRsp(JSONObject result)
    {
        super(result);
        // Each assignment overwrites the field's initial value with what JsonUtils returns, so
        // those initial values never reach a getter.
        version = JsonUtils.jsonString(result, "version");
        updateinfo = JsonUtils.jsonString(result, "updateinfo");
        link = JsonUtils.jsonString(result, "link");
        mandatory = JsonUtils.jsonInt(result, "mandatory");
    }

    public String getVersion()
    {
        return version;
    }

    public String getUpdateinfo()
    {
        return updateinfo;
    }

    public String getLink()
    {
        return link;
    }

    public int getMandatory()
    {
        return mandatory;
    }
}
