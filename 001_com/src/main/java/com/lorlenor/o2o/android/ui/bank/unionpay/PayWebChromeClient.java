/*
 * Feeds each loading-progress value the WebView reports, from 0 to 100, straight into the
 * activity's progress bar.
 */
package com.lorlenor.o2o.android.ui.bank.unionpay;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The progress bar follows the page's loading.
 */
class PayWebChromeClient extends WebChromeClient {

    private final UnPayWebViewActivity activity;

    PayWebChromeClient(UnPayWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
    }
}
