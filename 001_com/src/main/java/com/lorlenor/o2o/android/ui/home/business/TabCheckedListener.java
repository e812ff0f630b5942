/*
 * Maps the checked radio button of the service-type group to a string tab key and passes it to
 * showTab.
 */
package com.lorlenor.o2o.android.ui.home.business;

import android.widget.RadioGroup;

import com.lorlenor.o2o.android.xmdd.R;

/**
 * 切换服务类别：洗车（精洗入口时为精洗）、美容、保养
 */
class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {

    private final BusinessDetailsActivity activity;

    TabCheckedListener(BusinessDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.type_mei_rong) {
            activity.showTab("type_mei_rong");
        } else if (checkedId == R.id.type_bao_yang) {
            activity.showTab("type_bao_yang");
        } else {
            // Any id other than the two above, the wash tab included, lands here; isSpermWash
            // picks which wash key is shown.
            activity.showTab(activity.isSpermWash ? "type_sperm_wash" : "type_pu_wash");
        }
    }
}
