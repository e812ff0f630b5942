/*
 * Click listener that passes each click to the pay confirm page's own onClick, so one instance can
 * serve all its controls.
 */
package com.lorlenor.o2o.android.ui.home.pay;

import android.view.View;

/**
 * 支付确认页的点击，交给页面按控件处理
 */
class PayConfirmClickListener implements View.OnClickListener {

    private final PayConfirmActivity activity;

    PayConfirmClickListener(PayConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClick(v);
    }
}
