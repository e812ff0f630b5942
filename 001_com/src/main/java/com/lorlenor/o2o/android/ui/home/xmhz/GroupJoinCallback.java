/*
 * Handles a search for a group by name: it hides the HUD, then toasts the error when nothing came
 * back, or starts XmhzGroupJoinDetailActivity with the group that was found.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.content.Intent;
import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.CooperationGroupSearchRsp;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * The group of the name: its details with the join button.
 */
class GroupJoinCallback extends ApiCallback<CooperationGroupSearchRsp> {
    private final XmhzGroupJoinActivity activity;

    GroupJoinCallback(XmhzGroupJoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, CooperationGroupSearchRsp data) {
        activity.dismissHUD();
        if (data == null) {
            ToastUtils.show(result.msg);
            return;
        }
        Intent intent = new Intent(activity, XmhzGroupJoinDetailActivity.class);
        // The whole response goes in as an extra under its TAG key; putExtra only accepts it if
        // the type is Serializable or Parcelable.
        intent.putExtra(CooperationGroupSearchRsp.TAG, data);
        activity.startActivity(intent);
    }
}
