/*
 * Runnable that searches for shops near the map's current centre, except after a move caused by a
 * marker or card selection: then it clears markerTapped and skips this one search.
 */
package com.lorlenor.o2o.android.ui.home.nearby;

/**
 * 地图停止移动后搜索新中心附近的服务网点；点 Marker 引起的移动不重新搜索
 */
class MapRefreshTask implements Runnable {

    private final NearbyServeAMapActivity activity;

    MapRefreshTask(NearbyServeAMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.markerTapped) {
            activity.markerTapped = false;
            return;
        }
        // Longitude comes first in this call.
        activity.requestNearbyShops(activity.centerLongitude, activity.centerLatitude);
    }
}
