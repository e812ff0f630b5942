/*
 * After an order is created on the pay page, stores the trade id on the activity and starts
 * payment with the pay type fixed when this callback was built.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.text.TextUtils;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.entity.InsOrderEntity;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * 下单成功后用得到的交易号按下单时选择的方式支付
 */
class CreateOrderCallback extends ApiCallback<String> {

    private final InsuranceOrderPayActivity activity;
    private final int payType;

    CreateOrderCallback(InsuranceOrderPayActivity activity, int payType) {
        this.activity = activity;
        this.payType = payType;
    }

    @Override
    public void onDone(ApiResult result, String tradeId) {
        activity.dismissHUD();
        // A success status with an empty trade id still counts as failure, because payment cannot
        // start without it.
        if (result.status != ApiResult.STATUS_SUCCESS || TextUtils.isEmpty(tradeId)) {
            ToastUtils.show(result.msg);
            return;
        }
        activity.tradeId = tradeId;
        InsOrderEntity order = activity.orderEntity;
        // 82 goes to UnionPay with the trade id alone; 3 goes to WeChat with the order's insurer,
        // plate and fee; any other value goes to Alipay with those same three.
        if (payType == 82) {
            activity.payWithUnionPay(tradeId);
        } else if (payType == 3) {
            activity.payByWeChat(tradeId, order.getInscomp(), order.getLicencenumber(), order.getFee());
        } else {
            activity.payByAliPay(tradeId, order.getInscomp(), order.getLicencenumber(), order.getFee());
        }
    }
}
