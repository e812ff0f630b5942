/*
 * Retries the invite info request from the error view.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;

/**
 * Loads the invitation again.
 */
class InviteRetry implements View.OnClickListener {
    private final XmhzInviteActivity activity;

    InviteRetry(XmhzInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The loading state comes first, so the error view is replaced while the request runs.
        activity.loadingLayout.showLoading();
        activity.loadInviteInfo();
    }
}
