/*
 * A WebViewClient for the fragment's agreement web view that keeps navigation inside the view and
 * toggles a back icon.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

/**
 * 协议网页：链接在本页内打开，可以后退时显示返回键
 */
class CheckedChangeListener extends WebViewClient {

    private final InsuranceServiceDialogFragment fragment;
    private final ImageView backView;

    CheckedChangeListener(InsuranceServiceDialogFragment fragment, ImageView backView) {
        this.fragment = fragment;
        this.backView = backView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL in the same view and returning true stops the link from being handed to
        // another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Checked after each page load: if there is history the back icon shows; if not it is made
        // invisible but keeps its space.
        backView.setVisibility(fragment.webView.canGoBack() ? View.VISIBLE : View.INVISIBLE);
    }
}
