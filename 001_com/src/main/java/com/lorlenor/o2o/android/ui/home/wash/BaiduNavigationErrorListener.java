/*
 * Volley error path of the coordinate conversion: it hides the progress HUD and opens navigation
 * with a null response.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlenor.o2o.android.ui.common.MapUtils;

/**
 * 坐标转换失败：用本地换算的百度坐标打开百度地图导航
 */
class BaiduNavigationErrorListener implements Response.ErrorListener {

    private final BusinessWashFragment fragment;

    BaiduNavigationErrorListener(BusinessWashFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Coordinates are read from the fragment when the error arrives, not when the request was
     * made.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.dismissHUD();
        // Null in place of a response sends MapUtils down its local conversion path.
        MapUtils.openBaiduNavigation(fragment.getActivity(), null, fragment.userLatitude, fragment.userLongitude,
                fragment.shopLatitude, fragment.shopLongitude);
    }
}
