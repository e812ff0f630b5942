package com.lorlenor.o2o.android.ui.home.xmhz;

import com.lorlenor.o2o.android.ui.widget.xmhz.CollapsingFrameLayout;

/**
 * The group's head folded or unfolded: its arrow points the way a tap on the head goes.
 */
class CollapseStatusListener implements CollapsingFrameLayout.OnCollapseListener {
    private final XmhzGroupActivity activity;

    CollapseStatusListener(XmhzGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCollapse(boolean isFull) {
        activity.statusIcon.setRotation(isFull ? 0 : 180);
    }
}
