/*
 * Click listener for the area screen's back button; because no result is set before finish(), the
 * caller receives RESULT_CANCELED.
 */
package com.lorlenor.o2o.android.ui.city;

import android.view.View;

/**
 * 返回：关闭选择区县页，不带结果
 */
class AreaBackListener implements View.OnClickListener {
    private final SelectAreaActivity activity;

    AreaBackListener(SelectAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
