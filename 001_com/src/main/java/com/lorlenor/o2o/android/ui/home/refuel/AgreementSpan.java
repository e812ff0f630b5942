/*
 * Link text that opens a fixed web page in the app's web view from the fragment's activity, drawn
 * in link style but without an underline.
 */
package com.lorlenor.o2o.android.ui.home.refuel;

import android.support.v4.app.Fragment;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lorlenor.o2o.android.ui.common.Navigator;

/**
 * 服务说明末尾的协议链接，无下划线
 */
class AgreementSpan extends ClickableSpan {

    private final Fragment fragment;
    private final String url;

    AgreementSpan(RefuelTabCZBFragment fragment) {
        // The bank-card tab uses this fixed agreement page; subclasses pass their own page through
        // the two-argument constructor.
        this(fragment, "http://www.carservice.example/apphtml/license-youka.html");
    }

    AgreementSpan(Fragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Runs after the superclass applies its link styling, so only the underline is turned off.
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        Navigator.startWebView(fragment.getActivity(), url);
    }
}
