/*
 * Click listener for area list rows that keeps no state; the activity's adapter decides what each
 * clicked view means.
 */
package com.lorlenor.o2o.android.ui.city;

import android.view.View;

/**
 * 区县列表的点击，交给列表的 adapter 处理
 */
class AreaClickListener implements View.OnClickListener {
    private final SelectAreaActivity activity;

    AreaClickListener(SelectAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.adapter.onClick(v);
    }
}
