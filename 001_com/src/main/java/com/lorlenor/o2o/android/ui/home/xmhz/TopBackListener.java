/*
 * Routes the back arrow through onBackPressed rather than finish, so any back handling of the
 * all-members page also applies to the arrow.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;

/**
 * The all-members page's back arrow.
 */
class TopBackListener implements View.OnClickListener {
    private final XmhzAllMembersActivity activity;

    TopBackListener(XmhzAllMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
