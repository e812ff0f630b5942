/*
 * Click listener for city list rows that keeps no state; the activity's adapter works out what
 * each clicked view means.
 */
package com.lorlenor.o2o.android.ui.city;

import android.view.View;

/**
 * 城市列表的点击，交给列表的 adapter 处理
 */
class CityClickListener implements View.OnClickListener {
    private final SelectCityActivity activity;

    CityClickListener(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.adapter.onClick(v);
    }
}
