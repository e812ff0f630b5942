/*
 * Handles a tap on the valuation page shown when there is no car, checking the login flag at click
 * time. A guest is sent to login with request code 1001. A logged-in user goes to the add-car
 * screen with request code 1009, with false and null passed for the remaining arguments. Both
 * calls are made from the fragment's host activity.
 */
package com.lorlenor.o2o.android.ui.home.valuation;

import android.app.Activity;
import android.view.View;

import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.UIHelper;

/**
 * “添加爱车”页：未登录时去登录（结果回到首页的 1001），已登录时去添加爱车（结果回到首页的 1009）
 */
class EmptyPageClickListener implements View.OnClickListener {

    private final ValuationEmptyFragment fragment;

    EmptyPageClickListener(ValuationEmptyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Activity activity = fragment.getActivity();
        if (!XMDDContext.getInstance().getUserInfo().isLogin()) {
            Navigator.startLogin(activity, 1001);
        } else {
            UIHelper.showNewCarAddOrEditActivity(activity, 1009, false, null);
        }
    }
}
