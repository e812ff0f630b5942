/*
 * Volley success listener for the coordinate conversion request: it hides the HUD and opens Baidu
 * navigation from home to shop. It hands MapUtils the JSON reply together with the page's original
 * home and shop coordinates.
 */
package com.lorlenor.o2o.android.ui.home.nearby;

import com.android.volley.Response;
import com.lorlenor.o2o.android.ui.common.MapUtils;

import org.json.JSONObject;

/**
 * 路线的起点与终点已转成百度坐标：百度地图导航到网点
 */
class RouteSuccessCallback implements Response.Listener<JSONObject> {

    private final NearbyServeAMapActivity activity;

    RouteSuccessCallback(NearbyServeAMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.dismissHUD();
        MapUtils.openBaiduNavigation(activity, response, activity.homeLatitude, activity.homeLongitude,
                activity.shopLatitude, activity.shopLongitude);
    }
}
