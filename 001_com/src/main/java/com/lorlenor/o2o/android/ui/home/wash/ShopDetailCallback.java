/*
 * Applies a shop detail reply to the activity: it swaps in the shop, redraws the top view, more
 * button and service list, and then requests the first page of rates for that shop.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.entity.ShopEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httprsp.ShopRatesGetRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

import org.apache.http.Header;

/**
 * 商户详情的应答：换上服务器的商户与服务，再加载第一页评价
 */
class ShopDetailCallback extends ApiCallback<ShopEntity> {

    private final BusinessDetailsActivity activity;

    ShopDetailCallback(BusinessDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, ShopEntity shop) {
        // Failure or a null shop leaves the old shop and views as they are and only shows the
        // message.
        if (result.status != ApiResult.STATUS_SUCCESS || shop == null) {
            ToastUtils.show(result.msg);
            return;
        }
        // Replaced first, since the later calls and listeners read activity.shop.
        activity.shop = shop;
        activity.topView.updateUI(shop);
        activity.updateMoreButton();
        // Setting the adapter again makes the list rebuild its rows.
        activity.serviceListView.setAdapter(activity.serviceAdapter);
        // Page 1, for the id of the new shop.
        HTTPServer.ShopRatesV2Get(activity, shop.getShopid(), 1, new JsonSignRspHandler() {
            @Override
            public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
                // A refused reply stores null, which RateClickListener treats as no rates.
                activity.shopRates = response.isSuccess() ? (ShopRatesGetRsp) response : null;
                activity.rateBottomView.updateUI(activity.shopRates);
            }
        });
    }
}
