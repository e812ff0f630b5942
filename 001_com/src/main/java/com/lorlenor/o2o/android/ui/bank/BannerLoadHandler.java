package com.lorlenor.o2o.android.ui.bank;

import android.view.View;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.BannersRsp;

/**
 * The banks' banners of the region above the cards; none hides the banner.
 */
class BannerLoadHandler extends ApiCallback<BannersRsp> {

    private final BankCardsActivity activity;

    BannerLoadHandler(BankCardsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, BannersRsp data) {
        boolean shown = data != null && data.getBanners() != null && !data.getBanners().isEmpty();
        activity.headerBanner.setVisibility(shown ? View.VISIBLE : View.GONE);
        if (shown) {
            activity.headerBanner.setDatas(data.getBanners(), activity);
        }
    }
}
