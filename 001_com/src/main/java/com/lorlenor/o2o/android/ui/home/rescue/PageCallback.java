/*
 * Applies one page of rescue history to the history activity. On failure it only calls
 * onLoadFinished with the page's direction. On success it stops the refresh spinner, replaces or
 * extends the activity's record list, and stores the more-data flag and the cursor the response
 * returned. It then refreshes the adapter, resets the footer, and shows either the list or an
 * empty message chosen by history type.
 */
package com.lorlenor.o2o.android.ui.home.rescue;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.RescueHistoryRsp;
import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooter;
import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooterUtil;

import java.util.ArrayList;

/**
 * 一页记录：第一页（direction 0）替换列表，下一页接在后面；记下游标与是否还有下一页
 */
class PageCallback extends ApiCallback<RescueHistoryRsp> {

    private final RescueHistoryActivity activity;
    /**
     * 0 marks a first-page load, which replaces the list; any other value appends to it.
     */
    private final long direction;

    PageCallback(RescueHistoryActivity activity, long direction) {
        this.activity = activity;
        this.direction = direction;
    }

    @Override
    public void onDone(ApiResult result, RescueHistoryRsp data) {
        if (result.status != ApiResult.STATUS_SUCCESS) {
            activity.onLoadFinished(direction);
            return;
        }
        activity.refreshLayout.setRefreshing(false);
        // A missing list from the server becomes an empty one, so the merge and isEmpty check
        // below never meet null.
        ArrayList<com.lorlenor.o2o.android.entity.RescueHistoryEntity> page = data.getRescuelist() == null
                ? new ArrayList<com.lorlenor.o2o.android.entity.RescueHistoryEntity>() : data.getRescuelist();
        // A null list also takes the replace branch, so a later page that arrives before any first
        // page still starts a list instead of throwing.
        if (direction == 0 || activity.rescueList == null) {
            activity.rescueList = page;
        } else {
            activity.rescueList.addAll(page);
        }
        activity.firstLoad = false;
        activity.hasMore = data.isHasMoreData();
        // The next page request continues from the update time this response returned.
        activity.cursorId = data.getUpdateTime();
        activity.adapter.notifyDataSetChanged();
        LoadingFooterUtil.setFooterState(activity, activity.recyclerView, 10, LoadingFooter.FooterState.Normal, null);
        if (activity.rescueList.isEmpty()) {
            // historyType 2 selects the assist-record wording; any other type shows the
            // rescue-record wording.
            activity.loadingLayout.showEmpty(activity.historyType == 2 ? "暂无协办记录" : "暂无救援记录");
        } else {
            activity.loadingLayout.showContent();
        }
    }
}
