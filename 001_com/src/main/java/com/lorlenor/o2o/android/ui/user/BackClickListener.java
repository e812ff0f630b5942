/*
 * Click listener that finishes the activity it was given, closing that screen.
 */
package com.lorlenor.o2o.android.ui.user;

import android.app.Activity;
import android.view.View;

/**
 * Closes the screen.
 */
public class BackClickListener implements View.OnClickListener {

    private final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
