/*
 * Handles the nearby shop search response. On success it records where the search was centred,
 * replaces the shop list, selects the first shop or none, redraws the markers and refreshes the
 * card pager. A failure shows the response's error message, and completion does nothing.
 */
package com.lorlenor.o2o.android.ui.home.nearby;

import com.lorlenor.o2o.android.api.RspHandler;
import com.lorlenor.o2o.android.httprsp.BaseRsp;
import com.lorlenor.o2o.android.httprsp.ExtShopRsp;

/**
 * 地图中心附近的网点：换上新的 Marker 与卡片，第一个为选中
 */
class NearbyShopsCallback extends RspHandler {

    private final NearbyServeAMapActivity activity;
    private final double longitude;
    private final double latitude;

    NearbyShopsCallback(NearbyServeAMapActivity activity, double longitude, double latitude) {
        this.activity = activity;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    protected void onSuccess(BaseRsp response) {
        // The coordinates come from the request, not the reply, so the last-position fields mark
        // where the search was centred.
        activity.lastLongitude = longitude;
        activity.lastLatitude = latitude;
        activity.shopList = ((ExtShopRsp) response).getExtshops();
        // For example, three shops give index 0; a null or empty list gives -1, meaning no
        // selection.
        activity.selectedIndex = activity.shopList == null || activity.shopList.isEmpty() ? -1 : 0;
        activity.updateMarkers(activity.selectedIndex, true);
        activity.refreshPager();
    }

    @Override
    protected void onFailure(BaseRsp baseRsp, int errcode, String desc) {
        baseRsp.showErrorMessage();
    }

    @Override
    protected void onComplete() {
    }
}
