/*
 * Fills the pay screen from the fee detail response: it stores the total as the amount due, writes
 * the service name and the three prices, loads the service picture, then recomputes the amount and
 * hides the loading layout.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.UserViolationCommissionOrderConfirmRsp;
import com.lorlenor.o2o.android.util.StringUtils;
import com.squareup.picasso.Picasso;

/**
 * 代办的费用：罚金、服务费与合计，合计为应付
 */
class DetailLoadCallback extends ApiCallback<UserViolationCommissionOrderConfirmRsp> {

    private final ViolationPayActivity activity;

    DetailLoadCallback(ViolationPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, UserViolationCommissionOrderConfirmRsp data) {
        // On failure the loading layout shows the message with a retry listener, and nothing on
        // the screen is changed.
        if (result.status != ApiResult.STATUS_SUCCESS) {
            activity.loadingLayout.showError(result.msg, activity.clickListener);
            return;
        }
        // Stored before updatePayAmount runs at the end, so the amount due is worked out from this
        // new total.
        activity.totalPay = data.getTotalfee();
        activity.serviceDescTv.setText(data.getServicename());
        activity.projectsValue.setText(data.getServicename());
        // Each price goes through formatPrice and gets a yuan sign in front, for the fine, the
        // service fee and the total.
        activity.finePriceValue.setText("￥" + StringUtils.formatPrice(data.getMoney()));
        activity.serviceFeeValue.setText("￥" + StringUtils.formatPrice(data.getServicefee()));
        activity.totalPriceValue.setText("￥" + StringUtils.formatPrice(data.getTotalfee()));
        // The picture is loaded only when the address is not empty; otherwise the image view keeps
        // whatever it already shows.
        if (!StringUtils.isEmpty(data.getServicepicurl())) {
            Picasso.with(activity).load(data.getServicepicurl()).into(activity.serviceDescIv);
        }
        activity.updatePayAmount();
        // Hidden last, after every field is filled, so the page never appears half filled.
        activity.loadingLayout.hide();
    }
}
