package com.lorlenor.o2o.android.ui.home.xmhz;



/**
 * Once a second the groups' countdowns move on by the time passed (the pause included); on the claims
 * screen the fast claims' countdowns, every half second.
 */
class RefreshRunnable implements Runnable {
    private final XmhzAutoGroupListActivity activity;

    private XmhzClaimsHomeActivity claims;

    RefreshRunnable(XmhzAutoGroupListActivity activity) {
        this.activity = activity;
    }

    RefreshRunnable(XmhzClaimsHomeActivity claims) {
        this.activity = null;
        this.claims = claims;
    }

    @Override
    public void run() {
        if (claims != null) {
            claims.leftTime += 500 + claims.elapsedSincePause;
            claims.elapsedSincePause = 0;
            claims.adapter.notifyDataSetChanged();
            claims.handler.postDelayed(this, 500);
            return;
        }
        activity.nowTime += 1000 + activity.pausedDuration;
        activity.pausedDuration = 0;
        activity.groupAdapter.notifyDataSetChanged();
        activity.handler.postDelayed(this, 1000);
    }
}
