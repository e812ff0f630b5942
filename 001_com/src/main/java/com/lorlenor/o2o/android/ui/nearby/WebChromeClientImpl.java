/*
 * Reports the discover page's load progress to the fragment's web progress bar, and hides the bar
 * once loading completes.
 */
package com.lorlenor.o2o.android.ui.nearby;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 发现页的加载进度
 */
class WebChromeClientImpl extends WebChromeClient {

    private final NewNearbyFragment fragment;

    WebChromeClientImpl(NewNearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        fragment.webProgressBar.setProgress(newProgress);
        // A value of 100 or more counts as done; the bar stays hidden until something such as
        // EmptyPanelClickListener shows it again.
        if (newProgress >= 100) {
            fragment.webProgressBar.setVisibility(View.GONE);
        }
    }
}
