/*
 * Sends a Umeng analytics event when the confirm-card-number field on the add-card screen is
 * clicked; its event id is separate from the first field's.
 */
package com.lorlenor.o2o.android.ui.home.refuel;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 点击确认卡号输入框（统计）
 */
class ConfirmNumberClickListener implements View.OnClickListener {

    private final RefuelAddCardActivity activity;

    ConfirmNumberClickListener(RefuelAddCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "rp504-4");
    }
}
