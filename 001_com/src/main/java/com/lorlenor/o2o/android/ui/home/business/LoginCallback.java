/*
 * Handles the reply to the quick-login code request from the merchant details page. It dismisses
 * the HUD first in every case. On failure it toasts the server message and stays; on success it
 * toasts the phone the code went to and opens login.
 */
package com.lorlenor.o2o.android.ui.home.business;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.BaseSignRsp;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * 快捷登录的验证码已发出：到登录页输入验证码
 */
class LoginCallback extends ApiCallback<BaseSignRsp> {

    private final BusinessDetailsActivity activity;
    /**
     * Only read to name the number in the success toast.
     */
    private final String phone;

    LoginCallback(BusinessDetailsActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onDone(ApiResult result, BaseSignRsp rsp) {
        activity.dismissHUD();
        if (result.status != ApiResult.STATUS_SUCCESS) {
            ToastUtils.show(result.msg);
            return;
        }
        ToastUtils.show("验证码已发送至" + phone);
        Navigator.startLogin(activity);
    }
}
