package com.lorlenor.o2o.android.ui.bank.unionpay;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.entity.BankCardEntity;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * The bank of the number typed: shown, and the card can be added; an unknown number is told.
 */
class BankInfoCallback extends ApiCallback<BankCardEntity> {

    private final UnPayAddBankCardActivity activity;

    BankInfoCallback(UnPayAddBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, BankCardEntity card) {
        if (card == null) {
            ToastUtils.show(result.msg);
            return;
        }
        activity.showBankInfo(card.getIssuebank() + " " + card.getCardtypename(), card.getBanklogo());
        activity.addButton.setEnabled(true);
    }
}
