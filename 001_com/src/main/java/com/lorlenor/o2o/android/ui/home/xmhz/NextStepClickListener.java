package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;
import com.lorlenor.o2o.android.ui.common.Navigator;

/**
 * After the demands (agreement accepted): the groups that take new members.
 */
class NextStepClickListener implements View.OnClickListener {
    private final XmhzJoinGroupDemandActivity activity;

    NextStepClickListener(XmhzJoinGroupDemandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Navigator.startAutoGroups(activity, null);
    }
}
