/*
 * Back button of the service dialog: it steps the dialog's WebView back one page and does nothing
 * when there is no history.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.view.View;

/**
 * 返回键：网页后退一页
 */
class LoadInfoCallback implements View.OnClickListener {

    private final InsuranceServiceDialogFragment fragment;

    LoadInfoCallback(InsuranceServiceDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.webView.canGoBack()) {
            fragment.webView.goBack();
        }
    }
}
