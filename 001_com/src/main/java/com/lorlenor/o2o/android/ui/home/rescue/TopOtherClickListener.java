/*
 * Title-bar button on the rescue home page that checks the shared user info's login flag at click
 * time. A logged-in user goes on through Navigator.openPage with the value 1; anyone else is sent
 * to login with request code 1000.
 */
package com.lorlenor.o2o.android.ui.home.rescue;

import android.view.View;

import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.ui.common.Navigator;

/**
 * 救援记录：已登录时打开救援记录（类型 1），否则先登录（请求码 1000）
 */
class TopOtherClickListener implements View.OnClickListener {

    private final RescueHomeActivity activity;

    TopOtherClickListener(RescueHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (XMDDContext.getInstance().getUserInfo().isLogin()) {
            Navigator.openPage(activity, 1);
        } else {
            Navigator.startLogin(activity, 1000);
        }
    }
}
