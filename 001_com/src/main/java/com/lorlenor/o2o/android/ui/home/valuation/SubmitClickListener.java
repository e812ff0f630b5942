/*
 * Submit button handler that only calls the trade activity's submitValuation; any checks on owner,
 * phone and platforms happen there.
 */
package com.lorlenor.o2o.android.ui.home.valuation;

import android.view.View;

/**
 * “提交”：检查车主、电话与所选平台后提交
 */
class SubmitClickListener implements View.OnClickListener {

    private final ValuationTradeActivity activity;

    SubmitClickListener(ValuationTradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitValuation();
    }
}
