/*
 * Opens the shop map with no shop given, unlike NavClickListener, which passes the shop it shows.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import android.view.View;

import com.lorlenor.o2o.android.ui.common.UIHelper;

/**
 * 美容页的地图键：附近商户的地图
 */
class BeautyMapClickListener implements View.OnClickListener {

    private final BeautyActivity activity;

    BeautyMapClickListener(BeautyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the context is passed, so no single shop is picked out.
        UIHelper.showBusinessMap(activity);
    }
}
