/*
 * Handles one page of refuel orders for UserTabXmhzOrRefuelFragment. It appends the page and
 * advances the cursor to the page's last order id, sets the footer by whether the page was empty,
 * and shows either the list or an empty cover.
 */
package com.lorlenor.o2o.android.ui.user;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.entity.OrderRefuelEntity;
import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooter;
import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooterUtil;

import java.util.ArrayList;

/**
 * A page of refuel orders after lastId (0: the first page); an empty page ends the paging.
 */
class RefuelOrdersCallback extends ApiCallback<ArrayList<OrderRefuelEntity>> {

    private final UserTabXmhzOrRefuelFragment fragment;
    private final long lastId;

    RefuelOrdersCallback(UserTabXmhzOrRefuelFragment fragment, long lastId) {
        this.fragment = fragment;
        this.lastId = lastId;
    }

    @Override
    public void onDone(ApiResult result, ArrayList<OrderRefuelEntity> list) {
        // Once the fragment is detached, the answer is ignored.
        if (!fragment.isAdded()) {
            return;
        }
        // A null list means the request failed; showLoadFailure receives the cursor this page was
        // requested with.
        if (list == null) {
            fragment.showLoadFailure(lastId);
            return;
        }
        fragment.swipeRefreshLayout.setRefreshing(false);
        // Only a first-page answer clears the rows, so a refresh replaces the list while later
        // pages add to it.
        if (lastId == 0) {
            fragment.refuelList.clear();
        }
        fragment.refuelList.addAll(list);
        // An empty page sets hasMore to false, and the footer then shows TheEnd.
        fragment.hasMore = list.size() > 0;
        if (list.size() > 0) {
            // Example: a page ending with order id 1203 makes 1203 the cursor for the next
            // request.
            fragment.lastId = list.get(list.size() - 1).getOrderid();
        }
        fragment.adapter.notifyDataSetChanged();
        LoadingFooterUtil.setFooterState(fragment.getActivity(), fragment.recyclerView, 10,
                fragment.hasMore ? LoadingFooter.FooterState.Normal : LoadingFooter.FooterState.TheEnd, null);
        // The empty cover is chosen on the whole list, not the page, and its text is
        // user_order_empty filled with "加油".
        if (fragment.refuelList.size() == 0) {
            fragment.loadingLayout.showEmpty(fragment.getString(com.lorlenor.o2o.android.xmdd.R.string.user_order_empty, "加油"));
        } else {
            fragment.loadingLayout.showContent();
        }
    }
}
