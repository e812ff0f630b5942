package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;
import com.lorlenor.o2o.android.ui.widget.jsbridge.BridgeWebViewLoadingListener;

/**
 * The web tab's page: once loaded it shows and pull-to-refresh ends; a failure shows the retry panel.
 */
class WebViewLoadingListener implements BridgeWebViewLoadingListener {
    private final XmhzFragment fragment;

    WebViewLoadingListener(XmhzFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageStarted(String url) {
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(String url) {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.swipeRefreshLayout.setVisibility(View.VISIBLE);
        fragment.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        fragment.swipeRefreshLayout.setRefreshing(false);
        fragment.emptyPanel.setVisibility(View.VISIBLE);
    }
}
