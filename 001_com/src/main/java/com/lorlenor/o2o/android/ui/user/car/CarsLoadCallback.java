/*
 * Receives the user's car list for the car screen. A null list shows the error cover with a retry
 * that reloads. A real list is stored in the shared user info and on the activity, and then the
 * pager and the empty state are refreshed from it.
 */
package com.lorlenor.o2o.android.ui.user.car;

import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.entity.CarDetailEntity;
import com.lorlenor.o2o.android.xmdd.R;

import java.util.ArrayList;

/**
 * The user's cars: kept in the user info and shown one page each; a failure shows the error
 * cover, a tap on it loads again.
 */
class CarsLoadCallback extends ApiCallback<ArrayList<CarDetailEntity>> {

    private final UserCarActivity activity;

    CarsLoadCallback(UserCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, ArrayList<CarDetailEntity> cars) {
        // An answer that arrives while the activity is finishing is ignored, so no views are
        // touched.
        if (activity.isFinishing()) {
            return;
        }
        if (cars == null) {
            // The loading layout is made visible before showError, so the error cover appears even
            // if the layout had been hidden.
            activity.loadingLayout.setVisibility(android.view.View.VISIBLE);
            activity.loadingLayout.showError(activity.getString(R.string.network_server_failed_unavailable, "爱车"),
                    new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View v) {
                            // The retry switches the cover to its loading state and then sends a
                            // new request through the activity.
                            activity.loadingLayout.showLoading();
                            activity.loadCars();
                        }
                    });
            return;
        }
        XMDDContext.getInstance().getUserInfo().setmMyCar(cars);
        activity.cars = cars;
        activity.refreshPager();
        activity.updateEmptyState();
    }
}
