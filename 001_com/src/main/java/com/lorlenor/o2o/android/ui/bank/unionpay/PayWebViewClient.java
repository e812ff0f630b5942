package com.lorlenor.o2o.android.ui.bank.unionpay;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The bank's pages open in the same view; the progress bar goes once a page is loaded.
 */
class PayWebViewClient extends WebViewClient {

    private final UnPayWebViewActivity activity;

    PayWebViewClient(UnPayWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(View.GONE);
    }
}
