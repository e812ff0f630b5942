/*
 * Shows the payment page for an insurance order. It reads the order from saved state or from the
 * launching intent, then fills in the summary, the coupon row, the payment channel boxes and a
 * clickable agreement line, and finally requests the order detail. Coupon choice is tracked in
 * three places (couponState, selectedCouponId and the coupons list), and updateCouponSelection
 * keeps them in step with the status text and the price on the pay button. Pressing pay needs a
 * chosen channel and, when the order has a license, one pass through the service dialog.
 * submitOrder then creates the payment, and notifyPayResult confirms the outcome with the server.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenor.o2o.android.ActivityStack;
import com.lorlenor.o2o.android.XMDDApplication;
import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.entity.CouponEntity;
import com.lorlenor.o2o.android.entity.InsOrderEntity;
import com.lorlenor.o2o.android.entity.InsuranceUserInfoEntity;
import com.lorlenor.o2o.android.httprsp.BaseSignRsp;
import com.lorlenor.o2o.android.ui.base.BaseInsuranceOrderPayTopView;
import com.lorlenor.o2o.android.ui.base.BasePayActivity;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class InsuranceOrderPayActivity extends BasePayActivity implements View.OnClickListener, BasePayActivity.PayResultListener, InsuranceServiceDialogFragment.ServiceDialogListener {

    /**
     * Starts true, so the pay button begins enabled. The agreement icon toggles it and enables or
     * disables the pay button to match.
     */
    boolean agreed = true;
    ImageView agreementIcon;
    InsOrderEntity orderEntity = null;
    InsuranceUserInfoEntity userInfo = null;
    /**
     * Cid of the first selected coupon from the list returned by the coupon screen, or -1 when
     * none is selected. submitOrder reads it only while the coupon status text is non-empty.
     */
    long selectedCouponId = -1;
    /**
     * -1 means no coupon, 1 means the order's own coupon (its couponmoney) is applied, and 0 means
     * a coupon from the coupons list is applied. updateCouponSelection moves between these states.
     */
    int couponState = -1;
    String expireText;
    /**
     * Replaced wholesale by the list returned from the coupon screen. It starts empty, so the
     * loops in updateCouponSelection do nothing before that screen has returned.
     */
    ArrayList<CouponEntity> coupons = new ArrayList<CouponEntity>();

    /**
     * Read from the extras with a default of 1 and saved with the instance state. Only the value 1
     * sends exitPayment through the pop, broadcast and pay-done path.
     */
    int extraType;

    TextView payTotalPrice;
    private View couponLoadingView;

    private View couponLayout;

    private TextView couponStatusText;

    private TextView couponExpireText;

    private ImageView couponCheckIcon;

    private CheckBox alipayCheckBox;
    private CheckBox wechatCheckBox;
    private CheckBox upPayCheckBox;
    private TextView agreementText;
    private LinearLayout wechatPayLayout;
    private View wechatPayView;
    private InsuranceServiceDialogFragment serviceDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadArguments calls finish when no order is found. Returning here keeps the view setup
        // below, which dereferences orderEntity, from running on null.
        loadArguments(savedInstanceState);
        if (this.isFinishing()) {
            return;
        }
        setPayResultListener(this);
        setContentView(R.layout.activity_ins_order_payment);
        initTopBar();
        initViews();
        initAgreement();
        // Runs before the detail request, so when the page first shows, one channel box is checked
        // and payType holds a known value.
        selectDefaultPayMethod();
        loadOrderDetail();
    }

    private void loadArguments(Bundle savedInstanceState) {
        Bundle extras;
        // Saved state wins over the intent, so a recreated activity keeps the order it was
        // showing. Both sources use the keys written by onSaveInstanceState.
        if (savedInstanceState != null) {
            extras = savedInstanceState;
        } else {
            extras = getIntent().getExtras();
        }
        if (extras != null) {
            orderEntity = extras.getParcelable(InsOrderEntity.TAG);
            extraType = extras.getInt("extra_type", 1);

            if (orderEntity != null) {
                return;
            }
        }
        // Reached when the extras are missing or carry no order under InsOrderEntity.TAG.
        ToastUtils.show(R.string.get_extra_fail);
        finish();
    }

    private void initTopBar() {
        findViewById(R.id.top_back).setOnClickListener(new BackClickListener2(this));
        ((TextView) findViewById(R.id.top_title)).setText("订单支付");
        findViewById(R.id.top_ll).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.top_other)).setText("咨询客服");
        findViewById(R.id.top_ll).setOnClickListener(new ConsultClickListener(this));
    }

    private void initViews() {
        BaseInsuranceOrderPayTopView orderPayView = (BaseInsuranceOrderPayTopView) findViewById(R.id.order_pay_top_view);
        orderPayView.updateUI(orderEntity);

        payTotalPrice = (TextView) findViewById(R.id.pay_total_price);
        payTotalPrice.setOnClickListener(this);
        payTotalPrice.setText(getString(R.string.pay_default_btn2, orderEntity.getFee()));

        TextView couponName = (TextView) findViewById(R.id.ins_coupon_name);
        couponName.setText(String.valueOf(orderEntity.getCouponname()));

        if (!StringUtils.isEmpty(orderEntity.getActivityname())) {
            TextView activityName = (TextView) findViewById(R.id.ins_activity_name);
            activityName.setVisibility(View.VISIBLE);
            activityName.setText(orderEntity.getActivityname());
        }

        couponStatusText = (TextView) findViewById(R.id.coupon_select_status_2_tv);
        couponExpireText = (TextView) findViewById(R.id.pay_quan_2_expire);

        wechatPayLayout = (LinearLayout) findViewById(R.id.wechat_pay_out_ll);
        wechatPayLayout.setOnClickListener(this);
        findViewById(R.id.up_pay_out_ll).setOnClickListener(this);
        findViewById(R.id.alipay_out_ll).setOnClickListener(this);
        wechatPayView = findViewById(R.id.wechat_pay_out_view);

        View payYHQ = findViewById(R.id.business_gift_ll);
        payYHQ.setOnClickListener(this);

        couponLoadingView = findViewById(R.id.order_daijinquan_ll_load);
        // The loading placeholder shows and the coupon row stays hidden until showCouponList swaps
        // them.
        couponLoadingView.setVisibility(View.VISIBLE);

        couponLayout = findViewById(R.id.order_daijinquan_ll);
        couponLayout.setVisibility(View.GONE);
        couponLayout.setOnClickListener(this);

        couponCheckIcon = (ImageView) findViewById(R.id.ins_coupon_cb);
        couponCheckIcon.setOnClickListener(this);

        alipayCheckBox = (CheckBox) findViewById(R.id.pay_alipay_cb);
        wechatCheckBox = (CheckBox) findViewById(R.id.pay_wxpay_cb);
        upPayCheckBox = (CheckBox) findViewById(R.id.pay_up_pay_cb);

        agreementIcon = (ImageView) findViewById(R.id.ins_agreement_iv);
        agreementIcon.setOnClickListener(this);
        agreementText = (TextView) findViewById(R.id.ins_agreement_tv);

        // An order with isusedcoupon 0 hides the coupon row and its divider. Otherwise the order's
        // own coupon starts applied: for example, fee 500 and couponmoney 50 put 450 on the pay
        // button.
        if (orderEntity.getIsusedcoupon() == 0) {
            payYHQ.setVisibility(View.GONE);
            findViewById(R.id.business_gift_ll_divider).setVisibility(View.GONE);
        } else {
            updateCouponSelection(1);
        }

    }

    /**
     * For extraType 1, pops back to InsuranceHomeActivity, sends the insurance update broadcast
     * locally, and opens the pay-done page with the order's logo, company, total, licence number
     * and policyholder, passing no user info. Any other extraType only closes this page.
     */
    final void exitPayment() {
        if (extraType == 1) {
            ActivityStack.getInstance().popTo(InsuranceHomeActivity.class);
            LocalBroadcastManager.getInstance(XMDDApplication.getInstance()).sendBroadcast(new Intent("com.lorlenor.o2o.android.xmdd.ACTION_INSURANCE_TYPE_UPDATE"));
            Navigator.toPayDone(this, new InsurancePayDoneParcelable(orderEntity.getOrderid(), orderEntity.getInscomplogo(),
                    orderEntity.getInscomp(), (float) orderEntity.getTotalpay(), orderEntity.getLicencenumber(),
                    orderEntity.getPolicyholder(), null), extraType);
        }
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the order under the same keys loadArguments reads, so a restored activity does
        // not take the missing-extra path.
        outState.putParcelable(InsOrderEntity.TAG, orderEntity);
        outState.putInt("extra_type", extraType);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume rather than once, so the WeChat row reflects whether the app is
        // installed when the user comes back.
        updatePayChannelVisibility();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 1016:
                    // The coupon screen returns the whole list with selection flags. Mode 0 then
                    // takes the first entry marked selected.
                    coupons = data.getParcelableArrayListExtra("extras_yhq");
                    updateCouponSelection(0);
                    break;
                case 1025:
                case 1026:
                    // Both request codes forward with channel 82. A missing result_status defaults
                    // to 2, which matches no case in notifyPayResult and so changes nothing.
                    notifyPayResult(82, data.getIntExtra("result_status", 2));
                    break;
            }
        }
    }

    /**
     * Swaps the coupon row for its loading placeholder; showCouponList below does the reverse.
     */
    final void showCouponLoading() {
        couponLoadingView.setVisibility(View.VISIBLE);
        couponLayout.setVisibility(View.GONE);
    }


    final void showCouponList() {
        couponLoadingView.setVisibility(View.GONE);
        couponLayout.setVisibility(View.VISIBLE);
    }

    private void updatePayChannelVisibility() {
        if(!isWxAppInstalled()){
            wechatPayLayout.setVisibility(View.GONE);
            wechatPayView.setVisibility(View.GONE);
        } else {
            wechatPayLayout.setVisibility(View.VISIBLE);
            wechatPayView.setVisibility(View.VISIBLE);
        }
    }

    private void initAgreement() {
        // The span offsets are fixed: 0–11 and 11–19 are the two links in the start text, 19–20 is
        // one plain-coloured character, and 20 to the end is the appended license name. The start
        // string must therefore hold at least 19 characters, or 20 with a license, or setSpan
        // throws.
        SpannableStringBuilder insLicenseBuilder = new SpannableStringBuilder(getString(R.string.insurance_services_agreement_start));
        // Without LinkMovementMethod, taps would not reach the clickable spans.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        if (!StringUtils.isEmpty(orderEntity.getLicense())) {
            insLicenseBuilder.append(getString(R.string.insurance_services_agreement_end, orderEntity.getLicense()));
            insLicenseBuilder.setSpan(new AgreementLinkSpan(this), 20, insLicenseBuilder.toString().length(), 34);
            insLicenseBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.normal_text_color_disable)), 19, 20, 34);
            insLicenseBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.link_color)), 20, insLicenseBuilder.toString().length(), 34);

            // The dialog is built only when the order has a license. The pay button shows it only
            // under that same condition, so it is never shown while null.
            serviceDialog = new InsuranceServiceDialogFragment();
            Bundle args = new Bundle();
            args.putString("service_url", orderEntity.getLicenseurl());
            args.putString("service_title", orderEntity.getLicense());
            args.putString("service_submit", "确认以上信息");
            serviceDialog.setArguments(args);
        }

        insLicenseBuilder.setSpan(new PayTermsSpan(this), 0, 11, 34);
        insLicenseBuilder.setSpan(new InsuranceClauseSpan(this), 11, 19, 34);
        insLicenseBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.normal_text_color_disable)), 0, 11, 34);
        insLicenseBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.link_color)), 11, 19, 34);

        agreementText.setText(insLicenseBuilder);
    }

    @Override
    public void registerPayDoneReceiver() {
        // Setting the flag before submitting means a later pay press skips the dialog and goes
        // straight to submitOrder.
        serviceDialogShown = true;
        submitOrder();
    }

    /**
     * Clickable span that draws without an underline and does nothing when tapped.
     */
    class NoUnderlineSpan extends ClickableSpan {

        public NoUnderlineSpan() {
        }

        //此方法去除链接指定状态下的下划线
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.business_gift_ll:
            case R.id.ins_coupon_cb:
                MobclickAgent.onEvent(this, "rp1006-3");
                //代金券
                getWindow().getDecorView().getHandler().post(new CouponClickTask(this));
                break;
            case R.id.alipay_out_ll:
            case R.id.pay_alipay_cb:
                MobclickAgent.onEvent(this, "rp1006-5");
                getWindow().getDecorView().getHandler().post(new AlipayClickTask(this));
                break;
            case R.id.wechat_pay_out_ll:
            case R.id.pay_wxpay_cb:
                //微信
                MobclickAgent.onEvent(this, "rp1006-6");
                getWindow().getDecorView().getHandler().post(new WechatClickTask(this));
                break;
            case R.id.up_pay_out_ll:
            case R.id.pay_up_pay_cb:
                //银联
                getWindow().getDecorView().getHandler().post(new UpPayClickTask(this));
                break;
            case R.id.ins_agreement_iv:
                // Toggling the agreement also toggles the pay button, so payment cannot start
                // while the box is unchecked.
                agreed = !agreed;
                int resId = agreed ? R.drawable.check_btn_agree : R.drawable.check_btn_disagree;
                agreementIcon.setImageResource(resId);
                payTotalPrice.setEnabled(agreed);
                break;
            case R.id.order_daijinquan_ll:
                MobclickAgent.onEvent(this, "rp1006-4");
                getWindow().getDecorView().getHandler().post(new DaijinquanClickTask(this));
                break;
            case R.id.pay_total_price:
                MobclickAgent.onEvent(this, "rp1006-8");
                // payType is inherited from BasePayActivity; -1 stops the submit with a toast.
                if (payType == -1) {
                    ToastUtils.showLong("请选择一种支付方式！");
                    return;
                }
                // With a license, the first press opens the service dialog instead of paying, and
                // registerPayDoneReceiver then submits. Without a license, or once the dialog has
                // run, the press submits at once.
                if (!StringUtils.isEmpty(orderEntity.getLicense()) && !serviceDialogShown) {
                    serviceDialog.show(getSupportFragmentManager(), "dialog");
                } else {
                    submitOrder();
                }
                break;
        }
    }

    final void loadOrderDetail() {
        InsuranceApi.getOrderDetail(this, orderEntity.getOrderid(), new OrderDetailCallback2(this));
    }

    private boolean serviceDialogShown = false;

    private void submitOrder() {
        showLoading("订单生成中，请稍候...", true);
        // Both stay 0 unless a coupon applies. Non-empty status text means a list coupon with a
        // positive amount, so its id is sent. Otherwise, if the order's own coupon is applied
        // (field couponState 1), the local flag is sent as 1. For example, selectedCouponId 88
        // with the text shown sends couponId 88 and flag 0.
        long couponId = 0;
        int couponState = 0;
        if (!TextUtils.isEmpty(couponStatusText.getText().toString())) {
            couponId = selectedCouponId;
        } else if (this.couponState == 1) {
            couponState = 1;
        }
        // The channel is captured at submit time and handed to the callback, so the callback sees
        // the channel used for this request.
        int payType = this.payType;
        InsuranceApi.createOrder(this, this.payType, orderEntity.getOrderid(), couponId, couponState, new CreateOrderCallback(this, payType));
    }


    /**
     * selected -1 clears every coupon. 1 applies the order's own coupon and unselects all list
     * coupons. 0 applies the first selected list coupon, or, if none is selected, clears a
     * previously applied list coupon. The pay button shows fee minus the applied amount: fee 500
     * with a 30 coupon shows 470.
     */
    final void updateCouponSelection(int selected) {
        if (selected == -1) {
            // cancel all
            couponState = -1;
            Picasso.with(this).load(R.drawable.checkbox_round_unselected).into(couponCheckIcon);
            couponStatusText.setText("");
            for (CouponEntity coupon : coupons) {
                coupon.setSelected(false);
            }
            payTotalPrice.setText(getString(R.string.pay_default_btn2, orderEntity.getFee()));
        } else if (selected == 1) {
            if (couponState == 0) {
                couponStatusText.setText("");
            }
            couponState = 1;
            for (CouponEntity coupon : coupons) {
                coupon.setSelected(false);
            }
            Picasso.with(this).load(R.drawable.checkbox_round_select).into(couponCheckIcon);
            payTotalPrice.setText(getString(R.string.pay_default_btn2, orderEntity.getFee() - orderEntity.getCouponmoney()));
        } else if (selected == 0) {
            // Only the first selected entry counts. An amount of 0 leaves the status text empty,
            // which submitOrder reads as no list coupon.
            double selectedCoupon = 0;
            selectedCouponId = -1;
            for (CouponEntity coupon : coupons) {
                if (coupon.isSelected()) {
                    selectedCoupon = coupon.getAmount();
                    selectedCouponId = coupon.getCid();
                    break;
                }
            }
            if (selectedCouponId != -1) {
                if (couponState == 1) {
                    Picasso.with(this).load(R.drawable.checkbox_round_unselected).into(couponCheckIcon);
                }
                couponState = 0;
                if (selectedCoupon > 0) {
                    couponStatusText.setText(getString(R.string.pay_select_coupons, selectedCoupon));
                } else {
                    couponStatusText.setText("");
                }
                payTotalPrice.setText(getString(R.string.pay_default_btn2, orderEntity.getFee() - selectedCoupon));
            } else {
                // With nothing selected, only a list coupon (state 0) is cleared; an applied order
                // coupon (state 1) stays as it is.
                if (couponState == 0) {
                    couponState = -1;
                    couponStatusText.setText("");
                    payTotalPrice.setText(getString(R.string.pay_default_btn2, orderEntity.getFee()));
                }
            }
        }

        // The expiry line follows the status text: expireText shows only while a coupon amount is
        // shown.
        if (StringUtils.isEmpty(couponStatusText.getText().toString())) {
            couponExpireText.setText("");
        } else {
            couponExpireText.setText(expireText);
        }
    }

    /**
     * 设置默认的支付方式
     */
    final void selectDefaultPayMethod() {
        // Any payType other than 2, 3 or 82, including the starting value, is replaced by 82 with
        // the third box checked.
        if (payType == 2) {
            alipayCheckBox.setChecked(true);
            wechatCheckBox.setChecked(false);
            upPayCheckBox.setChecked(false);
        } else if (payType == 3) {
            alipayCheckBox.setChecked(false);
            wechatCheckBox.setChecked(true);
            upPayCheckBox.setChecked(false);

        } else if (payType == 82) {
            alipayCheckBox.setChecked(false);
            wechatCheckBox.setChecked(false);
            upPayCheckBox.setChecked(true);
        } else {
            payType = 82;
            alipayCheckBox.setChecked(false);
            wechatCheckBox.setChecked(false);
            upPayCheckBox.setChecked(true);
        }
    }

    /**
     * 通知支付结果
     */
    @Override
    public void notifyPayResult(int payChannel, int payResult) {
        // Result 1 reports success to the server with the inherited tradeId, then confirms through
        // queryPayResult. Result -1 shows a not-completed toast, and other values are ignored.
        switch (payResult) {
            case 1:
                InsuranceApi.notifyPayStatus(1, tradeId, new ApiCallback<BaseSignRsp>());
                confirmPayment();
                break;
            case -1:
                ToastUtils.show("支付未完成！");
                break;
        }
    }

    /**
     * 推送通知订单已支付：返回支付状态并关闭页面
     */
    public void returnPayStatusFinish(boolean paid) {
        // Hands the paid flag back under paystatus with RESULT_OK to the activity that started
        // this one.
        Intent intent = new Intent();
        intent.putExtra("paystatus", paid);
        setResult(RESULT_OK, intent);
        finish();
    }

    final void confirmPayment() {
        // The loading indicator is hidden before the confirmation request; ConfirmPayCallback
        // handles the reply.
        hideLoading();
        InsuranceApi.queryPayResult(this, orderEntity.getOrderid(), new ConfirmPayCallback(this));
    }
}
