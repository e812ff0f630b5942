package com.lorlenor.o2o.android.ui.home.xmhz;



/**
 * Once a second: the time the home list has been open (the pause included) moves the groups' countdowns on.
 */
class AutoScrollTask implements Runnable {
    private final XmhzHomeActivity activity;

    AutoScrollTask(XmhzHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.elapsedTime += 1000 + activity.pauseTime;
        activity.pauseTime = 0;
        activity.homeAdapter.notifyDataSetChanged();
        activity.handler.postDelayed(this, 1000);
    }
}
