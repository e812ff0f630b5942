/*
 * Mirrors page loading into the activity's views. Each progress value sets the bar, which is
 * hidden once it reaches 100, and each page title received replaces the title text.
 * EmptyPanelClickListener shows the bar again for a retry.
 */
package com.lorlenor.o2o.android.ui.base;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页加载进度与标题
 */
class ProgressChromeClient extends WebChromeClient {

    private final BaseJsBridgeWebViewActivity activity;

    ProgressChromeClient(BaseJsBridgeWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        if (newProgress >= 100) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.titleView.setText(title);
    }
}
