/*
 * Reads the series names of one brand from the answer's series array into a list of strings.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.http.BaseSignRsp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 某品牌下的车系名称列表
 */
public class SystemSeriesGetRsp extends BaseSignRsp
{
    private ArrayList<String> series = null;

    public SystemSeriesGetRsp(JSONObject result)
    {
        super(result);

        // A null answer leaves series null; any other answer gives a list, which is empty when no
        // series array is found.
        if (result != null)
        {
            series = new ArrayList<String>();
            JSONArray datas = JsonUtils.jsonArray(result, "series");
            for (int i = 0; datas != null && i < datas.length(); i++)
            {
                series.add(datas.optString(i));
            }
        }
    }

    public ArrayList<String> getSeries()
    {
        return series;
    }
}
