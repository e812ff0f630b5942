package com.lorlenor.o2o.android.ui.home.xmhz;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.SystemPromotionGetRsp;

/**
 * The promotions of the user's area: the first one shows in the ad dialog.
 */
class LocationCallback extends ApiCallback<SystemPromotionGetRsp> {
    private final XmhzHomeActivity activity;

    LocationCallback(XmhzHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, SystemPromotionGetRsp data) {
        if (data != null && data.getPromotions() != null && !data.getPromotions().isEmpty()) {
            activity.showAdDialog(data.getPromotions().get(0));
        }
    }
}
