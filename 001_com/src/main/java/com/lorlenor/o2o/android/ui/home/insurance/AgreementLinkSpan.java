/*
 * Makes the agreement text clickable on the pay page, opening the order's license URL in the web
 * activity; the URL is read from orderEntity at click time.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lorlenor.o2o.android.ui.base.BaseX5WebActivity;

/**
 * 订单附带的协议（license）：打开协议地址
 */
class AgreementLinkSpan extends ClickableSpan {

    private final InsuranceOrderPayActivity activity;

    AgreementLinkSpan(InsuranceOrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so the text keeps its own colour and gets no underline.
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        BaseX5WebActivity.start(activity, activity.orderEntity.getLicenseurl());
    }
}
