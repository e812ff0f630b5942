package com.lorlenor.o2o.android.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lorlenor.o2o.android.entity.InsOrderEntity;
import com.lorlenor.o2o.android.entity.ServiceOrderEntity;
import com.lorlenor.o2o.android.ui.common.UIHelper;

/**
 * Rating an order from the newer order lists, on the review screen; once the review is taken the
 * order lists load again. An insurance order's button pays it (status 2) or calls the service.
 */
public class NewOrderRateActivity extends UserOrderReviewActivity {

    public static void rateOrderWash(Activity activity, ServiceOrderEntity order) {
        Intent intent = new Intent(activity, NewOrderRateActivity.class);
        intent.putExtra("data", order.getOrderid());
        intent.putExtra("service", order.getServicename());
        if (order.getShop() != null) {
            intent.putExtra("name", order.getShop().getName());
            intent.putExtra("url", order.getShop().getPicsFirst());
        }
        activity.startActivityForResult(intent, 1001);
    }

    public static void rateOrderIns(Activity activity, InsOrderEntity order) {
        if (order.getStatus() == 2) {
            UIHelper.showInsuranceOrderPayActivity(activity, order, 1019);
        } else {
            UIHelper.callPhoneWindow(activity, "客服电话", "4000-000-000");
        }
    }

    @Override
    public void finish() {
        if (getIntent().getBooleanExtra("review", false)) {
            LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(new Intent("com.lorlenor.o2o.android.xmdd.ACTION_WASH_UPDATE"));
        }
        super.finish();
    }
}
