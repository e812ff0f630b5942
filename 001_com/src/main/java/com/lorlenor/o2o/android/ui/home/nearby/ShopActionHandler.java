/*
 * Connects the shop card adapter to the map page. Navigate opens the map app choice dialog for
 * that shop, and a card click moves the map to that index. The selection is read straight from the
 * page's selectedIndex, so the adapter and the page share one value.
 */
package com.lorlenor.o2o.android.ui.home.nearby;

import com.lorlenor.o2o.android.entity.ExtShopEntity;

/**
 * 网点卡片的操作：导航、查看（地图移到该网点）与当前选中的网点
 */
class ShopActionHandler implements NearbyServeAMapActivity.NearbyShopPagerAdapter.ShopActionListener {

    private final NearbyServeAMapActivity activity;

    ShopActionHandler(NearbyServeAMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNavigate(ExtShopEntity shop) {
        activity.showNavigationDialog(shop);
    }

    @Override
    public void onShopClicked(int selectedIndex) {
        activity.moveToShop(selectedIndex);
    }

    @Override
    public int getSelectedIndex() {
        return activity.selectedIndex;
    }
}
