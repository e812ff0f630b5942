/*
 * Opens Baidu map navigation once coordinates are converted, after removing the waiting indicator;
 * it passes the four converted values in array order.
 */
package com.lorlenor.o2o.android.ui.base;

import com.lorlenor.o2o.android.api.ShopApi;
import com.lorlenor.o2o.android.ui.common.MapHelper;

/**
 * 百度导航：用换算后的坐标打开百度地图
 */
class LocationCallback implements ShopApi.BaiduNavigationListener {

    private final BaseJsBridgeWebViewActivity activity;

    LocationCallback(BaseJsBridgeWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConverted(double[] points) {
        activity.dismissHUD();
        MapHelper.navBaiduMapNet(activity, points[0], points[1], points[2], points[3], "");
    }
}
