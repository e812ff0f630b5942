/*
 * Enables the pay button once the code field holds at least four characters, and records that
 * state in the activity's buttonEnabled.
 */
package com.lorlenor.o2o.android.ui.bank.unionpay;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Paying is possible once a code of at least 4 digits is typed.
 */
class CodeTextWatcher implements TextWatcher {

    private final UnPayVerificationActivity activity;

    CodeTextWatcher(UnPayVerificationActivity activity) {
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
        // Counts any characters, not only digits: 3 keeps the button off and 4 turns it on.
        activity.buttonEnabled = s.length() >= 4;
        activity.payButton.setEnabled(activity.buttonEnabled);
    }
}
