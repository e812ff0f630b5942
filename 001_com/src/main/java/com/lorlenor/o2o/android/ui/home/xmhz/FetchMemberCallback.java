/*
 * Opens XmhzCarOwnerDialog over XmhzAllMembersActivity with the member detail fetched by an
 * AsyncHandler.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import com.lorlenor.o2o.android.api.AsyncHandler;
import com.lorlenor.o2o.android.httprsp.CooperationMemberDetailGetRsp;

/**
 * A member's details arrived: they show as the member's car owner card.
 */
class FetchMemberCallback extends AsyncHandler<Integer, CooperationMemberDetailGetRsp> {
    private final XmhzAllMembersActivity activity;

    FetchMemberCallback(XmhzAllMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish(CooperationMemberDetailGetRsp result) {
        // No dialog shows for a null result or a cancelled task.
        if (result != null && !isCanceled()) {
            // The response class's TAG constant serves as the fragment tag.
            XmhzCarOwnerDialog.newInstance(result).show(activity.getSupportFragmentManager(), CooperationMemberDetailGetRsp.TAG);
        }
    }
}
