package com.lorlenor.o2o.android.api;

import android.content.Context;

import com.lorlenor.o2o.android.httprsp.CityInfoGetRsp;
import com.lorlenor.o2o.android.httprsp.UserCityInfoGetByLicenseNumberRsp;
import com.lorlenor.o2o.android.httprsp.ViolationQueryRsp;

import net.minidev.json.JSONObject;

/**
 * 新版商户、违章等接口；与 InsuranceApi 同一协议，应答按 Gson 解析后交给 ApiCallback
 */
public class ShopApi {

    /**
     * 违章查询城市的要求（需发动机号、车架号及位数）；不认识的城市不带 cityinfo
     */
    public static void getViolationCityInfo(Context context, String province, String city,
            ApiCallback<CityInfoGetRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("province", province);
        params.put("city", city);
        InsuranceApi.post(context, "/violation/cityinfo/get", params, false, CityInfoGetRsp.class, callback);
    }

    /**
     * 查询车辆违章
     * @param engineno 发动机号
     * @param classno 车架号
     */
    public static void getViolations(Context context, String citycode, String licencenumber, String engineno,
            String classno, long carid, ApiCallback<ViolationQueryRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("citycode", citycode);
        params.put("licencenumber", licencenumber);
        params.put("engineno", engineno);
        params.put("classno", classno);
        params.put("carid", carid);
        InsuranceApi.post(context, "/violation/query", params, true, ViolationQueryRsp.class, callback);
    }

    /**
     * 按车牌取车辆所在城市的查询要求与车辆已存的发动机号、车架号
     */
    public static void getViolationCityInfoByLicenseNumber(Context context, String licencenumber,
            ApiCallback<UserCityInfoGetByLicenseNumberRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("licencenumber", licencenumber);
        InsuranceApi.post(context, "/user/violation/cityinfo/get/by-licensenumber", params, true,
                UserCityInfoGetByLicenseNumberRsp.class, callback);
    }
}
