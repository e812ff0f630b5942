/*
 * Click listener for province list rows that keeps no state; the activity's adapter works out what
 * each clicked view means.
 */
package com.lorlenor.o2o.android.ui.city;

import android.view.View;

/**
 * 省份列表的点击，交给列表的 adapter 处理
 */
class ItemClickListener implements View.OnClickListener {
    private final SelectProvinceActivity activity;

    ItemClickListener(SelectProvinceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.adapter.onClick(v);
    }
}
