/*
 * Shows the result page after an insurance submission. It reads a coupon list, an order id and a
 * flow type from the launching Intent or from restored state, and shows the coupons as a grid. A
 * back press or the "read order" tap unwinds the activity stack to a screen chosen by the flow
 * type. It then sends local broadcasts so that screens listening for them refresh, and may open
 * the order detail.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorlenor.o2o.android.ActivityStack;
import com.lorlenor.o2o.android.XMDDApplication;
import com.lorlenor.o2o.android.ui.base.BaseGridView;
import com.lorlenor.o2o.android.ui.base.BaseShareActivity;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.user.UserTabOrderActivity;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class InsuranceSubmitResultActivity extends BaseShareActivity implements View.OnClickListener {
    /**
     * Strings shown one per grid cell, each inflated from the green coupon button layout by a
     * plain ArrayAdapter.
     */
    protected ArrayList<String> couponList;
	private long orderId;
	/**
	 * Flow type that selects the unwind target: 1 insurance home, 3 insurance order detail, 2 user
	 * order tab. For any other value navigateAfterSubmit does nothing.
	 */
	private int type;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // readExtras calls finish() when no bundle is available, so isFinishing() stops the layout
        // and views from being built for a screen that is closing.
        readExtras(savedInstanceState);
        if(this.isFinishing())
            return;

        setContentView(R.layout.activity_insurance_submitdata_result);
        initTopBar();
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keys match those in readExtras, so a recreated activity reads back the same coupon list,
        // order id and type.
        outState.putStringArrayList("extra_coupon_list", couponList);
        outState.putLong("extra_order_id", orderId);
        outState.putInt("extra_type", type);
    }

    private void readExtras(Bundle savedInstanceState) {
        // Saved state takes precedence over the Intent, so after recreation the values written in
        // onSaveInstanceState are used.
        Bundle extras = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        if (extras != null) {
            couponList = extras.getStringArrayList("extra_coupon_list");
            orderId = extras.getLong("extra_order_id");
            // A missing type defaults to 1, the insurance-home flow.
            type = extras.getInt("extra_type", 1);
        } else {
            ToastUtils.showToast(R.string.get_extra_fail);
            finish();
        }
    }
    private void initTopBar() {
        ((TextView) findViewById(R.id.top_title)).setText("提交结果");
        findViewById(R.id.top_back).setOnClickListener(new BackClickListener2(this));
        findViewById(R.id.top_ll).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.top_other)).setText("晒单炫耀");
        findViewById(R.id.top_ll).setOnClickListener(new ShareOrderClickListener(this));
    }

    private void initViews() {
        findViewById(R.id.ins_read_order).setOnClickListener(this);
        BaseGridView couponGridView = (BaseGridView) findViewById(R.id.ins_submit_result_server);
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.insurance_coupon_button_green, couponList);
        couponGridView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        MobclickAgent.onEvent(this, "rp1009-3");
        // Passes false, which matters only for type 2, where no order detail is opened; type 1
        // opens the detail either way.
        navigateAfterSubmit(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ins_read_order:
                MobclickAgent.onEvent(this, "rp1009-3");
                navigateAfterSubmit(true);
                break;
        }
    }

    private void navigateAfterSubmit(boolean openDetail){
        // Type 1 ignores openDetail: it always pops to the insurance home, broadcasts the type
        // update, then opens the order with mode 2.
        if (type == 1){
            ActivityStack.getInstance().popTo(InsuranceHomeActivity.class);

            LocalBroadcastManager.getInstance(XMDDApplication.getContext())
                    .sendBroadcast(new Intent("com.lorlenor.o2o.android.xmdd.ACTION_INSURANCE_TYPE_UPDATE"));

            Navigator.startInsuranceOrder(InsuranceSubmitResultActivity.this, orderId, 2);
        } else if (type == 3){
            // Type 3 returns to the existing order detail screen and broadcasts three update
            // actions so it and the lists behind it refresh; no new screen is started.
            ActivityStack.getInstance().popTo(InsuranceOrderDetailActivity.class);
            LocalBroadcastManager.getInstance(XMDDApplication.getContext())
                    .sendBroadcast(new Intent("com.lorlenor.o2o.android.xmdd.ACTION_ORDER_TYPE_UPDATE"));
            LocalBroadcastManager.getInstance(XMDDApplication.getContext())
                    .sendBroadcast(new Intent("com.lorlenor.o2o.android.xmdd.ACTION_INS_UPDATE"));
            LocalBroadcastManager.getInstance(XMDDApplication.getContext())
                    .sendBroadcast(new Intent("com.lorlenor.o2o.android.xmdd.ACTION_INSURANCE_TYPE_UPDATE"));

        } else if (type == 2){
            ActivityStack.getInstance().popTo(UserTabOrderActivity.class);
            LocalBroadcastManager.getInstance(XMDDApplication.getContext())
                    .sendBroadcast(new Intent("com.lorlenor.o2o.android.xmdd.ACTION_INS_UPDATE"));
            if (openDetail){
                Navigator.startInsuranceOrder(InsuranceSubmitResultActivity.this, orderId, 2);
            }
        }
    }

    @Override
    public void onShareItemClicked(View v, int type) {
        // The type parameter here is the chosen share item and hides the field of the same name,
        // so the flow type plays no part in sharing.
        shareWithDefaults(4, type);
    }
}
