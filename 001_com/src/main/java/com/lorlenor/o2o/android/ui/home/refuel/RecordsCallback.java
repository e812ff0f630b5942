/*
 * Applies one page of refuel records to the records screen. The lastId fixed when the request was
 * made decides the case: 0 means a first page or a refresh, which replaces the list and shows the
 * totals, while any other value appends. Paging state, the adapter and the footer are then
 * updated, and errors go to onRecordsLoaded with the same lastId.
 */
package com.lorlenor.o2o.android.ui.home.refuel;

import com.lorlenor.o2o.android.api.ResponseCallback;
import com.lorlenor.o2o.android.entity.GasChargeEntity;
import com.lorlenor.o2o.android.httprsp.BaseRsp;
import com.lorlenor.o2o.android.httprsp.UserGasChargeHisGetRsp;
import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooter;
import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooterUtil;

import java.util.ArrayList;

/**
 * 一页加油记录：第一页（lastId 为 0）替换列表并显示合计，其后的页接在后面
 */
class RecordsCallback implements ResponseCallback<UserGasChargeHisGetRsp> {

    private final RefuelRecordActivity activity;
    private final long lastId;

    RecordsCallback(RefuelRecordActivity activity, long lastId) {
        this.activity = activity;
        this.lastId = lastId;
    }

    @Override
    public void onRequestSuccess(UserGasChargeHisGetRsp response) {
        activity.refreshLayout.setRefreshing(false);
        // A null page is treated as empty, so neither the replace step nor the append step
        // receives null.
        ArrayList<GasChargeEntity> page = response.getGaschargeddatas() == null
                ? new ArrayList<GasChargeEntity>() : response.getGaschargeddatas();
        if (lastId == 0) {
            activity.records = page;
            activity.firstPage = false;
            activity.showSummary(response);
        } else {
            activity.records.addAll(page);
        }
        activity.hasMore = response.isHasMoreData();
        // The last paid time in this reply becomes the cursor for the next page;
        // FooterRetryListener passes it back to requestRecords.
        activity.lastId = response.getLastPayedTime();
        activity.headerAdapter.notifyDataSetChanged();
        activity.showEmptyState();
        // The footer returns to normal while the server reports more data and shows the end marker
        // otherwise.
        LoadingFooterUtil.setFooterState(activity, activity.recyclerView, 10,
                activity.hasMore ? LoadingFooter.FooterState.Normal : LoadingFooter.FooterState.TheEnd, null);
    }

    @Override
    public void onRequestError(BaseRsp error) {
        activity.onRecordsLoaded(lastId);
    }
}
