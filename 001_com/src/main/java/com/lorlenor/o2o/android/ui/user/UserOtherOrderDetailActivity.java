/*
 * Shows one order of another kind on a detail screen. The static starter turns the order into JSON
 * with Gson and puts it in the "data" extra. onCreate parses that extra back into an
 * OtherOrderEntity and fills the text views from it, so both sides must use the same key and
 * entity class.
 */
package com.lorlenor.o2o.android.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorlenor.o2o.android.entity.OtherOrderEntity;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;

/**
 * Detail of an order of another kind: the order as Gson JSON under "data".
 */
public class UserOtherOrderDetailActivity extends BaseActivity {

    public static void showOtherOrderDetail(Activity activity, OtherOrderEntity order) {
        Intent intent = new Intent(activity, UserOtherOrderDetailActivity.class);
        // The same "data" key is read back in onCreate, so renaming it on one side breaks the
        // other.
        intent.putExtra("data", new Gson().toJson(order));
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_other_order_detail);
        ((TextView) findViewById(R.id.top_title)).setText("订单详情");
        // The right-hand part of the title bar is hidden with INVISIBLE rather than GONE, so it
        // keeps its space and the title does not shift.
        findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
        findViewById(R.id.top_back).setOnClickListener(new OrderBackClickListener(this));

        // Every field below comes from this one parsed object. Only the paid amount goes through
        // the pay_price format, and the pay time goes through StringUtils.formatDate.
        OtherOrderEntity order = new Gson().fromJson(getIntent().getStringExtra("data"), OtherOrderEntity.class);
        ((TextView) findViewById(R.id.tv_pay_name)).setText(order.getProdname());
        ((TextView) findViewById(R.id.tv_pay_title)).setText(order.getProddesc());
        ((TextView) findViewById(R.id.tv_origin_price)).setText(order.getOriginprice());
        ((TextView) findViewById(R.id.tv_save_price)).setText(order.getCouponprice());
        ((TextView) findViewById(R.id.tv_actually_paid_price)).setText(getString(R.string.pay_price, order.getFee()));
        ((TextView) findViewById(R.id.other_order_paydesc)).setText(order.getPaydesc());
        ((TextView) findViewById(R.id.tv_pay_date)).setText(StringUtils.formatDate(order.getPayedtime()));
    }
}
