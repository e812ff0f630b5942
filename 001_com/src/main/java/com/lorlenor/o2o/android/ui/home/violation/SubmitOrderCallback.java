/*
 * Handles the order reply: it needs a trade number, stores it on the pay screen, and starts
 * payment with the method chosen before the order was placed.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import android.text.TextUtils;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.UserViolationCommissionOrderPayRsp;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * 下单成功后用得到的交易号按下单时选择的方式支付
 */
class SubmitOrderCallback extends ApiCallback<UserViolationCommissionOrderPayRsp> {

    private final ViolationPayActivity activity;
    /**
     * The method chosen when the order was placed, kept so a later change on the screen does not
     * affect this order.
     */
    private final int payType;

    SubmitOrderCallback(ViolationPayActivity activity, int payType) {
        this.activity = activity;
        this.payType = payType;
    }

    @Override
    public void onDone(ApiResult result, UserViolationCommissionOrderPayRsp data) {
        activity.hideLoading();
        // An empty trade number counts as failure even when the status is success, and then the
        // toast shows the result message.
        if (result.status != ApiResult.STATUS_SUCCESS || TextUtils.isEmpty(data.getTradeno())) {
            ToastUtils.show(result.msg);
            return;
        }
        // Stored before payment starts, so the pay screen keeps the trade number for later
        // handling.
        activity.tradeId = data.getTradeno();
        // 82 goes to payWithUnionPay, 3 to payByWeChat, and any other value to payByAliPay; the
        // last two get the total from this reply, not the amount shown on the screen.
        if (payType == 82) {
            activity.payWithUnionPay(data.getTradeno());
        } else if (payType == 3) {
            activity.payByWeChat(data.getTradeno(), "违章代办", "违章代办", data.getTotalfee());
        } else {
            activity.payByAliPay(data.getTradeno(), "违章代办", "违章代办", data.getTotalfee());
        }
    }
}
