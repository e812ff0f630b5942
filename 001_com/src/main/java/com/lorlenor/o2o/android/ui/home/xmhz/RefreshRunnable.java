package com.lorlenor.o2o.android.ui.home.xmhz;



/**
 * Once a second the groups' countdowns move on by the time passed (the pause included).
 */
class RefreshRunnable implements Runnable {
    private final XmhzAutoGroupListActivity activity;

    RefreshRunnable(XmhzAutoGroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.nowTime += 1000 + activity.pausedDuration;
        activity.pausedDuration = 0;
        activity.groupAdapter.notifyDataSetChanged();
        activity.handler.postDelayed(this, 1000);
    }
}
