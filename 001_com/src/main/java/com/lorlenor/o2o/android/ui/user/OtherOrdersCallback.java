/*
 * Handles one page of other orders for UserTabOtherFragment. It appends the page, moves the paging
 * cursor to the page's last order id, and sets the footer to Normal or TheEnd, so an empty page
 * stops paging.
 */
package com.lorlenor.o2o.android.ui.user;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.entity.OtherOrderEntity;
import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooter;
import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooterUtil;

import java.util.ArrayList;

/**
 * A page of other orders after lastOrderId (0: the first page); an empty page ends the paging.
 */
class OtherOrdersCallback extends ApiCallback<ArrayList<OtherOrderEntity>> {

    private final UserTabOtherFragment fragment;
    private final long lastOrderId;

    OtherOrdersCallback(UserTabOtherFragment fragment, long lastOrderId) {
        this.fragment = fragment;
        this.lastOrderId = lastOrderId;
    }

    @Override
    public void onDone(ApiResult result, ArrayList<OtherOrderEntity> list) {
        // Once the fragment is detached, the answer is ignored so no views are touched.
        if (!fragment.isAdded()) {
            return;
        }
        // A null list is a failed request; showLoadFailure gets this request's cursor so it can
        // tell a first page from a later one.
        if (list == null) {
            fragment.showLoadFailure(lastOrderId);
            return;
        }
        fragment.swipeRefreshLayout.setRefreshing(false);
        // A first page (cursor 0) or a list not yet made starts a new list, so a refresh drops the
        // old rows.
        if (lastOrderId == 0 || fragment.orderList == null) {
            fragment.orderList = new ArrayList<>();
        }
        fragment.orderList.addAll(list);
        // hasMore is false only for an empty page; a page of any size, even one row, keeps paging
        // on.
        fragment.hasMore = list.size() > 0;
        if (list.size() > 0) {
            // Example: a page whose last order has oid 57 sets the cursor to 57 for the next
            // request; an empty page leaves the cursor as it was.
            fragment.lastOrderId = list.get(list.size() - 1).getOid();
        }
        fragment.updateView();
        // The footer state follows hasMore, so after an empty page it shows TheEnd.
        LoadingFooterUtil.setFooterState(fragment.getActivity(), fragment.recyclerView, 10,
                fragment.hasMore ? LoadingFooter.FooterState.Normal : LoadingFooter.FooterState.TheEnd, null);
    }
}
