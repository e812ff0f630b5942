/*
 * Shows one insurance order: its status with a matching action button, the holder and car details,
 * the price after coupon, and the coverage list. The order arrives either as a JSON entity in the
 * intent extra "data" or as an id in "data_orderid", and saved instance state overrides both. With
 * an id, the entity is replaced by a server fetch before anything is rendered. An order waiting
 * for payment opens the payment screen with request code 1020. A paid result triggers a refetch,
 * and leaving the screen always returns that pay status to the caller.
 */
package com.lorlenor.o2o.android.ui.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorlenor.o2o.android.entity.InsOrderEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httprsp.UserOrderInsuranceDetailGetByIDRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.UIHelper;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

import melteNo.CyroroImageHelper;

public class UserInsOrderDetailActivity extends BaseActivity {

    /**
     * Order being shown; every render method reads it, so it must be set before setOrderContent
     * runs.
     */
    private InsOrderEntity mInsOrderEntity = null;
    /**
     * -1 means no id was supplied and the entity from the intent is rendered directly.
     */
    private long mOrderID = -1;
    /**
     * Set from the payment screen's result and handed back to the caller in returnPayStatusFinish.
     */
    private boolean mPayStatusSuccess = false;
    /**
     * Set only when the order comes by id; cleared after the first coverage render so later
     * refetches do not append the coverage rows a second time.
     */
    private boolean mHasOrderInsType = false;

