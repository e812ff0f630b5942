package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;

/**
 * Retry of the cost items after a failed load.
 */
class CostInfoRetryClickListener implements View.OnClickListener {
    private final XmhzSelectCategoryActivity activity;

    CostInfoRetryClickListener(XmhzSelectCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadingLayout.showLoading();
        activity.loadCostInfo();
    }
}
