package com.lorlenor.o2o.android.ui.home.xmhz;

import android.widget.CompoundButton;

import com.lorlenor.o2o.android.ui.common.EventTracker;

/**
 * The choice to have the compulsory insurance and vehicle tax bought along, as the form's 6th event.
 */
class InsBuyCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final XmhzPerfectInfoFragment fragment;

    InsBuyCheckedChangeListener(XmhzPerfectInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        EventTracker.trackPerfectInfoEvent(fragment.getActivity(), "6");
    }
}
