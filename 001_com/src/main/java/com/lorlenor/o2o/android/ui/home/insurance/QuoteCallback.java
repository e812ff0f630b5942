/*
 * Handles the reply to creating an insurance quote, for both the start-date page and the help
 * page; only the field for the constructor used is set. On failure it hides the help page's HUD,
 * if any, and toasts the message. On success for the help page it keeps the reply and chains an
 * update request carrying the quote id, ID card number and uploaded photo URL. That reply finishes
 * the page or toasts the error. A success for the start-date page does nothing here.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.httprsp.InsuranceCalculatorGetRsp;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * 起保日期页：提交核保失败时提示原因。达达帮忙：询价单建好后，再把身份证号与行驶证照片交给它，成功后关闭页面
 */
class QuoteCallback extends ApiCallback<Object> {

    private InsuranceSelectDateActivity dateActivity;
    private InsuranceXmddHelpActivity helpActivity;

    QuoteCallback(InsuranceSelectDateActivity activity) {
        dateActivity = activity;
    }

    QuoteCallback(InsuranceXmddHelpActivity activity) {
        helpActivity = activity;
    }

    @Override
    public void onDone(ApiResult result, Object data) {
        // A null payload counts as failure whatever the status.
        if (data == null) {
            if (helpActivity != null) {
                helpActivity.dismissHUD();
            }
            ToastUtils.show(result.msg);
        } else if (helpActivity != null) {
            // The cast expects the help page's request to return InsuranceCalculatorGetRsp; its
            // cid keys the follow-up update.
            helpActivity.calculatorRsp = (InsuranceCalculatorGetRsp) data;
            InsuranceApi.updateCalculation(helpActivity, helpActivity.calculatorRsp.getCid(), helpActivity.idCardNumber,
                    helpActivity.uploadedUrl, new ApiCallback<Object>() {
                        @Override
                        public void onDone(ApiResult result, Object data) {
                            // The HUD stays up across both requests and is hidden only when the
                            // second one finishes.
                            helpActivity.dismissHUD();
                            if (data == null) {
                                ToastUtils.show(result.msg);
                            } else {
                                ToastUtils.show("提交成功，" + helpActivity.helpTip);
                                helpActivity.finish();
                            }
                        }
                    });
        }
    }
}
