/*
 * Volley error listener for the coordinate conversion request: it hides the HUD and still opens
 * Baidu navigation. It passes null for the response, together with the page's home and shop
 * coordinates, in the same call RouteSuccessCallback makes with a response.
 */
package com.lorlenor.o2o.android.ui.home.nearby;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlenor.o2o.android.ui.common.MapUtils;

/**
 * 坐标转换失败：用本地换算的百度坐标导航到网点
 */
class NearbyErrorCallback implements Response.ErrorListener {

    private final NearbyServeAMapActivity activity;

    NearbyErrorCallback(NearbyServeAMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.dismissHUD();
        MapUtils.openBaiduNavigation(activity, null, activity.homeLatitude, activity.homeLongitude,
                activity.shopLatitude, activity.shopLongitude);
    }
}
