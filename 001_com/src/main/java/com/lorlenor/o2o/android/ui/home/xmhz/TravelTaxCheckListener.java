package com.lorlenor.o2o.android.ui.home.xmhz;

import android.widget.CompoundButton;

import com.lorlenor.o2o.android.ui.common.EventLogger;

/**
 * The compulsory insurance / vehicle tax box: the choice is logged; it is sent with the submit.
 */
class TravelTaxCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final XmhzSelectCategoryActivity activity;

    TravelTaxCheckListener(XmhzSelectCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        EventLogger.logEvent(activity, isChecked ? "0011" : "0012");
    }
}
