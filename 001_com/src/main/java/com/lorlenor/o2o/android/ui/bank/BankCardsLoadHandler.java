/*
 * Applies the card-list load result to BankCardsActivity's shared fields and views; a null list
 * means failure and shows the load error.
 */
package com.lorlenor.o2o.android.ui.bank;

import android.view.View;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.entity.BankCardEntity;

import java.util.ArrayList;

/**
 * The user's cards: the list, or the empty view when there is none; a failure shows the error.
 */
class BankCardsLoadHandler extends ApiCallback<ArrayList<BankCardEntity>> {

    private final BankCardsActivity activity;

    BankCardsLoadHandler(BankCardsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, ArrayList<BankCardEntity> cards) {
        // A finishing activity is left untouched, so views are not updated after the user leaves.
        if (activity.isFinishing()) {
            return;
        }
        if (cards == null) {
            activity.showLoadError();
            return;
        }
        activity.cards = cards;
        activity.wrapperAdapter.notifyDataSetChanged();
        activity.loadingLayout.showContent();
        // The two views swap: an empty list shows emptyView and hides topLayout, and a non-empty
        // list does the reverse.
        activity.emptyView.setVisibility(cards.isEmpty() ? View.VISIBLE : View.GONE);
        activity.topLayout.setVisibility(cards.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
