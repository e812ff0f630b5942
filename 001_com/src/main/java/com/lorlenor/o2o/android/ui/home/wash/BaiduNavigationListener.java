/*
 * Volley success path of the coordinate conversion: it hides the HUD and hands the JSON reply,
 * with both coordinate pairs, to MapUtils.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import com.android.volley.Response;
import com.lorlenor.o2o.android.ui.common.MapUtils;

import org.json.JSONObject;

/**
 * 坐标转换的应答：以百度坐标打开百度地图导航；转换结果为 0 时用本地换算
 */
class BaiduNavigationListener implements Response.Listener<JSONObject> {

    private final BusinessWashFragment fragment;

    BaiduNavigationListener(BusinessWashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        // The HUD is closed first, so it is gone even if opening the map fails.
        fragment.dismissHUD();
        MapUtils.openBaiduNavigation(fragment.getActivity(), response, fragment.userLatitude, fragment.userLongitude,
                fragment.shopLatitude, fragment.shopLongitude);
    }
}
