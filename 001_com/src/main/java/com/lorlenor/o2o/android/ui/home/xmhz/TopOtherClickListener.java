package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;

import com.lorlenor.o2o.android.ui.common.Constants;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.PrefsManager;

/**
 * "新手指南" on the claims screen: the guide page opens and its red dot goes for good.
 */
class TopOtherClickListener implements View.OnClickListener {
    private final XmhzClaimsHomeActivity activity;

    TopOtherClickListener(XmhzClaimsHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PrefsManager.getInstance().putBoolean("xmhz_claims_red_circle", false);
        if (activity.badgeView != null) {
            activity.badgeView.setVisibility(View.GONE);
        }
        Navigator.toWebPage(activity, Constants.UrlConstants.XMHZ_GUIDE_URL);
    }
}
