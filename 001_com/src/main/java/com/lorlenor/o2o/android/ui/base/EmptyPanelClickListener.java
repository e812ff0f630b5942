/*
 * Retries a failed load. It hides the error panel, shows the progress bar reset to zero so
 * ProgressChromeClient can fill it again, and reloads the activity's stored url.
 */
package com.lorlenor.o2o.android.ui.base;

import android.view.View;

/**
 * 加载失败的面板：点击重新加载
 */
class EmptyPanelClickListener implements View.OnClickListener {

    private final BaseJsBridgeWebViewActivity activity;

    EmptyPanelClickListener(BaseJsBridgeWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.emptyPanel.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.progressBar.setProgress(0);
        activity.webView.loadUrl(activity.url);
    }
}
