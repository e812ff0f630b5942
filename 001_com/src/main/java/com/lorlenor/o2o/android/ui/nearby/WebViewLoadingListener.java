package com.lorlenor.o2o.android.ui.nearby;

import android.view.View;
import com.lorlenor.o2o.android.ui.widget.jsbridge.BridgeWebViewLoadingListener;

/**
 * 发现页加载：完成后显示页面并结束下拉刷新，失败时显示重试面板
 */
class WebViewLoadingListener implements BridgeWebViewLoadingListener {

    private final NewNearbyFragment fragment;

    WebViewLoadingListener(NewNearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageStarted(String url) {
        fragment.webProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(String url) {
        fragment.webProgressBar.setVisibility(View.GONE);
        fragment.swipeRefreshLayout.setVisibility(View.VISIBLE);
        fragment.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        fragment.swipeRefreshLayout.setRefreshing(false);
        fragment.emptyPanel.setVisibility(View.VISIBLE);
    }
}
