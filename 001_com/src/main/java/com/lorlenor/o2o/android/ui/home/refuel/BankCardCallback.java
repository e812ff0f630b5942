/*
 * Handles the reply with the selected bank card's monthly limit and offers: a reply is stored on
 * the tab fragment before it redraws with showContent, and any error resets the card info instead.
 */
package com.lorlenor.o2o.android.ui.home.refuel;

import com.lorlenor.o2o.android.api.ResponseCallback;
import com.lorlenor.o2o.android.httprsp.BaseRsp;
import com.lorlenor.o2o.android.httprsp.UserCzbCardCouponInfoGetRsp;

/**
 * 选中浙商卡本月的额度与优惠：到达后显示内容，失败显示重新加载
 */
class BankCardCallback implements ResponseCallback<UserCzbCardCouponInfoGetRsp> {

    private final RefuelTabCZBFragment fragment;

    BankCardCallback(RefuelTabCZBFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(UserCzbCardCouponInfoGetRsp response) {
        fragment.cardCouponInfo = response;
        fragment.showContent();
    }

    @Override
    public void onRequestError(BaseRsp error) {
        fragment.resetCardInfo();
    }
}
