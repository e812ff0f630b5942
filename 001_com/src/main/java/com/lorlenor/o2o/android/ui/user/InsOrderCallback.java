/*
 * Handles the answer for the insurance order list. One answer holds every order, so it replaces
 * the fragment's list instead of appending a page.
 */
package com.lorlenor.o2o.android.ui.user;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.entity.InsOrderEntity;

import java.util.ArrayList;

/**
 * All insurance orders in one answer; they replace the list.
 */
class InsOrderCallback extends ApiCallback<ArrayList<InsOrderEntity>> {

    private final UserTabMaintenanceOrInsuranceFragment fragment;
    private final long lastId;

    InsOrderCallback(UserTabMaintenanceOrInsuranceFragment fragment, long lastId) {
        this.fragment = fragment;
        this.lastId = lastId;
    }

    @Override
    public void onDone(ApiResult result, ArrayList<InsOrderEntity> list) {
        // Once the fragment is detached, the answer is dropped without touching its views.
        if (!fragment.isAdded()) {
            return;
        }
        // A null list means the request failed; showLoadError gets the cursor this request was
        // sent with.
        if (list == null) {
            fragment.showLoadError(lastId);
            return;
        }
        fragment.refreshLayout.setRefreshing(false);
        // Clearing before addAll makes each successful answer replace the whole list.
        fragment.insOrders.clear();
        fragment.insOrders.addAll(list);
        fragment.adapter.notifyDataSetChanged();
        fragment.updateEmptyView();
    }
}
