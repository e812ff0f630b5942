package com.lorlenor.o2o.android.ui.home.xmhz;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the guide's links in its own web view.
 */
class GuideWebViewClient extends WebViewClient {

    GuideWebViewClient(XmhzGuideActivity activity) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
