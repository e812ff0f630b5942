/*
 * Handler for the skip-payment choice on the progress page; it finishes that activity and does
 * nothing else.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import android.view.View;

/**
 * 暂不支付：关闭进度页
 */
class AbandonClickListener implements View.OnClickListener {

    private final ViolationStateActivity activity;

    AbandonClickListener(ViolationStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
