package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;
import com.lorlenor.o2o.android.ui.common.Constants;
import com.lorlenor.o2o.android.ui.common.Navigator;

/**
 * "新手必点": the plan's page, where a group is created or joined by its name.
 */
class TipClickListener implements View.OnClickListener {
    private final XmhzAutoGroupListActivity activity;

    TipClickListener(XmhzAutoGroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Navigator.toGroupInfo(activity, null, 0, 0, -1, Constants.UrlConstants.XMHZ_GUIDE_URL);
    }
}
