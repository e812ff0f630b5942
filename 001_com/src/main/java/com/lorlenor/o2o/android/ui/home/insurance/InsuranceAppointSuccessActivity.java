/*
 * Shows the appointment-result screen. The system back key calls returnToInsuranceHome, which pops
 * the activity stack back to InsuranceHomeActivity and then broadcasts the insurance-type update
 * action locally.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.lorlenor.o2o.android.ActivityStack;
import com.lorlenor.o2o.android.XMDDApplication;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.xmdd.R;

public class InsuranceAppointSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insrance_appoint_success);
        initTopBar();
    }

    private void initTopBar() {
        findViewById(R.id.top_back).setOnClickListener(new BackClickListener2(this));
        TextView topTitle = (TextView) findViewById(R.id.top_title);
        topTitle.setText("预约结果");
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default finish is replaced by popping back to the insurance
        // home.
        returnToInsuranceHome();
    }

    /**
     * 返回到保险首页并通知刷新保险类型
     */
    final void returnToInsuranceHome() {
        ActivityStack.getInstance().popTo(InsuranceHomeActivity.class);
        // Sent after the pop, so it reaches receivers registered for the insurance-type update
        // action on the screen now on top.
        LocalBroadcastManager.getInstance(XMDDApplication.getInstance()).sendBroadcast(
                new Intent("com.lorlenor.o2o.android.xmdd.ACTION_INSURANCE_TYPE_UPDATE"));
    }

}
