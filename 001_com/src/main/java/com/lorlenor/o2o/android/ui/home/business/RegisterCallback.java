/*
 * Handles the reply to the quick-register code request. The HUD is dismissed first in every case,
 * and a failure toasts the server message and stops. Success goes straight to login with no toast,
 * unlike LoginCallback, which names the phone.
 */
package com.lorlenor.o2o.android.ui.home.business;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.httprsp.BaseSignRsp;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * 快捷注册的验证码已发出：到登录页输入验证码
 */
class RegisterCallback extends ApiCallback<BaseSignRsp> {

    private final BusinessDetailsActivity activity;

    RegisterCallback(BusinessDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(ApiResult result, BaseSignRsp rsp) {
        activity.dismissHUD();
        if (result.status != ApiResult.STATUS_SUCCESS) {
            ToastUtils.show(result.msg);
            return;
        }
        Navigator.startLogin(activity);
    }
}
