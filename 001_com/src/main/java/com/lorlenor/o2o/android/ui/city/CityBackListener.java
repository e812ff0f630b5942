/*
 * Click listener for the city screen's back button; because no result is set before finish(), the
 * caller receives RESULT_CANCELED.
 */
package com.lorlenor.o2o.android.ui.city;

import android.view.View;

/**
 * 返回：关闭选择城市页，不带结果
 */
class CityBackListener implements View.OnClickListener {
    private final SelectCityActivity activity;

    CityBackListener(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
