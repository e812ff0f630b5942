package com.lorlenor.o2o.android.ui.bank.unionpay;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Once 16 digits are typed the card's bank is looked up; fewer hide the bank and keep the add
 * button off.
 */
class CardNumberWatcher implements TextWatcher {

    private final UnPayAddBankCardActivity activity;

    CardNumberWatcher(UnPayAddBankCardActivity activity) {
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
        String number = s.toString().replaceAll(" ", "");
        activity.addButton.setEnabled(false);
        activity.cardInfoView.setVisibility(View.GONE);
        if (number.length() >= 16) {
            activity.queryBankInfo(number);
        }
    }
}
