/*
 * Shows every service: it sets the activity flag, hides the more text and refreshes the service
 * list.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import android.view.View;

/**
 * “更多”：列出全部服务
 */
class MoreServicesListener implements View.OnClickListener {

    private final BusinessDetailsActivity activity;

    MoreServicesListener(BusinessDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Set before the refresh so the adapter sees it when it recounts rows.
        activity.showAllServices = true;
        activity.serviceMoreText.setVisibility(View.GONE);
        activity.serviceAdapter.notifyDataSetChanged();
    }
}
