/*
 * Maps the bridge web view's load events onto activity views; the three callbacks keep no state of
 * their own and only touch activity fields.
 */
package com.lorlenor.o2o.android.ui.base;

import android.view.View;
import com.lorlenor.o2o.android.ui.widget.jsbridge.BridgeWebViewLoadingListener;

/**
 * 网页加载：进度条，能后退时显示“关闭”，失败时显示重试面板
 */
class WebViewLoadingListener implements BridgeWebViewLoadingListener {

    private final BaseJsBridgeWebViewActivity activity;

    WebViewLoadingListener(BaseJsBridgeWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(String url) {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(String url) {
        activity.progressBar.setVisibility(View.GONE);
        // Rechecked after every finished load, so the close button follows whether the web view
        // has history to go back to.
        activity.setBackVisible(activity.webView.canGoBack());
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        activity.emptyPanel.setVisibility(View.VISIBLE);
    }
}
