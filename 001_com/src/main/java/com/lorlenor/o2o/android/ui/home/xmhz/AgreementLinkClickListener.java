/*
 * Opens the mutual-aid agreement page when tapped, passing the fixed agreement URL constant to
 * Navigator.toWebPage with the join-group demand screen as the starting activity.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;
import com.lorlenor.o2o.android.ui.common.Constants;
import com.lorlenor.o2o.android.ui.common.Navigator;

/**
 * Opens the mutual-aid agreement.
 */
class AgreementLinkClickListener implements View.OnClickListener {
    private final XmhzJoinGroupDemandActivity activity;

    AgreementLinkClickListener(XmhzJoinGroupDemandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Navigator.toWebPage(activity, Constants.UrlConstants.XMHZ_AGREEMENT_URL);
    }
}
