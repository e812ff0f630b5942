/*
 * Dialog item listener for choosing a map app: the chosen index picks a name from appNames, and
 * the page then navigates to the stored shop with that app.
 */
package com.lorlenor.o2o.android.ui.home.nearby;

import android.content.DialogInterface;

import com.lorlenor.o2o.android.entity.ExtShopEntity;

/**
 * 选定地图 app 后导航到该网点
 */
class NavigationAppClickListener implements DialogInterface.OnClickListener {

    private final NearbyServeAMapActivity activity;
    private final String[] appNames;
    private final ExtShopEntity shop;

    NavigationAppClickListener(NearbyServeAMapActivity activity, String[] appNames, ExtShopEntity shop) {
        this.activity = activity;
        this.appNames = appNames;
        this.shop = shop;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which must be a valid index into appNames, so the dialog items must be built from the
        // same array in the same order.
        activity.navigateWithApp(appNames[which], shop);
    }
}
