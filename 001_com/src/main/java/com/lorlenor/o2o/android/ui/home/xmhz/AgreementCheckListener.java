package com.lorlenor.o2o.android.ui.home.xmhz;

import android.widget.CompoundButton;

/**
 * The join button works only while the agreement is accepted.
 */
class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final XmhzGroupInfoActivity activity;

    AgreementCheckListener(XmhzGroupInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.joinButton.setEnabled(isChecked);
    }
}
