/*
 * The position is ignored, so every review tap opens the same full-review page, seeded with the
 * rates already held in commentAdapter and the fragment's shopId.
 */
package com.lorlenor.o2o.android.ui.home.business;

import com.lorlenor.o2o.android.ui.common.UIHelper;
import com.lorlenor.o2o.android.ui.home.wash.BusinessNewRateActivity;

/**
 * 点一条评价：打开全部评价
 */
class RateItemClickListener implements BusinessNewRateActivity.ReviewAdapter.OnItemClickListener {

    private final BusinessServicesFragment fragment;

    RateItemClickListener(BusinessServicesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        UIHelper.showNewWashBusinessRateActivity(fragment.getActivity(), fragment.commentAdapter.getRates(), fragment.shopId);
    }
}
