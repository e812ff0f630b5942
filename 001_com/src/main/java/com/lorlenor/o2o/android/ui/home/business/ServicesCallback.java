/*
 * Fills the review section of BusinessServicesFragment from a rates reply: the adapter gets the
 * rates, the count label gets the server total, and the empty tip follows the adapter's item
 * count.
 */
package com.lorlenor.o2o.android.ui.home.business;

import android.view.View;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.ShopRatesGetRsp;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * 该类服务的评价：列出第一页与评价总数，没有评价时显示提示
 */
class ServicesCallback extends ApiCallback<ShopRatesGetRsp> {

    private final BusinessServicesFragment fragment;

    ServicesCallback(BusinessServicesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDone(ApiResult result, ShopRatesGetRsp rsp) {
        // The reply can arrive after the fragment's view is gone; returning early keeps it from
        // touching released widgets or toasting.
        if (fragment.getView() == null) {
            return;
        }
        if (result.status != ApiResult.STATUS_SUCCESS) {
            ToastUtils.show(result.msg);
            return;
        }
        fragment.commentAdapter.setRates(rsp);
        fragment.commentCountText.setText(String.valueOf(rsp.getTotalNumber()));
        // Checked after setRates so it reflects the new data: zero items shows the tip, any other
        // count hides it.
        fragment.commentEmptyTips.setVisibility(fragment.commentAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
