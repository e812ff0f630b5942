/*
 * Handles one page of service orders for UserTabMaintenanceOrInsuranceFragment. A first page
 * replaces the rows and later pages are appended; the cursor moves to the page's last order id,
 * and the footer and empty view are updated last.
 */
package com.lorlenor.o2o.android.ui.user;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.entity.ServiceOrderEntity;
import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooter;
import com.lorlenor.o2o.android.ui.widget.recyclerview.LoadingFooterUtil;

import java.util.ArrayList;

/**
 * A page of service orders after lastId (0: the first page): added to the list, an empty page
 * ends the paging.
 */
class ServiceOrderCallback extends ApiCallback<ArrayList<ServiceOrderEntity>> {

    private final UserTabMaintenanceOrInsuranceFragment fragment;
    private final long lastId;

    ServiceOrderCallback(UserTabMaintenanceOrInsuranceFragment fragment, long lastId) {
        this.fragment = fragment;
        this.lastId = lastId;
    }

    @Override
    public void onDone(ApiResult result, ArrayList<ServiceOrderEntity> list) {
        // Once the fragment is detached, the answer is ignored so no views are touched.
        if (!fragment.isAdded()) {
            return;
        }
        // A null list is a failed request; showLoadError gets the cursor it was made with.
        if (list == null) {
            fragment.showLoadError(lastId);
            return;
        }
        fragment.refreshLayout.setRefreshing(false);
        // A cursor of 0 marks the first page, so old rows are cleared before the new ones go in.
        if (lastId == 0) {
            fragment.serviceOrders.clear();
        }
        fragment.serviceOrders.addAll(list);
        // Any non-empty page keeps paging on; only an empty page ends it and shows TheEnd in the
        // footer.
        fragment.hasMore = list.size() > 0;
        if (list.size() > 0) {
            // The fragment's lastOrderId is set from the page's last order, so a page ending at
            // order 88 makes the next request start after 88.
            fragment.lastOrderId = list.get(list.size() - 1).getOrderid();
        }
        fragment.adapter.notifyDataSetChanged();
        LoadingFooterUtil.setFooterState(fragment.getActivity(), fragment.recyclerView, 10,
                fragment.hasMore ? LoadingFooter.FooterState.Normal : LoadingFooter.FooterState.TheEnd, null);
        // The empty view runs after the adapter is told of the change, so it judges the updated
        // list.
        fragment.updateEmptyView();
    }
}
