/*
 * Retry for the discover tab's failure panel: a tap hides the panel, shows the web progress bar
 * again and reloads the page.
 */
package com.lorlenor.o2o.android.ui.nearby;

import android.view.View;

/**
 * 加载失败的面板：点击重新加载发现页
 */
class EmptyPanelClickListener implements View.OnClickListener {

    private final NewNearbyFragment fragment;

    EmptyPanelClickListener(NewNearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.emptyPanel.setVisibility(View.GONE);
        fragment.webProgressBar.setVisibility(View.VISIBLE);
        // The progress is reset to 0 so the bar fills from the start as WebChromeClientImpl
        // reports the new load.
        fragment.webProgressBar.setProgress(0);
        fragment.webView.loadUrl(fragment.buildUrl());
    }
}
