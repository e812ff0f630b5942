/*
 * Fills the pool tab of XmhzTabFundsFragment from the share-money response: the start and end
 * times, the tip and the progress bar's balance, total and progress. A failure shows the
 * fragment's error view, and its shared clickListener is the retry.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.CooperationGroupShareMoneyDetailGetRsp;

/**
 * The group's pool: the period, the note and the donut with what is left of the total.
 */
class FundsLoadCallback extends ApiCallback<CooperationGroupShareMoneyDetailGetRsp> {
    private final XmhzTabFundsFragment fragment;

    FundsLoadCallback(XmhzTabFundsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDone(ApiResult result, CooperationGroupShareMoneyDetailGetRsp data) {
        // A response that arrives after the fragment is detached is ignored.
        if (!fragment.isAdded()) {
            return;
        }
        if (data == null) {
            fragment.loadingLayout.showError(result.msg, fragment.clickListener);
            return;
        }
        fragment.loadingLayout.showContent();
        fragment.startTimeTv.setText(data.getInsstarttime());
        fragment.endTimeTv.setText(data.getInsendtime());
        fragment.tipsTv.setText(data.getTip());
        // A null or empty tip hides the view so it takes no space.
        fragment.tipsTv.setVisibility(data.getTip() == null || data.getTip().isEmpty() ? View.GONE : View.VISIBLE);
        // The balance text is the present pool amount; the next two lines set the total pool
        // amount and the server's progress value.
        fragment.progressBar.setBalanceText(data.getPresentpoolamt());
        fragment.progressBar.setTotalAmountText(data.getTotalpoolamt());
        fragment.progressBar.setProgress(data.getProgress());
    }
}
