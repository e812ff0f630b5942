package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;

/**
 * A tap on a view of the member info form, handled as the form's own taps are.
 */
class PerfectInfoClickListener implements View.OnClickListener {
    private final XmhzPerfectInfoFragment fragment;

    PerfectInfoClickListener(XmhzPerfectInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onClick(v);
    }
}
