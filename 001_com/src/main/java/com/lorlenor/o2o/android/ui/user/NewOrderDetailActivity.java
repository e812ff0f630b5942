package com.lorlenor.o2o.android.ui.user;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.lorlenor.o2o.android.entity.InsOrderEntity;
import com.lorlenor.o2o.android.entity.ServiceOrderEntity;
import com.lorlenor.o2o.android.ui.common.UIHelper;

/**
 * An order's detail from the newer order lists: a service order on the order detail screen (the
 * order as Gson JSON under "data"), an insurance order on the insurance order detail.
 */
public class NewOrderDetailActivity extends UserOrderDetailActivity {

    public static void showOrderDetail(Activity activity, ServiceOrderEntity order) {
        Intent intent = new Intent(activity, NewOrderDetailActivity.class);
        intent.putExtra("data", new Gson().toJson(order));
        activity.startActivityForResult(intent, 1003);
    }

    public static void showInsOrderDetail(Activity activity, InsOrderEntity order) {
        UIHelper.showUserInsOrderDetailActivity(activity, order, order.getOrderid(), 1021);
    }
}
