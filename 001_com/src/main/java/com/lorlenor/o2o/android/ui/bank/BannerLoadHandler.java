/*
 * Shows the banner with the loaded items, or hides it when the list is null or empty.
 */
package com.lorlenor.o2o.android.ui.bank;

import android.view.View;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.ui.widget.decentbanner.BannerItem;

import java.util.List;

/**
 * The banks' banners of the region above the cards; none hides the banner.
 */
class BannerLoadHandler extends ApiCallback<List<BannerItem>> {

    private final BankCardsActivity activity;

    BannerLoadHandler(BankCardsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, List<BannerItem> banners) {
        // Failure and an empty list are handled alike, and setDatas runs only with a non-empty
        // list, after the view is made visible.
        boolean shown = banners != null && !banners.isEmpty();
        activity.headerBanner.setVisibility(shown ? View.VISIBLE : View.GONE);
        if (shown) {
            activity.headerBanner.setDatas(banners, activity);
        }
    }
}
