/*
 * Clickable span for the insurance clause text on the pay page: it draws without an underline, and
 * a click opens the agreement URL through UIHelper.showWebActivity.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lorlenor.o2o.android.ui.common.KeyHelper;
import com.lorlenor.o2o.android.ui.common.UIHelper;

/**
 * 《保险条款说明》：打开协议页面
 */
class InsuranceClauseSpan extends ClickableSpan {

    private final InsuranceOrderPayActivity activity;

    InsuranceClauseSpan(InsuranceOrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Overriding without calling super skips ClickableSpan's default styling, so the span also
        // keeps the surrounding paint color instead of the link color.
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        UIHelper.showWebActivity(activity, KeyHelper.URLKey.AGREEMENT_URL);
    }
}
