/*
 * Mirrors the agreement checkbox onto the join button of the join-group demand screen: the button
 * is enabled exactly while the box is checked.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.widget.CompoundButton;

/**
 * Next step works only while the agreement is accepted.
 */
class AgreeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final XmhzJoinGroupDemandActivity activity;

    AgreeCheckedListener(XmhzJoinGroupDemandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.joinButton.setEnabled(isChecked);
    }
}
