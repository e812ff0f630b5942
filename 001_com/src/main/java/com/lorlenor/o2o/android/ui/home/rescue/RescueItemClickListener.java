/*
 * Opens the detail page for a tapped service row, looking the service up by the index stored in
 * the row's tag.
 */
package com.lorlenor.o2o.android.ui.home.rescue;

import android.view.View;

import com.lorlenor.o2o.android.entity.RescueListEntity;
import com.lorlenor.o2o.android.ui.common.Navigator;

/**
 * 点击救援服务行：打开该服务的详情。行的 tag 为它在 services 中的下标；
 * 详情页的类型 6、7、8 对应服务类型 1 拖车、2 泵电、3 换胎
 */
class RescueItemClickListener implements View.OnClickListener {

    private final RescueHomeActivity activity;

    RescueItemClickListener(RescueHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer inside the bounds of services, or the cast or get throws.
        RescueListEntity service = activity.services.get((Integer) v.getTag());
        // The detail type is the service type plus 5; for example, type 1 becomes 6.
        Navigator.startRescueDetail(activity, service.getType() + 5, service.getRescueid());
    }
}
