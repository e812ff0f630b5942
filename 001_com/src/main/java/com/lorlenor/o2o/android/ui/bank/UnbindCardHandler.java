/*
 * After an unbind request, drops the card at the stored position from the activity's list, or
 * shows the error message.
 */
package com.lorlenor.o2o.android.ui.bank;

import android.view.View;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.BaseSignRsp;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * The card at position is unbound: it leaves the list; else the error is shown.
 */
class UnbindCardHandler extends ApiCallback<BaseSignRsp> {

    private final BankCardsActivity activity;
    private final int position;

    UnbindCardHandler(BankCardsActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onDone(ApiResult result, BaseSignRsp data) {
        // The progress HUD is dismissed first so that it closes on both success and failure.
        activity.dismissHUD();
        if (result.status != ApiResult.STATUS_SUCCESS) {
            ToastUtils.show(result.msg);
            return;
        }
        // position must still point at the card that was unbound, so the list must not change
        // while the request runs.
        activity.cards.remove(position);
        activity.wrapperAdapter.notifyDataSetChanged();
        if (activity.cards.isEmpty()) {
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.topLayout.setVisibility(View.GONE);
        }
    }
}
