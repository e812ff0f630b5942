/*
 * Opens the promotion's link, when it has one, and then dismisses the home screen's ad dialog.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;
import com.lorlenor.o2o.android.entity.PromotionEntity;
import com.lorlenor.o2o.android.util.IntentUtils;
import com.lorlenor.o2o.android.util.StringUtils;

/**
 * Opens the promotion's link and closes the ad dialog.
 */
class AdJumpListener implements View.OnClickListener {
    private final XmhzHomeActivity activity;
    private final PromotionEntity entity;

    AdJumpListener(XmhzHomeActivity activity, PromotionEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        // An empty or missing link skips the navigation, but the dismiss below still runs, so the
        // tap closes the dialog either way.
        if (!StringUtils.isEmpty(entity.getLink())) {
            IntentUtils.openLink(activity, entity.getLink());
        }
        activity.adDialog.dismiss();
    }
}
