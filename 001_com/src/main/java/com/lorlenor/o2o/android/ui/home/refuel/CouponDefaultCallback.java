/*
 * Stores the default offer info used when no bank card is bound and refreshes the tab's
 * preferential-info display; an error resets the card info, as BankCardCallback does.
 */
package com.lorlenor.o2o.android.ui.home.refuel;

import com.lorlenor.o2o.android.api.ResponseCallback;
import com.lorlenor.o2o.android.httprsp.BaseRsp;
import com.lorlenor.o2o.android.httprsp.UserCzbCouponDefaultInfoGetRsp;

/**
 * 未绑定浙商卡时的默认优惠
 */
class CouponDefaultCallback implements ResponseCallback<UserCzbCouponDefaultInfoGetRsp> {

    private final RefuelTabCZBFragment fragment;

    CouponDefaultCallback(RefuelTabCZBFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(UserCzbCouponDefaultInfoGetRsp response) {
        fragment.couponDefaultInfo = response;
        fragment.refreshPreferentialInfo();
    }

    @Override
    public void onRequestError(BaseRsp error) {
        fragment.resetCardInfo();
    }
}
