/*
 * Handles the reply of a claim detail request: it hides the loading dialog, then shows the claim
 * in an orange-themed alert titled with the status description, whose message lists accident time,
 * place, compensation and card number.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.support.v7.app.AlertDialog;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.CooperationClaimDetailRsp;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.xmdd.R;

/**
 * A claim's detail arrived: shown in a dialog (state, accident, compensation, payout card).
 */
class ClaimDetailCallback extends ApiCallback<CooperationClaimDetailRsp> {
    private final XmhzClaimsHomeActivity activity;

    ClaimDetailCallback(XmhzClaimsHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, CooperationClaimDetailRsp data) {
        activity.hideLoadingDialog();
        // A missing reply only shows the server's message in a toast.
        if (data == null) {
            ToastUtils.show(result.msg);
            return;
        }
        // A null card number is shown as an empty string rather than the text null; the OK button
        // has no listener, so it only closes the alert.
        new AlertDialog.Builder(activity, R.style.XMDD_AlertDialog_Theme_Orange)
                .setTitle(data.getStatusdesc())
                .setMessage("出险时间：" + data.getAccidenttime() + "\n出险地点：" + data.getAccidentaddress()
                        + "\n补偿金额：" + activity.getString(R.string.pay_price2, data.getClaimfee())
                        + "\n收款卡号：" + (data.getCardno() == null ? "" : data.getCardno()))
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
