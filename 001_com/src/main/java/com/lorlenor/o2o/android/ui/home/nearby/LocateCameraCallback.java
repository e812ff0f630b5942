/*
 * Camera animation callback for the located position: once the zoom finishes, it moves the camera
 * to the stored coordinates. A cancelled animation moves nothing.
 */
package com.lorlenor.o2o.android.ui.home.nearby;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

/**
 * 定位后缩放完成：地图移到所在位置（随后搜索附近网点）
 */
class LocateCameraCallback implements AMap.CancelableCallback {

    private final NearbyServeAMapActivity activity;
    private final LatLng latLng;

    LocateCameraCallback(NearbyServeAMapActivity activity, LatLng latLng) {
        this.activity = activity;
        this.latLng = latLng;
    }

    @Override
    public void onFinish() {
        // moveCameraTo takes latitude first.
        activity.moveCameraTo(latLng.latitude, latLng.longitude);
    }

    @Override
    public void onCancel() {
    }
}
