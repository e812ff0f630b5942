/*
 * Camera animation callback used when locating fails: once the animation finishes, the map moves
 * to the shop at index 0; a cancelled animation moves nothing.
 */
package com.lorlenor.o2o.android.ui.home.nearby;

import com.amap.api.maps.AMap;

/**
 * 定位失败时缩放完成：地图移到第一个网点
 */
class FallbackCameraCallback implements AMap.CancelableCallback {

    private final NearbyServeAMapActivity activity;

    FallbackCameraCallback(NearbyServeAMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.moveToShop(0);
    }

    @Override
    public void onCancel() {
    }
}
