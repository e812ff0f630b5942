/*
 * Handles the agency list response: it stops the pull refresh, stores the tips and records,
 * rebuilds the tip headers when there are no records, and switches between the empty view and the
 * pay bar.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import android.view.View;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.UserViolationCommissionApplyGetRsp;

/**
 * 代办记录与流程提示；没有记录时提示放在空页上方
 */
class EntitiesCallback extends ApiCallback<UserViolationCommissionApplyGetRsp> {

    private final ViolationMyAgencyActivity activity;

    EntitiesCallback(ViolationMyAgencyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, UserViolationCommissionApplyGetRsp data) {
        // Runs before the status check, so the refresh spinner stops on failure too.
        activity.swipeRefreshLayout.setRefreshing(false);
        // On failure the list and the tips are left as they were, and the error page offers a
        // retry.
        if (result.status != ApiResult.STATUS_SUCCESS) {
            activity.loadingEmptyLayout.showError(result.msg, activity.clickListener);
            return;
        }
        activity.tips = data.getTiplist();
        // A null list and an empty list are both treated as no records.
        boolean empty = data.getLists() == null || data.getLists().isEmpty();
        // with none, the tips are the headers above the empty page: the adapter counts no rows for a null list
        activity.entities = empty ? null : data.getLists();
        ((android.view.ViewGroup) activity.findViewById(com.lorlenor.o2o.android.xmdd.R.id.violation_my_head_layout)).removeAllViews();
        // The header container is emptied above on every success, so repeated loads never stack
        // tip headers; they are rebuilt only when there are no records and tips exist.
        if (empty && activity.tips != null) {
            activity.addTipHeaders();
        }
        // The empty view and the pay bar are opposites: one is visible exactly when the other is
        // gone.
        activity.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        activity.payLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
        // Reset to disabled with the prompt text on every successful load, whatever was chosen
        // before.
        activity.payButton.setEnabled(false);
        activity.payButton.setText("请选择您需要支付的代办订单");
        activity.adapter.notifyDataSetChanged();
        activity.loadingEmptyLayout.hide();
    }
}
