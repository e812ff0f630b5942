/*
 * Retries a failed next-page load of refuel records: the list footer goes back to its loading
 * state, then records are requested again from the activity's stored lastId cursor.
 */
package com.lorlenor.o2o.android.ui.home.refuel;

import android.view.View;

import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooter;
import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooterUtil;

/**
 * 下一页加载失败后，点击列表底部重试
 */
class FooterRetryListener implements View.OnClickListener {

    private final RefuelRecordActivity activity;

    FooterRetryListener(RefuelRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoadingFooterUtil.setFooterState(activity, activity.recyclerView, 10, LoadingFooter.FooterState.Loading, null);
        activity.requestRecords(activity.lastId);
    }
}
