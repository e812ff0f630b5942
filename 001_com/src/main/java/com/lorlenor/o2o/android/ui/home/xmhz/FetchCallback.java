/*
 * Applies the group configuration response to XmhzTabGroupActivity: it stores the response, sets
 * the title and the tab and badge flags, and builds the tabs last. A failure shows an error whose
 * retry fetches the configuration again.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.CooperationGroupConfigGetRsp;

/**
 * The group's settings arrived: the title, the "my" tab when shown, then the tabs; a failure shows a retry.
 */
class FetchCallback extends ApiCallback<CooperationGroupConfigGetRsp> {
    private final XmhzTabGroupActivity activity;

    FetchCallback(XmhzTabGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, CooperationGroupConfigGetRsp data) {
        if (data == null) {
            activity.loadingLayout.showError(result.msg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The loading view replaces the error before the new request, whose result
                    // comes back to this callback.
                    activity.loadingLayout.showLoading();
                    activity.fetchGroupConfig();
                }
            });
            return;
        }
        activity.configResponse = data;
        // A null group name leaves the current title as it is.
        if (data.getGroupname() != null) {
            activity.updateTitle(data.getGroupname());
        }
        activity.hasExtraTab = data.isShowSelf();
        // A positive update time turns a badge on; zero or a negative value leaves it off.
        activity.showFundsBadge = data.getHuzhulstupdatetime() > 0;
        activity.showDynamicBadge = data.getNewslstupdatetime() > 0;
        // initTabs runs after every field above is set.
        activity.initTabs();
    }
}