    /**
     * Assigned in setOrderStatus and then reused by contactService, which therefore must run after
     * that assignment.
     */
    private TextView orderDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getExtresData(savedInstanceState);
        setContentView(R.layout.activity_ins_order_detail);
        initTitle();
        // With an id, status and details are drawn from the fetch callback. Otherwise the intent's
        // entity is drawn at once, coverage rows included.
        if (mOrderID != -1) {
            getInsOrderDetail(mOrderID);
        } else {
            setOrderContent();
            setOrderInsType();
        }
    }

    /**
     * Refetches the given order, or re-renders the current entity without touching the coverage
     * rows when the id is -1.
     */
    public void onPushResume(long orderID) {
        if (orderID != -1) {
            getInsOrderDetail(orderID);
        } else {
            setOrderContent();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Gson gson = new Gson();
        // The entity is stored as Gson JSON so getExtresData can read it back with fromJson on
        // recreation.
        outState.putString("saveInsEntity", gson.toJson(mInsOrderEntity));
        outState.putLong("save_orderid", mOrderID);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        Gson gson = new Gson();
        // Writes the same two keys as the single-bundle overload, so recreation reads identical
        // state whichever one ran.
        outState.putString("saveInsEntity", gson.toJson(mInsOrderEntity));
        outState.putLong("save_orderid", mOrderID);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1020 matches the request code used when opening the payment screen from status 2.
        if (requestCode == 1020 && data != null) {
            mPayStatusSuccess = data.getBooleanExtra("paystatus", false);
            if (mPayStatusSuccess) {
                // Prefers the intent id and falls back to the loaded entity's own order id.
                getInsOrderDetail(mOrderID != -1 ? mOrderID : mInsOrderEntity.getOrderid());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour so the caller always gets RESULT_OK with the pay
        // status.
        returnPayStatusFinish();
    }

    //-------get----

    public long getOrderID(){
        return mOrderID;
    }

    //-------private---------

    private void returnPayStatusFinish() {
        Intent intent = new Intent();
        intent.putExtra("paystatus", mPayStatusSuccess);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void getExtresData(Bundle savedInstanceState) {
        Gson gson = new Gson();
        // Intent values are read first; a non-null saved bundle then overwrites both fields.
        mInsOrderEntity = gson.fromJson(getIntent().getStringExtra("data"), InsOrderEntity.class);
        mOrderID = getIntent().getLongExtra("data_orderid", -1);
        if (savedInstanceState != null) {
            mInsOrderEntity = gson.fromJson(savedInstanceState.getString("saveInsEntity"), InsOrderEntity.class);
            mOrderID = savedInstanceState.getLong("save_orderid");
        }
        //只有订单ID时，获取详情后再加载险种信息
        if (mOrderID != -1) {
            mHasOrderInsType = true;
            getInsOrderDetail(mOrderID);
        }
    }

    /**
     * Status must be set before the details, because setOrderStatus assigns orderDesc.
     */
    private void setOrderContent() {
        setOrderStatus();
        setOrderDetail();
    }

    private void initTitle() {
        findViewById(R.id.top_ll).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.top_title)).setText("订单详情");
        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnPayStatusFinish();
            }
        });
    }

    /**
     * Chooses labels, progress dots, step backgrounds and the action button from the numeric order
     * status. Every listed case except the one that waits for payment turns orderDesc into the
     * customer-service button. The payment case makes it a "去支付" button instead. Statuses not
     * listed leave the layout's defaults.
     */
    private void setOrderStatus() {
        orderDesc = (TextView) findViewById(R.id.ins_order_desc);
        TextView orderStatusDesc = (TextView) findViewById(R.id.ins_order_status_desc);
        int orderStatus = mInsOrderEntity.getStatus();
        switch (orderStatus) {
            case 20:
                orderStatusDesc.setText("停保审核中");
                contactService();
                break;
            case 7:
                loadDotImg((ImageView) findViewById(R.id.ins_order_dot_l));
                loadDotImg((ImageView) findViewById(R.id.ins_order_dot_r));
                setStatusPressed(R.drawable.ic_ins_order_not_payed_pressed, (TextView) findViewById(R.id.ins_order_paid));
                setStatusPressed(R.drawable.ic_ins_order_not_payed_normal, (TextView) findViewById(R.id.ins_order_notpaid));
                orderStatusDesc.setText("保单正在处理中");
                orderDesc.setBackgroundResource(R.drawable.shape_green_bt_bg);
                contactService();
                break;
            case 2:
                loadDotImg((ImageView) findViewById(R.id.ins_order_dot_l));
                setStatusPressed(R.drawable.ic_ins_order_not_payed_pressed, (TextView) findViewById(R.id.ins_order_notpaid));
                orderStatusDesc.setText("请确认保单");
                // The text and listener set here make the button open the payment screen; the
                // result comes back through onActivityResult.
                orderDesc.setText("去支付");
                orderDesc.setBackgroundResource(R.drawable.shape_orange_bt_bg);
                orderDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(UserInsOrderDetailActivity.this, "rp319-1");
                        UIHelper.showInsuranceOrderPayActivity(UserInsOrderDetailActivity.this, mInsOrderEntity, 1020);
                    }
                });
                break;
            case 11:
                orderStatusDesc.setText("保单将尽快寄出");
                findViewById(R.id.ins_order_id).setVisibility(View.VISIBLE);
                findViewById(R.id.ins_order_id_tag).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.ins_order_id)).setText(mInsOrderEntity.getOrderid() + "");
                loadDotImg((ImageView) findViewById(R.id.ins_order_dot_r));
                setStatusPressed(R.drawable.ic_ins_order_not_payed_pressed, (TextView) findViewById(R.id.ins_order_send_policy));
                contactService();
                break;
            case 10:
                loadDotImg((ImageView) findViewById(R.id.ins_order_dot_r));
                setStatusPressed(R.drawable.ic_ins_order_not_payed_pressed, (TextView) findViewById(R.id.ins_order_send_policy));
                orderStatusDesc.setText("保单将尽快寄出");
                findViewById(R.id.ins_order_id).setVisibility(View.VISIBLE);
                findViewById(R.id.ins_order_id_tag).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.ins_order_id)).setText(mInsOrderEntity.getInsordernumber());
                contactService();
                break;
            case 4:
                orderStatusDesc.setText("保单已过期");
                contactService();
                break;
            case 9:
                orderStatusDesc.setText("已停保");
                contactService();
                break;
            case 100:
                orderStatusDesc.setText("已关闭");
                contactService();
                break;
        }
    }

    private void loadDotImg(ImageView img) {
        CyroroImageHelper.getInstance().loadImageWithUrl("drawable://2130837659", img);
    }

    /**
     * Marks a progress step by swapping its background drawable.
     */
    private void setStatusPressed(int pic, TextView statusTv) {
        statusTv.setBackgroundResource(pic);
    }

    /**
     * Turns orderDesc into a "联系客服" button; setOnClickListener replaces any listener set earlier
     * for it.
     */
    private void contactService() {
        orderDesc.setText("联系客服");
        orderDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(UserInsOrderDetailActivity.this, "rp319-2");
                UIHelper.callPhoneWindow(UserInsOrderDetailActivity.this, "客服电话", "4000-000-000");
            }
        });
    }

    /**
     * Fills the holder and car fields. Fee example: totalpay 3000.5 and couponmoney 200 give
     * 2800.5 before formatting.
     */
    private void setOrderDetail() {
        ((TextView) findViewById(R.id.ins_order_customer)).setText(mInsOrderEntity.getPolicyholder());
        ((TextView) findViewById(R.id.ins_order_company)).setText(mInsOrderEntity.getInscomp());
        ((TextView) findViewById(R.id.ins_order_num)).setText(mInsOrderEntity.getIdcard());
        ((TextView) findViewById(R.id.ins_order_carnum)).setText(mInsOrderEntity.getLicencenumber());
        ((TextView) findViewById(R.id.ins_order_fee)).setText("￥" + StringUtils.intdoubleTwoStr(mInsOrderEntity.getTotalpay() - mInsOrderEntity.getCouponmoney()));//总价 - 优惠券 = 用户实际应付
        ((TextView) findViewById(R.id.ins_order_date)).setText(mInsOrderEntity.getValidperiod());
        setCouponType();
    }

    private void setCouponType() {
        double couponmoney = mInsOrderEntity.getCouponmoney();
        // Discount and original price appear only for a positive coupon. The (int) cast truncates,
        // so 50.8 is shown as "(已优惠50)".
        if (couponmoney > 0) {
            TextView decPrice = (TextView) findViewById(R.id.ins_order_dec_price);
            decPrice.setVisibility(View.VISIBLE);
            decPrice.setText("(已优惠" + (int) couponmoney + ")");
            TextView oriPrice = (TextView) findViewById(R.id.ins_order_ori_price);
            oriPrice.setVisibility(View.VISIBLE);
            oriPrice.setText("￥" + StringUtils.intdoubleTwoStr(mInsOrderEntity.getTotalpay()));
            // The strike-through flag is added to the paint's existing flags.
            oriPrice.getPaint().setFlags(oriPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //删除线
        }
    }

    /**
     * Appends one coverage row per entry. Calling it twice adds every row again, which the
     * mHasOrderInsType flag prevents after a fetch.
     */
    private void setOrderInsType() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ins_order_type_ll);
        if (mInsOrderEntity != null) {
            if (mInsOrderEntity.getPolicy() != null && mInsOrderEntity.getPolicy().getCoverages() != null) {
                int insTypeSize = mInsOrderEntity.getPolicy().getCoverages().size();
                for (int i = 0; i < insTypeSize; i++) {
                    linearLayout.addView(getView(i));
                }
            }
        }
    }

    /**
     * Inflates one coverage row with no parent, so the caller decides where it is added, and fills
     * the row's name and value from coverage i.
     */
    private View getView(int i) {
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) findViewById(R.id.ins_order_type_ll);
        View view = inflater.inflate(R.layout.item_ins_order_detail_mid, null);
        ((TextView) view.findViewById(R.id.ins_order_type_name)).setText(mInsOrderEntity.getPolicy().getCoverages().get(i).getName());
        ((TextView) view.findViewById(R.id.ins_order_type_value)).setText(mInsOrderEntity.getPolicy().getCoverages().get(i).getValue());
        return view;
    }

    private void getInsOrderDetail(long orderid) {
        showHUD();
        // On success the entity is replaced and re-rendered. On any failure only the HUD is
        // dismissed, so the screen keeps what it last showed.
        HTTPServer.UserOrderInsuranceDetailGetByID(orderid, new JsonSignRspHandler() {
            @Override
            public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
                super.onSignSuccess(statusCode, headers, response);
                if (response.isSuccess()) {
                    mInsOrderEntity = ((UserOrderInsuranceDetailGetByIDRsp) response).getOrderEntity();
                    setOrderContent();
                    // Only the first successful fetch after an id-based start adds coverage rows.
                    if (mHasOrderInsType) {
                        mHasOrderInsType = false;
                        setOrderInsType();
                    }
                }
                dismissHUD();
            }

            @Override
            public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
                super.onSignFailure(statusCode, headers, throwable);
                dismissHUD();
            }
        });
    }

}
