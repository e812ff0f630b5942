/*
 * Builds the brand list from a JSON answer by passing its brands array through Gson.
 */
package com.lorlenor.o2o.android.httprsp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlenor.o2o.android.entity.BrandEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 品牌列表。每个品牌按 BrandEntity 的字段由 Gson 解析，和本地缓存的格式一致。
 */
public class SystemBrandGetRsp extends BaseSignRsp
{
    /**
     * Stays an empty list when no brands array is found, so getBrands does not return null then.
     */
    private ArrayList<BrandEntity> brands = new ArrayList<BrandEntity>();

    public SystemBrandGetRsp(JSONObject result)
    {
        super(result);
        JSONArray datas = JsonUtils.jsonArray(result, "brands");
        if (datas != null)
        {
            // The anonymous TypeToken keeps the BrandEntity element type that erasure would drop.
            brands = new Gson().fromJson(datas.toString(), new TypeToken<ArrayList<BrandEntity>>() {
            }.getType());
        }
    }

    public ArrayList<BrandEntity> getBrands()
    {
        return brands;
    }
}
