/*
 * Turns the home list reply into the adapter's items. It clears the loading states and keeps the
 * reply on the activity. It then joins groups and cars into one list and hands that list to the
 * adapter with the number of groups.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.entity.XmhzHomeEntity;
import com.lorlenor.o2o.android.httprsp.CooperationMyGroupGetRsp;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import java.util.ArrayList;

/**
 * The user's groups (view type 1) and the cars that may join (view type 2) fill the home list; with neither, one add-car row.
 */
class HomeDataCallback extends ApiCallback<CooperationMyGroupGetRsp> {
    private final XmhzHomeActivity activity;

    HomeDataCallback(XmhzHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, CooperationMyGroupGetRsp data) {
        // These resets run before the null check, so a failed reply also stops the refresh spinner
        // and closes the HUD.
        activity.dismissHUD();
        activity.swipeRefresh.setRefreshing(false);
        activity.loadingLayout.showContent();
        if (data == null) {
            ToastUtils.show(result.msg);
            return;
        }
        activity.myGroupRsp = data;
        ArrayList<XmhzHomeEntity> items = new ArrayList<>();
        if (data.getGrouplist() != null) {
            items.addAll(data.getGrouplist());
        }
        if (data.getCarlist() != null) {
            items.addAll(data.getCarlist());
        }
        // When both lists are null or empty there is nothing to show, so a single row of view type
        // 3 is added.
        if (items.isEmpty()) {
            XmhzHomeEntity holder = new XmhzHomeEntity();
            holder.setViewType(3);
            items.add(holder);
        }
        activity.elapsedTime = 0;
        // The count covers groups only: 2 groups and 3 cars give 5 items and a count of 2, and the
        // placeholder case gives 0.
        activity.homeAdapter.setItems(items, data.getGrouplist() == null ? 0 : data.getGrouplist().size());
        // Auto scrolling is scheduled only when the adapter reports a mode above zero once the new
        // items are set.
        if (activity.homeAdapter.getMode() > 0) {
            activity.scheduleAutoScroll();
        }
    }
}
