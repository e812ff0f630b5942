/*
 * Applies the list of violations that can be handled on the user's behalf to the agent page.
 * Failure shows the server's message in the error view with the activity's clickListener attached.
 * Success stores the list, sets the tip text, shows the header only when the tip is non-empty and
 * refreshes the adapter. It then either shows an empty message through the error view or hides the
 * loading layout.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import android.text.TextUtils;
import android.view.View;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.entity.ViolationAgentEntity;
import com.lorlenor.o2o.android.httprsp.UserViolationCommissionGetRsp;

import java.util.ArrayList;

/**
 * 可代办的违章；有提示（车辆证件不全）时显示在列表上方，点它去完善证件
 */
class AgentLoadCallback extends ApiCallback<UserViolationCommissionGetRsp> {

    private final ViolationAgentActivity activity;

    AgentLoadCallback(ViolationAgentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, UserViolationCommissionGetRsp data) {
        if (result.status != ApiResult.STATUS_SUCCESS) {
            activity.loadingLayout.showError(result.msg, activity.clickListener);
            return;
        }
        // A null list becomes an empty one, so the isEmpty check below and the adapter never meet
        // null.
        activity.agents = data.getLists() == null ? new ArrayList<ViolationAgentEntity>() : data.getLists();
        activity.headTipView.setText(data.getTip());
        // TextUtils.isEmpty treats null and an empty string alike, so either one hides the header.
        activity.headLayout.setVisibility(TextUtils.isEmpty(data.getTip()) ? View.GONE : View.VISIBLE);
        activity.adapter.notifyDataSetChanged();
        if (activity.agents.isEmpty()) {
            activity.loadingLayout.showError("暂无可代办的违章", null);
        } else {
            activity.loadingLayout.hide();
        }
    }
}
