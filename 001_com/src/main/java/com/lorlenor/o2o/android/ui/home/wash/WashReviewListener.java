/*
 * Opens the review submission screen for the activity's current order when tapped; the order is
 * read at click time and passed with the fixed argument 1.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import android.view.View;

import com.lorlenor.o2o.android.ui.common.UIHelper;

/**
 * “去评价”：评价该订单
 */
class WashReviewListener implements View.OnClickListener {

    private final WashOrderDetailActivity activity;

    WashReviewListener(WashOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UIHelper.showSubmitReview(activity, activity.order, 1);
    }
}
