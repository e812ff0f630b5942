/*
 * Retry handler for the agent list. It shows the loading state before calling loadAgentList, so
 * the error view is replaced while the new request runs.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import android.view.View;

/**
 * 列表载入失败后重试
 */
class AgentHeadClickListener implements View.OnClickListener {

    private final ViolationAgentActivity activity;

    AgentHeadClickListener(ViolationAgentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadingLayout.showLoading();
        activity.loadAgentList();
    }
}
