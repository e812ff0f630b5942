/*
 * Button on the insurance intro page that opens the insurance home and then finishes the intro, so
 * Back from the home does not return to the intro.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 保险服务介绍页的按钮：进入保险首页
 */
class InsuranceHomeClickListener implements View.OnClickListener {

    private final Activity activity;

    InsuranceHomeClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, InsuranceHomeActivity.class));
        activity.finish();
    }
}
