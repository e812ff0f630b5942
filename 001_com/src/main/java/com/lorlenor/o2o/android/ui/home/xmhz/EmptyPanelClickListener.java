package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;

/**
 * The retry panel of the web tab loads the page again.
 */
class EmptyPanelClickListener implements View.OnClickListener {
    private final XmhzFragment fragment;

    EmptyPanelClickListener(XmhzFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.emptyPanel.setVisibility(View.GONE);
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.webView.loadUrl(fragment.buildUrl());
    }
}
