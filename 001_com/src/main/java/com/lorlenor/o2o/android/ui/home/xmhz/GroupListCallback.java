/*
 * Applies the area's group list to XmhzAutoGroupListActivity: it stops the refresh spinner, stores
 * the groups, resets nowTime and shows the empty or content view. A failure shows an error whose
 * retry is a SwipeRetry.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.CooperationAutoGroupGetRsp;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * The area's groups fill the list; none shows the empty text.
 */
class GroupListCallback extends ApiCallback<CooperationAutoGroupGetRsp> {
    private final XmhzAutoGroupListActivity activity;

    GroupListCallback(XmhzAutoGroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, CooperationAutoGroupGetRsp data) {
        // The spinner stops before the null check, so it stops on failure too.
        activity.refreshLayout.setRefreshing(false);
        if (data == null) {
            activity.loadingLayout.showError(result.msg, new SwipeRetry(activity));
            return;
        }
        activity.groups = data.getAutogroups();
        // nowTime starts again from 0 with each new list.
        activity.nowTime = 0;
        if (activity.groups == null || activity.groups.isEmpty()) {
            activity.loadingLayout.showEmpty("该地区暂无互助团");
        } else {
            activity.loadingLayout.showContent();
        }
        // The adapter is notified even for a null or empty list, so old rows are not left on
        // screen.
        activity.groupAdapter.notifyDataSetChanged();
    }
}
