/*
 * Mirrors the web view's load progress in the fragment's progress bar.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The web tab's progress bar follows the page's loading.
 */
class ProgressWebChromeClient extends WebChromeClient {
    private final XmhzFragment fragment;

    ProgressWebChromeClient(XmhzFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        fragment.progressBar.setProgress(newProgress);
        // The bar stays visible below 100 and hides at 100 or more: 40 shows the bar at 40, and
        // 100 hides it.
        fragment.progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }
}
