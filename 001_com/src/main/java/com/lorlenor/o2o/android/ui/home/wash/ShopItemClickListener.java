/*
 * Opens the detail screen for a tapped shop row. The service tab comes from the hosting activity,
 * 3 for UpKeepActivity, 4 for BeautyActivity and 1 otherwise. The detail is fetched with that tab,
 * then passed in the intent with a matching service type string.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.api.ShopApi;
import com.lorlenor.o2o.android.entity.ShopEntity;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.home.business.BusinessDetailsActivity;

/**
 * 点商户行：取得商户详情（各类服务）后打开商户详情，选中该列表的服务类别（3 保养，4 美容，其余洗车）
 */
class ShopItemClickListener implements View.OnClickListener {

    private final BusinessWashFragment.ShopViewHolder holder;
    private final ShopEntity shop;

    ShopItemClickListener(BusinessWashFragment.ShopViewHolder holder, ShopEntity shop) {
        this.holder = holder;
        this.shop = shop;
    }

    @Override
    public void onClick(View v) {
        final Context context = holder.itemView.getContext();
        // Chosen once per tap and used for both the request and the extra.
        final int tab = context instanceof UpKeepActivity ? 3 : context instanceof BeautyActivity ? 4 : 1;
        ShopApi.getShopDetail(context, shop.getShopid(), tab, new ApiCallback<ShopEntity>() {
            @Override
            public void onDone(ApiResult result, ShopEntity detail) {
                // A failed fetch only shows the message; no screen opens.
                if (result.status != ApiResult.STATUS_SUCCESS || detail == null) {
                    ToastUtils.show(result.msg);
                    return;
                }
                Intent intent = new Intent(context, BusinessDetailsActivity.class);
                intent.putExtra(BusinessDetailsActivity.TAG, detail);
                // For example, a tap in BeautyActivity gives tab 4 and "type_mei_rong".
                intent.putExtra("extra_service_type", tab == 3 ? "type_bao_yang" : tab == 4 ? "type_mei_rong" : "type_pu_wash");
                context.startActivity(intent);
            }
        });
    }
}
