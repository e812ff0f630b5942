/*
 * Sets the activity's inputReady flag whenever the code field holds at least one character, then
 * refreshes the pay button; VerifyCodeCallback also calls updatePayButton after it sets formValid.
 */
package com.lorlenor.o2o.android.ui.home.refuel;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入了验证码才能支付
 */
class VerifyCodeWatcher implements TextWatcher {

    private final RefuelCzbVerifyCodeActivity activity;

    VerifyCodeWatcher(RefuelCzbVerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.inputReady = s.length() > 0;
        activity.updatePayButton();
    }
}
