package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;

/**
 * The group's top bar: its right side opens the group's menu.
 */
class TopBarClickListener implements View.OnClickListener {
    private final XmhzTabGroupActivity activity;

    TopBarClickListener(XmhzTabGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.moreClickListener.onClick(v);
    }
}
