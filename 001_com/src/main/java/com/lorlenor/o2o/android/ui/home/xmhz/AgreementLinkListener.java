/*
 * Opens the mutual-aid agreement page from the group info screen, handing the fixed agreement URL
 * constant to Navigator.toWebPage; nothing is read beyond the activity.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;
import com.lorlenor.o2o.android.ui.common.Constants;
import com.lorlenor.o2o.android.ui.common.Navigator;

/**
 * Opens the mutual-aid agreement.
 */
class AgreementLinkListener implements View.OnClickListener {
    private final XmhzGroupInfoActivity activity;

    AgreementLinkListener(XmhzGroupInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Navigator.toWebPage(activity, Constants.UrlConstants.XMHZ_AGREEMENT_URL);
    }
}
