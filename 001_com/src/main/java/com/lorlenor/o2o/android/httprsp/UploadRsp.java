/*
 * Keeps only the first address of the answer's urls array; any further addresses are dropped.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.http.BaseSignRsp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件上传的返回：urls 为上传后文件的地址列表
 */
public class UploadRsp extends BaseSignRsp
{
    private String firsturl = null;

    public UploadRsp(JSONObject result)
    {
        super(result);
        JSONArray urls = JsonUtils.jsonArray(result, "urls");
        // An empty or absent array leaves firsturl null, and a getString failure is printed and
        // also leaves it null.
        if (urls != null && urls.length() > 0)
        {
            try
            {
                firsturl = urls.getString(0);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    public String getFirstUrls()
    {
        return firsturl;
    }
}
