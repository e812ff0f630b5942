/*
 * Forwards a pull-to-refresh on the claims home screen to its loadClaims, so each pull starts the
 * claims request again.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import com.lorlenor.o2o.android.ui.widget.XSwipeRefreshLayout;

/**
 * Pulling the claims list down loads it again.
 */
class RefreshListener2 implements XSwipeRefreshLayout.OnRefreshListener {
    private final XmhzClaimsHomeActivity activity;

    RefreshListener2(XmhzClaimsHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadClaims();
    }
}
