/*
 * Clickable span for the payment terms text that only removes the underline; clicking it does
 * nothing.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 《支付服务协议》：显示为灰色，无下划线，点击不跳转
 */
class PayTermsSpan extends ClickableSpan {

    PayTermsSpan(InsuranceOrderPayActivity activity) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Without a call to super, ClickableSpan's link color is not applied, so the span keeps
        // the surrounding paint color.
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
    }
}
