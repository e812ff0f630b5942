/*
 * Sends the guide's start button home by casting the fragment's host, looked up at click time, to
 * GuidePagesActivity.
 */
package com.lorlenor.o2o.android.ui;

import android.view.View;

/**
 * The start button on the guide goes home.
 */
class WelcomeStartClickListener implements View.OnClickListener {

    private final GuidePagesActivity.ProductTourFragment fragment;

    WelcomeStartClickListener(GuidePagesActivity.ProductTourFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((GuidePagesActivity) fragment.getActivity()).goHome();
    }
}
