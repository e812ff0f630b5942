/*
 * Checks the shared user info at click time. Logged-in users open page type 2; others go to login
 * with request code 1000, so the result returns to CoHomeActivity.
 */
package com.lorlenor.o2o.android.ui.home.co;

import android.view.View;

import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.ui.common.Navigator;

/**
 * 协办记录：已登录时打开协办记录（类型 2），否则先登录（请求码 1000，登录后再打开）
 */
class RecordClickListener implements View.OnClickListener {

    private final CoHomeActivity activity;

    RecordClickListener(CoHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (XMDDContext.getInstance().getUserInfo().isLogin()) {
            Navigator.openPage(activity, 2);
        } else {
            Navigator.startLogin(activity, 1000);
        }
    }
}
