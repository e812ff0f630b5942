package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;

/**
 * Back button of the cost items: closes the screen.
 */
class TopBackClickListener2 implements View.OnClickListener {
    private final XmhzSelectCategoryActivity activity;

    TopBackClickListener2(XmhzSelectCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
