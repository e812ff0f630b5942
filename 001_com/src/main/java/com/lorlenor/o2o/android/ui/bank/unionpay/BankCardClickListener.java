package com.lorlenor.o2o.android.ui.bank.unionpay;

import android.view.View;

import com.lorlenor.o2o.android.entity.BankCardEntity;

/**
 * A card of the list becomes the card to pay with, and the list closes.
 */
class BankCardClickListener implements View.OnClickListener {

    private final UnPayVerificationActivity activity;
    private final BankCardEntity card;

    BankCardClickListener(UnPayVerificationActivity activity, BankCardEntity card) {
        this.activity = activity;
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        activity.showBankCard(card);
        activity.unionPayCardList.setExpanded(false);
    }
}
