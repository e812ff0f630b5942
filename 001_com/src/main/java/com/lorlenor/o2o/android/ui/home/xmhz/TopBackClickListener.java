package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;

/**
 * The title bar's back arrow: as the back key.
 */
class TopBackClickListener implements View.OnClickListener {
    private final XmhzPerfectInfoActivity activity;

    TopBackClickListener(XmhzPerfectInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
