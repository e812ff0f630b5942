package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;

/**
 * A tap handled as the car list's own: the member info without a chosen car.
 */
class CarSelectClickListener implements View.OnClickListener {
    private final XmhzCarSelectFragment fragment;

    CarSelectClickListener(XmhzCarSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onClick(v);
    }
}
