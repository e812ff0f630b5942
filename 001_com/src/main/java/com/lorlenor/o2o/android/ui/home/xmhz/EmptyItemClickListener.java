package com.lorlenor.o2o.android.ui.home.xmhz;

import android.view.View;
import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.ui.common.Navigator;

/**
 * The add-car row: logged out it opens the login, logged in the car form (its result reloads the list).
 */
class EmptyItemClickListener implements View.OnClickListener {
    private final XmhzHomeActivity.HomeAdapter adapter;

    EmptyItemClickListener(XmhzHomeActivity.HomeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (XMDDContext.getInstance().getUserInfo().isLogin()) {
            Navigator.gotoAddCarForResult(adapter.activity, 1000);
        } else {
            Navigator.startLogin(adapter.activity);
        }
    }
}
