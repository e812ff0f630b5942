/*
 * Shows the payment confirmation screen for one violation record: it loads the record's details
 * and the user's coupons, lets the user pick a payment channel and a coupon, and submits an order.
 * Coupon picks come back through onActivityResult and feed updateValidity and updatePayAmount,
 * which share the coupons list with couponCid and overLimit. submitOrder sends couponCid and
 * payType to createOrder. The result of a payment reaches notifyPayResult. On success it
 * broadcasts local pay-done intents, one of which ViolationStateActivity listens for, reports the
 * status and finishes.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.entity.CouponEntity;
import com.lorlenor.o2o.android.httprsp.BaseSignRsp;
import com.lorlenor.o2o.android.ui.base.BasePayActivity;
import com.lorlenor.o2o.android.ui.common.EventTracker;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;

import java.util.ArrayList;

public class ViolationPayActivity extends BasePayActivity implements View.OnClickListener, BasePayActivity.PayResultListener {

    public static final String TAG = ViolationPayActivity.class.getSimpleName();

    private View couponLayout;
    private TextView couponStatusTv;
    private TextView expireTv;
    private View couponLoadingView;
    TextView serviceDescTv;
    TextView projectsValue;
    TextView finePriceValue;
    TextView serviceFeeValue;
    TextView totalPriceValue;
    TextView totalPriceTv;

    private CheckBox alipayCb;
    private CheckBox wxpayCb;
    private CheckBox upPayCb;

    private LinearLayout upPayOutLl;
    private LinearLayout alipayOutLl;
    private LinearLayout wechatPayOutLl;
    private View wechatPayOutView;

    ImageView serviceDescIv;
    LoadingEmptyLayout loadingLayout;

    /**
     * Id of the record being paid; saved and restored under "extra_record_id", so it survives
     * recreation of the activity.
     */
    long recordId;
    /**
     * Cid of the first selected coupon, or "" when none is selected; updatePayAmount rewrites it
     * and submitOrder sends it with the order.
     */
    String couponCid = "";
    /**
     * Replaced wholesale by the list the coupon picker returns; the selected flag on each entry
     * decides the discount and the validity text.
     */
    ArrayList<CouponEntity> coupons = new ArrayList<>();
    /**
     * True when the chosen coupon covers the whole amount; the pay button then asks for
     * confirmation before submitting.
     */
    private boolean overLimit;
    View.OnClickListener clickListener = new DefaultClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // readExtras may call finish(); checking isFinishing() right after keeps the layout from
        // being set and no requests are sent for a missing record.
        readExtras(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setPayResultListener(this);
        setContentView(R.layout.activity_violation_pay);

        initTopBar();
        initViews();
        loadDetail();
        loadCoupons();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume rather than once, so the WeChat row appears or disappears if the
        // app was installed or removed while this screen was in the background.
        updateWechatVisibility();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("extra_record_id", recordId);
    }

    /**
     * Prefers the saved state over the launch intent, so a recreated activity keeps the id it
     * stored in onSaveInstanceState. When neither bundle exists, it shows a toast and finishes. A
     * bundle without the key yields 0 through Bundle.getLong.
     */
    private void readExtras(Bundle savedInstanceState) {
        Bundle extras = null;
        if (savedInstanceState == null) {
            extras = getIntent().getExtras();
        } else {
            extras = savedInstanceState;
        }

        if (extras != null) {
            recordId = extras.getLong("extra_record_id");
        } else {
            ToastUtils.show(R.string.get_extra_fail);
            finish();
        }
    }

    private void initTopBar() {
        findViewById(R.id.top_back).setOnClickListener(new TopBackClickListener(this));
        ((TextView) findViewById(R.id.top_title)).setText("支付确认");
    }

    private void initViews() {
        loadingLayout = (LoadingEmptyLayout) findViewById(R.id.loading_empty_layout);
        loadingLayout.showLoading();

        serviceDescIv = (ImageView) findViewById(R.id.service_desc_iv);
        serviceDescTv = (TextView) findViewById(R.id.service_desc_tv);
        projectsValue = (TextView) findViewById(R.id.service_projects_value);
        finePriceValue = (TextView) findViewById(R.id.fine_price_value);
        serviceFeeValue = (TextView) findViewById(R.id.service_fee_value);
        totalPriceValue = (TextView) findViewById(R.id.total_price_value);

        couponStatusTv = (TextView) findViewById(R.id.coupon_select_status_2_tv);
        expireTv = (TextView) findViewById(R.id.pay_quan_2_expire);
        couponLoadingView = findViewById(R.id.order_daijinquan_ll_load);
        // The coupon row starts hidden behind its loading view until showCouponsLoaded swaps the
        // two.
        couponLoadingView.setVisibility(View.VISIBLE);
        couponLayout = findViewById(R.id.order_daijinquan_ll);
        couponLayout.setVisibility(View.GONE);
        couponLayout.setOnClickListener(this);
        wechatPayOutLl = (LinearLayout) findViewById(R.id.wechat_pay_out_ll);
        upPayOutLl = (LinearLayout) findViewById(R.id.up_pay_out_ll);
        alipayOutLl = (LinearLayout) findViewById(R.id.alipay_out_ll);
        wechatPayOutView = findViewById(R.id.wechat_pay_out_view);

        alipayCb = (CheckBox) findViewById(R.id.pay_alipay_cb);
        wxpayCb = (CheckBox) findViewById(R.id.pay_wxpay_cb);
        upPayCb = (CheckBox) findViewById(R.id.pay_up_pay_cb);
        totalPriceTv = (TextView) findViewById(R.id.pay_total_price);
        totalPriceTv.setOnClickListener(this);

        wechatPayOutLl.setOnClickListener(this);
        upPayOutLl.setOnClickListener(this);
        alipayOutLl.setOnClickListener(this);
        findViewById(R.id.pay_total_price).setOnClickListener(this);

        selectPayType();
    }

    private void updateWechatVisibility() {
        if (!isWxAppInstalled()) {
            wechatPayOutLl.setVisibility(View.GONE);
            wechatPayOutView.setVisibility(View.GONE);
        } else {
            wechatPayOutLl.setVisibility(View.VISIBLE);
            wechatPayOutView.setVisibility(View.VISIBLE);
        }
    }

    private void showCouponLoading() {
        couponLoadingView.setVisibility(View.VISIBLE);
        couponLayout.setVisibility(View.GONE);
    }

    final void showCouponsLoaded() {
        couponLoadingView.setVisibility(View.GONE);
        couponLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the validity range across all selected coupons: the earliest validsince and the
     * latest validthrough, compared as strings. "0" marks that nothing was selected, and the text
     * is then cleared. Example: selections valid from 20160101 to 20160301 and from 20160201 to
     * 20160501 give the range 20160101 to 20160501.
     */
    final void updateValidity() {
        String validSince = null;
        String validThrough = "0";

        for (CouponEntity c : coupons) {
            if (c.isSelected()) {
                if (validSince == null || c.getValidsince().compareTo(validSince) < 0) {
                    validSince = c.getValidsince();
                }

                // The first selected coupon always passes this test, so validSince and
                // validThrough are set together.
                if (c.getValidthrough().compareTo(validThrough) >= 0) {
                    validThrough = c.getValidthrough();
                }
            }
        }

        String expiredText = validThrough.equals("0") ? "" : "有效期：" + StringUtils.formatDate(validSince) + " - " + StringUtils.formatDate(validThrough);
        expireTv.setText(expiredText);
    }

    /**
     * Only the first selected coupon counts because of the break. With totalPay 50 and a coupon
     * worth 20, the amount is 30. With a coupon worth 60, overLimit becomes true and the amount is
     * floored at 0.01. The status text then shows the capped discount of 49.99.
     */
    final void updatePayAmount() {
        float payAmount = totalPay;
        float deduct = 0.0f;
        couponCid = "";
        overLimit = false;
        for (CouponEntity c : coupons) {
            if (c.isSelected()) {
                deduct = (float) c.getAmount();
                couponCid = "" + c.getCid();
                overLimit = (totalPay - deduct <= 0);
                payAmount = overLimit ? 0.01f : (totalPay - deduct);
                break;
            }
        }

        if (deduct == 0) {
            couponStatusTv.setText("");
        } else {
            couponStatusTv.setText(overLimit ? String.format("最高优惠%s元代金券", totalPay - 0.01f) : String.format("%s元代金券", StringUtils.formatPrice(deduct)));
        }
        totalPriceTv.setText(getString(R.string.pay_default_btn, StringUtils.formatPrice(payAmount)));
    }

    /**
     * Keeps exactly one checkbox checked to match payType: 2 is Alipay, 3 is WeChat and 82 is
     * UnionPay. Any other value is reset to 82, so an unset payType defaults to the UnionPay box.
     */
    final void selectPayType() {
        if (payType == 2) {
            alipayCb.setChecked(true);
            wxpayCb.setChecked(false);
            upPayCb.setChecked(false);
        } else if (payType == 3) {
            alipayCb.setChecked(false);
            wxpayCb.setChecked(true);
            upPayCb.setChecked(false);
        } else if (payType == 82) {
            alipayCb.setChecked(false);
            wxpayCb.setChecked(false);
            upPayCb.setChecked(true);
        } else {
            payType = 82;
            alipayCb.setChecked(false);
            wxpayCb.setChecked(false);
            upPayCb.setChecked(true);
        }
    }

    @Override
    public void notifyPayResult(int payType, int payResult) {
        // Result 1 sends both local broadcasts, reports the trade id to the server with status
        // code 7 and closes the screen. Result 2 only shows a cancel toast, and any other result
        // is ignored.
        switch (payResult) {
            case 1:
                Intent i = new Intent("action_violation_my_pay_done");
                i.putExtra("action_violation_id", recordId);
                LocalBroadcastManager.getInstance(this).sendBroadcast(i);

                i = new Intent("action_violation_state_pay_done");
                LocalBroadcastManager.getInstance(this).sendBroadcast(i);

                InsuranceApi.notifyPayStatus(7, tradeId, new ApiCallback<BaseSignRsp>());
                finish();
                break;
            case 2:
                ToastUtils.show(this, "您取消了支付！");
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns without a change when no data comes back, so coupons and the amount stay as they
        // were.
        if (data == null) {
            return;
        }

        switch (requestCode) {
            case 1025:
            case 1026:
                // -1 is Activity.RESULT_OK. A missing result_status defaults to 2 and is handled
                // as a cancelled payment.
                if (resultCode == -1) {
                    notifyPayResult(82, data.getIntExtra("result_status", 2));
                }
                break;
            case 1016:
                // Recomputes the validity text and the pay amount from the returned list, in that
                // order.
                coupons = data.getParcelableArrayListExtra("extras_yhq");
                updateValidity();
                updatePayAmount();
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_daijinquan_ll:
                EventTracker.trackEvent(this, "2");
                // The coupon picker is opened through a task posted to the decor view's handler,
                // so it runs after this click has been handled.
                getWindow().getDecorView().getHandler().post(new OpenCouponsTask(this));
                break;

            case R.id.pay_total_price:
                EventTracker.trackEvent(this, "7");
                // When the coupon exceeds the amount, the order is only submitted through the
                // dialog's confirm button; cancel does nothing.
                if (overLimit) {
                    new AlertDialog.Builder(this, R.style.XMDD_AlertDialog_Theme_Orange)
                            .setIcon(R.drawable.alert_tips_icon).setTitle(R.string.tips)
                            .setMessage("你当前选择的代金卷的抵扣金额大于您需要支付的金额，请确认是否支付")
                            .setPositiveButton("确认支付", new ConfirmPayClickListener(this))
                            .setNegativeButton(R.string.cancel, null).show();
                } else {
                    submitOrder();
                }
                break;
            case R.id.up_pay_out_ll:
                // The outer row records its tracking event and then falls through into the
                // checkbox case, so both IDs post the same selection task.
                EventTracker.trackEvent(this, "3");
            case R.id.pay_up_pay_cb:
                getWindow().getDecorView().getHandler().post(new UpPayClickTask(this));
                break;

            case R.id.alipay_out_ll:
                EventTracker.trackEvent(this, "5");
            case R.id.pay_alipay_cb:
                getWindow().getDecorView().getHandler().post(new AlipayClickTask(this));
                break;

            case R.id.wechat_pay_out_ll:
                EventTracker.trackEvent(this, "6");
            case R.id.pay_wxpay_cb:
                getWindow().getDecorView().getHandler().post(new WechatPayClickTask(this));
                break;

            default:
                break;
        }
    }

    final void loadDetail() {
        InsuranceApi.getViolationRecord(this, recordId, new DetailLoadCallback(this));
    }

    private void loadCoupons() {
        showCouponLoading();
        InsuranceApi.getCoupons(this, new CouponsLoadCallback(this));
    }

    final void submitOrder() {
        showLoading("订单生成中，请稍候...", true);

        // Captures the channel at submit time, so the callback gets the value used for this order
        // even if the user changes the selection while it runs.
        final int type = payType;
        InsuranceApi.createOrder(this, recordId, type, couponCid, new SubmitOrderCallback(this, type));
    }
}
