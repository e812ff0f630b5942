/*
 * Dials the phone number of the shop the activity holds when the call area is tapped.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import android.view.View;

import com.lorlenor.o2o.android.ui.base.BaseBusinessDetailTopView;
import com.lorlenor.o2o.android.ui.common.UIHelper;

/**
 * 点电话：拨打商户电话
 */
class CallClickListener implements BaseBusinessDetailTopView.CallListener {

    private final BusinessDetailsActivity activity;

    CallClickListener(BusinessDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callLayoutOnClickListener(View v) {
        // The number is read at tap time, so it follows a shop replaced by ShopDetailCallback.
        UIHelper.callPhone(activity, activity.shop.getPhone());
    }
}
