/*
 * Records a Umeng analytics event each time the card-number field on the add-card screen is
 * clicked; it changes no screen state.
 */
package com.lorlenor.o2o.android.ui.home.refuel;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 点击卡号输入框（统计）
 */
class CardNumberClickListener implements View.OnClickListener {

    private final RefuelAddCardActivity activity;

    CardNumberClickListener(RefuelAddCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "rp504-3");
    }
}
