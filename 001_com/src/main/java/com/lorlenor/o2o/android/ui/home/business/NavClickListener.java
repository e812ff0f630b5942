/*
 * Tapping the address row opens the merchant map with the activity's shopEntity, read at tap time,
 * so the map gets whatever that field holds when the user taps.
 */
package com.lorlenor.o2o.android.ui.home.business;

import android.view.View;

import com.lorlenor.o2o.android.ui.base.BaseBusinessDetailTopView;
import com.lorlenor.o2o.android.ui.common.UIHelper;

/**
 * 点地址：商户在地图上的位置与导航
 */
class NavClickListener implements BaseBusinessDetailTopView.NavListener {

    private final BusinessDetailsActivity activity;

    NavClickListener(BusinessDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void navLayoutOnClickListener(View v) {
        UIHelper.showBusinessMap(activity, activity.shopEntity);
    }
}
