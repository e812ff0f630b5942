package com.lorlenor.o2o.android.ui.city;

import android.view.View;

/**
 * 返回：关闭选择省份页，不带结果
 */
class BackClickListener implements View.OnClickListener {
    private final SelectProvinceActivity activity;

    BackClickListener(SelectProvinceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
