/*
 * Delegates to a fresh TipClickListener, so this view opens the same guide page as the button
 * without sharing any state with it.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;

/**
 * Same as the "新手必点" button.
 */
class TipTouchListener implements View.OnClickListener {
    private final XmhzAutoGroupListActivity activity;

    TipTouchListener(XmhzAutoGroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new TipClickListener(activity).onClick(v);
    }
}
