/*
 * Builds the parameters for each order list and passes the path, the list key "orders" and a Gson
 * list type to InsuranceApi.list, which sends the request and delivers the parsed list to the
 * callback.
 */
package com.lorlenor.o2o.android.api;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.lorlenor.o2o.android.entity.InsOrderEntity;
import com.lorlenor.o2o.android.entity.ServiceOrderEntity;

import java.util.ArrayList;

import net.minidev.json.JSONObject;

/**
 * 新版订单接口：养护（洗车）订单与保险订单。与 InsuranceApi 同一协议。
 */
public class ServiceApi {

    /**
     * 养护订单，订单 lastid 之后的一页（0 为第一页）
     */
    public static void getServiceOrders(Context context, long lastid, ApiCallback<ArrayList<ServiceOrderEntity>> callback) {
        JSONObject params = new JSONObject();
        params.put("lastid", lastid);
        // The anonymous TypeToken subclass keeps the generic element type, which a plain class
        // literal would erase.
        InsuranceApi.list(context, "/user/order/service/v3/get", params, "orders", new TypeToken<ArrayList<ServiceOrderEntity>>() {
        }.getType(), callback);
    }

    /**
     * 保险订单（全部）
     */
    public static void getInsuranceOrders(Context context, ApiCallback<ArrayList<InsOrderEntity>> callback) {
        InsuranceApi.list(context, "/user/order/insurance/get", new JSONObject(), "orders", new TypeToken<ArrayList<InsOrderEntity>>() {
        }.getType(), callback);
    }
}
