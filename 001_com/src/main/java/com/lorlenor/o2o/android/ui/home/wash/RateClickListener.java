/*
 * Opens the full rating list only when the loaded rates hold at least one entry.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import android.view.View;

import com.lorlenor.o2o.android.ui.base.BaseBusinessRateBottomView;
import com.lorlenor.o2o.android.ui.common.UIHelper;

/**
 * 点评价区：有评价时打开全部评价
 */
class RateClickListener implements BaseBusinessRateBottomView.ContextOnClickListener {

    private final BusinessDetailsActivity activity;

    RateClickListener(BusinessDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnContextListener(View v) {
        // shopRates is null when the rate request failed, as ShopDetailCallback sets it.
        if (activity.shopRates != null && activity.shopRates.getRates() != null && activity.shopRates.getRates().size() > 0) {
            // The current rates and shop id are handed over, so the next screen starts from page 1
            // as loaded.
            UIHelper.showNewWashBusinessRateActivity(activity, activity.shopRates, activity.shop.getShopid());
        }
    }
}
