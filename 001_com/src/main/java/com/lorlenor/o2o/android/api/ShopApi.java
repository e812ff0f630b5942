package com.lorlenor.o2o.android.api;

import android.content.Context;

import com.lorlenor.o2o.android.entity.InsOrderEntity;
import com.lorlenor.o2o.android.entity.OtherOrderEntity;
import com.lorlenor.o2o.android.entity.ServiceOrderEntity;
import com.lorlenor.o2o.android.http.AsyncHttpClient;
import com.lorlenor.o2o.android.httprsp.BaseSignRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONObject;

import org.apache.http.Header;

/**
 * 新版订单、商户接口，结果交给 ListCallback 或 ApiCallback。与 InsuranceApi 同一协议。
 */
public class ShopApi {
    private static final AsyncHttpClient mClient = new AsyncHttpClient();

    /**
     * 列表结果：成功时交出列表，失败时交出错误提示
     */
    public interface ListCallback<T> {
        void onSuccess(List<T> list);

        void onFail(String err);
    }

    public static void loadServiceOrders(Context context, long lastid, ListCallback<ServiceOrderEntity> callback) {
        ServiceApi.getServiceOrders(context, lastid, new ListApiCallback<ServiceOrderEntity>(callback));
    }

    public static void loadInsOrders(Context context, ListCallback<InsOrderEntity> callback) {
        ServiceApi.getInsuranceOrders(context, new ListApiCallback<InsOrderEntity>(callback));
    }

    public static void loadOtherOrders(Context context, long lastid, ListCallback<OtherOrderEntity> callback) {
        InsuranceApi.getOtherOrders(context, lastid, new ListApiCallback<OtherOrderEntity>(callback));
    }

    /**
     * 商户加盟申请
     */
    public static void applyShopJoin(Context context, String phone, String province, String city, String district,
                                     String name, ApiCallback<BaseSignRsp> callback) {
        InsuranceApi.applyBusinessJoin(context, phone, province, city, district, name, callback);
    }

    private static class ListApiCallback<T> extends ApiCallback<ArrayList<T>> {
        private final ListCallback<T> callback;

        ListApiCallback(ListCallback<T> callback) {
            this.callback = callback;
        }

        @Override
        public void onDone(ApiResult result, ArrayList<T> data) {
            if (data != null) {
                callback.onSuccess(data);
            } else {
                callback.onFail(result.msg);
            }
        }
    }

    /**
     * 品牌 brandid 的车系及其车型
     */
    public static void getCarSeries(Context context, int brandid, final JsonResponseHandler handler) {
        JSONObject params = new JSONObject();
        params.put("bid", brandid);
        mClient.postSign(context, HTTPServer.BASE_URL + "/system/series/v2/get", 0, params, false,
                new InsuranceApi.RawRspHandler() {
                    @Override
                    public void onSignSuccess(int statusCode, Header[] headers, com.lorlenor.o2o.android.http.BaseSignRsp response) {
                        handler.processResponse(statusCode, json);
                    }

                    @Override
                    public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
                        handler.processResponse(statusCode, null);
                    }
                });
    }
}
