/*
 * Handles the reply of the user's car list request for the car select fragment: on success it
 * stores the list and refreshes the adapter, on failure it shows the error with a retry that
 * reloads.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.CooperationUserCarListGetRsp;

/**
 * The user's cars in no group are listed; a failure shows the error with a retry.
 */
class CarsLoadCallback extends ApiCallback<CooperationUserCarListGetRsp> {
    private final XmhzCarSelectFragment fragment;

    CarsLoadCallback(XmhzCarSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDone(ApiResult result, CooperationUserCarListGetRsp data) {
        // Replies arriving after the fragment is no longer active are dropped, so its layout and
        // adapter are not touched.
        if (!fragment.isActive()) {
            return;
        }
        if (data == null) {
            fragment.loadingLayout.showError(result.msg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry switches the layout to the loading state first, then calls
                    // loadCars again.
                    fragment.loadingLayout.showLoading();
                    fragment.loadCars();
                }
            });
            return;
        }
        fragment.loadingLayout.showContent();
        fragment.cars = data.getUsercarlist();
        fragment.adapter.notifyDataSetChanged();
    }
}
