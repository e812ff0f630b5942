/*
 * Handles the answer to a mutual-aid order request for the fragment. A null list counts as a
 * failure and is handed back together with the request's lastId. Otherwise the whole list replaces
 * the fragment's rows, the refresh spinner stops, and the cover shows either the content or an
 * empty message.
 */
package com.lorlenor.o2o.android.ui.user;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.entity.OrderXmhzEntity;

import java.util.ArrayList;

/**
 * All mutual-aid orders in one answer; they replace the list.
 */
class XmhzOrdersCallback extends ApiCallback<ArrayList<OrderXmhzEntity>> {

    private final UserTabXmhzOrRefuelFragment fragment;
    private final long lastId;

    XmhzOrdersCallback(UserTabXmhzOrRefuelFragment fragment, long lastId) {
        this.fragment = fragment;
        this.lastId = lastId;
    }

    @Override
    public void onDone(ApiResult result, ArrayList<OrderXmhzEntity> list) {
        // The answer can arrive after the fragment has left its activity. Touching its views or
        // calling getString then would fail, so the answer is dropped.
        if (!fragment.isAdded()) {
            return;
        }
        if (list == null) {
            fragment.showLoadFailure(lastId);
            return;
        }
        fragment.swipeRefreshLayout.setRefreshing(false);
        fragment.xmhzList.clear();
        fragment.xmhzList.addAll(list);
        fragment.adapter.notifyDataSetChanged();
        if (list.size() == 0) {
            fragment.loadingLayout.showEmpty(fragment.getString(com.lorlenor.o2o.android.xmdd.R.string.user_order_empty, "互助"));
        } else {
            fragment.loadingLayout.showContent();
        }
    }
}
