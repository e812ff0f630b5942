/*
 * Handles the reply to a bank-card payment on the verify-code screen: success opens the pay-done
 * screen and closes this one, while an error such as a wrong code shows its message and leaves the
 * user here to retry.
 */
package com.lorlenor.o2o.android.ui.home.refuel;

import com.lorlenor.o2o.android.api.ResponseCallback;
import com.lorlenor.o2o.android.entity.PayInfoEntity;
import com.lorlenor.o2o.android.httprsp.BaseRsp;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

/**
 * 浙商卡支付的应答：成功进入支付结果页，失败（如验证码错误）留在本页
 */
class PayCallback implements ResponseCallback<PayInfoEntity> {

    private final RefuelCzbVerifyCodeActivity activity;

    PayCallback(RefuelCzbVerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestSuccess(PayInfoEntity response) {
        activity.dismissHUD();
        CzbVerifyParcelable info = activity.verifyInfo;
        // success is true and the message is null, because this path runs only after the server
        // has accepted the payment.
        Navigator.startPayDone(activity, new PayDoneParcelable(true, info.cardType, info.cardNumber, info.amount,
                info.payAmount, null));
        activity.finish();
    }

    @Override
    public void onRequestError(BaseRsp error) {
        activity.dismissHUD();
        ToastUtils.show(error.getMsg());
    }
}
