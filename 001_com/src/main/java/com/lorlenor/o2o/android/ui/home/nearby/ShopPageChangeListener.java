/*
 * Pager listener: when a different card is selected, it marks the move as selection-driven,
 * highlights that shop's marker and moves the map there.
 */
package com.lorlenor.o2o.android.ui.home.nearby;

import android.support.v4.view.ViewPager;

/**
 * 翻到一张网点卡片：选中它的 Marker，地图移到该网点
 */
class ShopPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final NearbyServeAMapActivity activity;

    ShopPageChangeListener(NearbyServeAMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        if (position != activity.selectedIndex) {
            // Set before the move so that MapRefreshTask skips its search after this camera move
            // and the shop list is not replaced.
            activity.markerTapped = true;
            activity.updateMarkers(position, false);
            activity.moveToShop(position);
        }
    }
}
