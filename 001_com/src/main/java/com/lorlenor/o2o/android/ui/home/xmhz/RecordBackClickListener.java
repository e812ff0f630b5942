/*
 * Finishes the activity it was given when the view is tapped, so the claim records screen closes
 * and nothing else runs.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.app.Activity;
import android.view.View;

/**
 * Back on the claim records: closes them.
 */
class RecordBackClickListener implements View.OnClickListener {
    private final Activity activity;

    RecordBackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
