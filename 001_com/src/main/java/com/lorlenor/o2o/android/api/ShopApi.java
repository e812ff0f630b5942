package com.lorlenor.o2o.android.api;

import android.content.Context;

import com.lorlenor.o2o.android.http.JsonHttpResponseHandler;
import com.lorlenor.o2o.android.httprsp.BaseSignRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.common.MapHelper;

import net.minidev.json.JSONObject;

import org.apache.http.Header;

/**
 * 新版商户、导航、分享接口。与 HTTPServer 同一协议，会话（token、skey）即 HTTPServer 的会话。
 */
public class ShopApi {

    /** 百度导航：起点与终点换成百度坐标后的 [起点纬度, 起点经度, 终点纬度, 终点经度] */
    public interface BaiduNavigationListener {
        void onConverted(double[] points);
    }

    /** 百度导航：坐标换算失败 */
    public interface BaiduNavigationErrorListener {
        void onConvertFailed();
    }

    public static void setToken(String token) {
        HTTPServer.setToken(token);
    }

    public static void setSkey(String skey) {
        HTTPServer.setSKey(skey);
    }

    /**
     * 把起点与终点（高德坐标）换成百度坐标，供百度地图导航
     */
    public static void requestBaiduNavigation(double latitude, double longitude, double destLatitude,
            double destLongitude, final BaiduNavigationListener listener, final BaiduNavigationErrorListener errorListener) {
        HTTPServer.ConvertAmap2BaiduMap(latitude, longitude, destLatitude, destLongitude, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                double[] points = MapHelper.parseLatLng(response);
                if (points[0] == 0.0 || points[1] == 0.0 || points[2] == 0.0 || points[3] == 0.0) {
                    errorListener.onConvertFailed();
                } else {
                    listener.onConverted(points);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, com.lorlenor.o2o.android.http.BaseSignRsp response,
                    Throwable error) {
                errorListener.onConvertFailed();
            }
        });
    }

    /**
     * 分享成功后上报页面的推广渠道
     */
    public static void requestShareChannel(Context context, String channel, ApiCallback<BaseSignRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("channel", channel);
        InsuranceApi.post(context, "/share/channel", params, true, BaseSignRsp.class, callback);
    }
}
