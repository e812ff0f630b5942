/*
 * Drives the views around a bridged web tab through its loading events: the start shows the
 * progress bar, the finish reveals the page, and an error shows the retry panel.
 */
package com.lorlenor.o2o.android.ui.nearby;

import android.view.View;
import com.lorlenor.o2o.android.ui.widget.XSwipeRefreshLayout;
import com.lorlenor.o2o.android.ui.widget.jsbridge.BridgeWebViewLoadingListener;

/**
 * 网页标签页加载（发现页、互助页）：完成后显示页面并结束下拉刷新，失败时显示重试面板
 */
public class WebViewLoadingListener implements BridgeWebViewLoadingListener {

    private final View progressBar;
    private final XSwipeRefreshLayout swipeRefreshLayout;
    private final View emptyPanel;

    public WebViewLoadingListener(View progressBar, XSwipeRefreshLayout swipeRefreshLayout, View emptyPanel) {
        this.progressBar = progressBar;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.emptyPanel = emptyPanel;
    }

    @Override
    public void onPageStarted(String url) {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The swipe layout is made visible only here, so the page stays hidden until a load finishes;
     * stopping the refresh ends any pull-to-refresh spinner.
     */
    @Override
    public void onPageFinished(String url) {
        progressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * On an error the spinner is stopped and the empty panel is shown over the page; the progress
     * bar is left as it was.
     */
    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        swipeRefreshLayout.setRefreshing(false);
        emptyPanel.setVisibility(View.VISIBLE);
    }
}
