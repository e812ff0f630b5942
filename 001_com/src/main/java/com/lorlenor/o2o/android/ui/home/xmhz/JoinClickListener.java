/*
 * Starts the group list from the estimate result activity on a tap, passing null as the second
 * argument.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;
import com.lorlenor.o2o.android.ui.common.Navigator;

/**
 * After the estimate: the groups that take new members.
 */
class JoinClickListener implements View.OnClickListener {
    private final XmhzInsuranceResultActivity activity;

    JoinClickListener(XmhzInsuranceResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Navigator.startAutoGroups(activity, null);
    }
}
