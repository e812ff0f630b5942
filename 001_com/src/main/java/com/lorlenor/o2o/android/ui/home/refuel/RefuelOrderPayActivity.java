/*
 * Confirms and pays a refuel order described by a PayOrderParcelable, read from saved state or the
 * launching intent; without one the activity finishes before any view is built. Setup shows the
 * order, checks pay type 2 and loads coupons, which start unselected. A coupon is chosen on a
 * separate screen, and its result runs through applyCoupon and updateCouponExpiry to set couponId,
 * paidDiscount and the pay button text. Paying creates an order first: through createGasOrder when
 * payOrder.status is -1 and createInstallmentOrder otherwise. The returned trade number is stored
 * and the payment matching the checked box is started. notifyPayResult handles the outcome, again
 * split on status.
 */
package com.lorlenor.o2o.android.ui.home.refuel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ResponseCallback;
import com.lorlenor.o2o.android.api.ShopApi;
import com.lorlenor.o2o.android.entity.CoEntity;
import com.lorlenor.o2o.android.entity.CouponEntity;
import com.lorlenor.o2o.android.entity.PayInfoEntity;
import com.lorlenor.o2o.android.httprsp.BaseRsp;
import com.lorlenor.o2o.android.httprsp.BaseSignRsp;
import com.lorlenor.o2o.android.ui.base.BasePayActivity;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.utils.log.Logger;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 付款
 */
public class RefuelOrderPayActivity extends BasePayActivity implements View.OnClickListener, BasePayActivity.PayCallback {

    private static final String TAG = RefuelOrderPayActivity.class.getSimpleName();

    // 子标题
    private TextView compNameView;
    private TextView typeNameView;

    // Pay button
    private Button payButton;

    // Coupon layout
    private View couponLoadingLayout;
    private View couponLayout;
    /**
     * -1 means no coupon. applyCoupon sets it to the selected coupon's cid, and both order
     * requests send it.
     */
    long couponId = -1;
    int couponState = -1; // 优惠券应用状态：0 已应用；-1 未应用
    private TextView couponStatusView;
    private TextView expireView;

    // Pay methods layout
    int payType = 2; // 支付方式

    //微信
    private LinearLayout wechatPayLayout;
    private View wechatPayView;

    private LinearLayout upPayLayout;
    // ali pay
    private LinearLayout alipayLayout;
    private CheckBox alipayBox;
    private CheckBox wxPayBox;
    private CheckBox upPayBox;
    /**
     * The order being paid. loadPayOrder restores it and onSaveInstanceState saves it again.
     */
    PayOrderParcelable payOrder;

    /**
     * Replaced by both the coupon request and the list returned from the coupon select screen.
     * Which coupon is chosen is tracked on each entity through isSelected.
     */
    ArrayList<CouponEntity> coupons = new ArrayList<CouponEntity>();

    // 交易号
    String tradeNo = null;

    /**
     * Reported as the discount on the pay done screen. It is payOrder.discount by default, or the
     * amount minus the coupon-adjusted price once a coupon is applied.
     */
    float paidDiscount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadPayOrder(savedInstanceState);
        // A missing order finishes the activity. The isFinishing check below then skips all view
        // setup, which reads payOrder.
        if (payOrder == null) {
            Logger.error(TAG, "没有数据！");
            ToastUtils.show("数据异常！");
            finish();
        }
        if (!isFinishing()) {
            setPayCallback(this);
            setContentView(R.layout.activity_refuel_order_pay);
            initTopBar();
            initViews();
            // updatePayTypeChecks needs the checkboxes bound by initViews. loadCoupons needs the
            // coupon views, because its callbacks write to them.
            updatePayTypeChecks();
            loadCoupons();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so the wechat pay rows follow whether the app is currently
        // installed. It relies on initViews having bound those rows.
        initWxApi();
    }

    /**
     * 获取优惠券，显示进度条。
     */
    private void showCouponLoading() {
        couponLoadingLayout.setVisibility(View.VISIBLE);
        couponLayout.setVisibility(View.GONE);
    }

    /**
     * 获取优惠券结束，隐藏进度条。
     */
    final void hideCouponLoading() {
        couponLoadingLayout.setVisibility(View.GONE);
        couponLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Data returned for code 1016 replaces the coupon list, and applyCoupon(0) applies
            // whichever entry is marked selected. The result code is not checked; a null intent
            // leaves everything unchanged.
            case 1016:
                if (data != null) {
                    coupons = data.getParcelableArrayListExtra("extras_yhq");
                    applyCoupon(0);
                }
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving payOrder lets loadPayOrder restore it after recreation; the saved bundle takes
        // priority over the intent extras.
        outState.putParcelable(PayOrderParcelable.TAG, payOrder);
    }

    /**
     * If neither the saved bundle nor the extras hold the order, payOrder stays null and onCreate
     * finishes the activity.
     */
    private void loadPayOrder(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            payOrder = savedInstanceState.getParcelable(PayOrderParcelable.TAG);
        } else {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                payOrder = bundle.getParcelable(PayOrderParcelable.TAG);
            }
        }
    }

    private void initWxApi() {
        //微信是否可用
        if (!isWechatInstalled()) {
            wechatPayLayout.setVisibility(View.GONE);
            wechatPayView.setVisibility(View.GONE);
        } else {
            wechatPayLayout.setVisibility(View.VISIBLE);
            wechatPayView.setVisibility(View.VISIBLE);
        }
    }

    private void initTopBar() {
        ((TextView) findViewById(R.id.top_title)).setText("支付确认");
        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        compNameView = (TextView) findViewById(R.id.ref_comp_name);
        typeNameView = (TextView) findViewById(R.id.ref_type_name);
        // Title and subtitle are filled only when status is not -1, the case that later uses
        // createInstallmentOrder; otherwise the layout's own text stays.
        if (payOrder.status != -1) {
            compNameView.setText(getString(R.string.refuel_order_pay_title, payOrder.title));
            typeNameView.setText(getString(R.string.refuel_order_pay_subtitle, payOrder.description, payOrder.count));
        }

        ((ImageView) findViewById(R.id.ref_comp_logo))
                .setImageResource(getCardLogo(payOrder.payType));
        ((TextView) findViewById(R.id.ref_card_number)).setText(StringUtils
                .separateBankCardNumber(payOrder.orderNo));
        ((TextView) findViewById(R.id.ref_fee)).setText(getString(R.string.pay_price2, payOrder.amount));
        // Pay button
        payButton = (Button) findViewById(R.id.pay_total_price);
        payButton.setOnClickListener(this);
        // showPayAmount writes to payButton, so it must follow the lookup above.
        showPayAmount();
        // Coupon status and expiry
        couponStatusView = (TextView) findViewById(R.id.coupon_select_status_2_tv);
        expireView = (TextView) findViewById(R.id.pay_quan_2_expire);

        // Pay methods
        findViewById(R.id.czbank_pay_out_ll).setVisibility(View.GONE);
        findViewById(R.id.czbank_pay_divider_view).setVisibility(View.GONE);
        wechatPayLayout = (LinearLayout) findViewById(R.id.wechat_pay_out_ll);
        wechatPayLayout.setOnClickListener(this);
        upPayLayout = (LinearLayout) findViewById(R.id.up_pay_out_ll);
        upPayLayout.setOnClickListener(this);
        alipayLayout = (LinearLayout) findViewById(R.id.alipay_out_ll);
        alipayLayout.setOnClickListener(this);
        wechatPayView = findViewById(R.id.wechat_pay_out_view);

        // Coupon
        couponLoadingLayout = findViewById(R.id.order_daijinquan_ll_load);
        // The loading row starts visible and the coupon row hidden until loadCoupons gets a
        // response.
        couponLoadingLayout.setVisibility(View.VISIBLE);

        couponLayout = findViewById(R.id.order_daijinquan_ll);
        couponLayout.setVisibility(View.GONE);
        couponLayout.setOnClickListener(this);

        // Checkboxes
        alipayBox = (CheckBox) findViewById(R.id.pay_alipay_cb);
        wxPayBox = (CheckBox) findViewById(R.id.pay_wxpay_cb);
        upPayBox = (CheckBox) findViewById(R.id.pay_up_pay_cb);
    }

    /**
     * payOrder.payType 2 picks one small logo; any other value picks the other.
     */
    private int getCardLogo(int type) {
        return type == 2 ? R.drawable.refuel_cnpc_icon_small : R.drawable.refuel_sinopec_icon_small;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_daijinquan_ll:
                MobclickAgent.onEvent(this, "rp508-2");
                // Opening the coupon select screen is posted to the window's handler and passes
                // the current coupon list, including each entry's selected flag.
                getWindow().getDecorView().getHandler()
                        .post(new Runnable() {

                            @Override
                            public void run() {
                                // 跳转到优惠券选择界面
                                Navigator.startCouponSelect(RefuelOrderPayActivity.this, coupons);
                            }
                        });
                break;
            case R.id.pay_total_price:
                MobclickAgent.onEvent(this, "rp508-6");
                // Submitting only creates the order; the payment itself starts in the order
                // callback through startPay.
                if (payType == -1) {
                    ToastUtils.show("请选择一种支付方式！");
                } else {
                    submitOrder();
                }
                break;
            case R.id.alipay_out_ll:
            case R.id.pay_alipay_cb:
                MobclickAgent.onEvent(this, "rp508-3");
                // The pay type change is posted to the window's handler before the checkboxes
                // update, whereas the pay type 8 branch below sets it at once.
                getWindow().getDecorView().getHandler()
                        .post(new Runnable() {

                            @Override
                            public void run() {
                                payType = 2;
                                updatePayTypeChecks();
                            }
                        });
                break;
            case R.id.wechat_pay_out_ll:
            case R.id.pay_wxpay_cb:
                MobclickAgent.onEvent(this, "rp508-4");
                getWindow().getDecorView().getHandler()
                        .post(new Runnable() {
                            @Override
                            public void run() {
                                payType = 3;
                                updatePayTypeChecks();
                            }
                        });
                break;
            case R.id.up_pay_out_ll:
            case R.id.pay_up_pay_cb:
                MobclickAgent.onEvent(this, "rp508-5");
                if (payType != 8) {
                    payType = 8;
                }
                updatePayTypeChecks();
                break;
            default:
                break;
        }
    }

    /**
     * 请求优惠券
     */
    private void loadCoupons() {
        showCouponLoading();
        // The first argument is 0 when status is -1 and 1 otherwise.
        ShopApi.getGasCoupons(this, payOrder.status == -1 ? 0 : 1, new ResponseCallback<CoEntity>() {
            @Override
            public void onRequestError(BaseRsp error) {
                // On error, the server message is shown and the none_coupons text set; the earlier
                // coupon list stays in place.
                hideCouponLoading();
                ToastUtils.show(error.getMsg());
                couponStatusView.setText(R.string.none_coupons);
            }

            @Override
            public void onRequestSuccess(CoEntity result) {
                hideCouponLoading();
                coupons = result.getItems();
                // A non-empty list goes through applyCoupon(-1), so every coupon starts unselected
                // and the base price is shown. An empty list shows the no_coupons text in grey.
                if (coupons != null && !coupons.isEmpty()) {
                    applyCoupon(-1);
                } else {
                    couponStatusView.setText(R.string.no_coupons);
                    couponStatusView.setTextColor(getResources().getColor(
                            R.color.grey));
                }
            }
        });
    }

    /**
     * 确定订单
     */
    private void submitOrder() {
        // The HUD stays up until either callback dismisses it. The gas order sends amount and
        // payType with fixed -1 and -1L arguments, while the other order sends status and count.
        // Both send couponId, which is -1 with no coupon applied. Both save the trade number
        // before calling startPay, which needs it for pay type 8.
        showHUD("订单生成中，请稍候...", true);
        if (payOrder.status == -1) {
            ShopApi.createGasOrder(this, payOrder.orderId, payOrder.amount, payType, -1, -1L, payOrder.useCoupon, couponId, new ResponseCallback<PayInfoEntity>() {
                @Override
                public void onRequestError(BaseRsp error) {
                    dismissHUD();
                    ToastUtils.show(error.getMsg());
                }

                @Override
                public void onRequestSuccess(PayInfoEntity result) {
                    dismissHUD();
                    tradeNo = result.getTradeno();
                    startPay(result);
                }
            });
        } else {
            ShopApi.createInstallmentOrder(this, payOrder.orderId, payOrder.useCoupon, payOrder.status, payOrder.count, payType, couponId, new ResponseCallback<PayInfoEntity>() {
                @Override
                public void onRequestError(BaseRsp error) {
                    dismissHUD();
                    ToastUtils.show(error.getMsg());
                }

                @Override
                public void onRequestSuccess(PayInfoEntity result) {
                    dismissHUD();
                    tradeNo = result.getTradeno();
                    startPay(result);
                }
            });
        }
    }

    /**
     * Shows the price before any coupon. With no discount the button shows the full amount;
     * otherwise it shows the discount and the remaining price, e.g. amount 500 and discount 25
     * show 25 and 475. paidDiscount is reset to payOrder.discount either way.
     */
    private void showPayAmount() {
        paidDiscount = (float) payOrder.discount;
        String text = payOrder.discount == 0 ? getString(R.string.pay_default_btn, payOrder.amount) : getString(R.string.refuel_pay_btn, StringUtils.formatPrice(payOrder.discount),
                StringUtils.formatPrice(payOrder.amount - payOrder.discount));
        payButton.setText(text);
    }

    /**
     * 更新优惠券有效期
     */
    final void updateCouponExpiry() {
        // Scans only selected coupons for the earliest validsince and latest validthrough,
        // comparing the strings lexicographically. endDate starts at "0" as a marker, so with no
        // coupon selected the expiry text is emptied.
        String beginDate = null, endDate = "0";
        for (CouponEntity entity : coupons) {
            if (entity.isSelected()) {
                String validSince = entity.getValidsince();
                if (beginDate == null || validSince.compareTo(beginDate) < 0) {
                    beginDate = validSince;
                }
                String validThrough = entity.getValidthrough();
                if (validThrough.compareTo(endDate) >= 0) {
                    endDate = validThrough;
                }
            }
        }

        String text = endDate.equals("0") ? "" : "有效期：" + StringUtils.D8ToY_M_D(beginDate)
                + " - " + StringUtils.D8ToY_M_D(endDate);
        expireView.setText(text);
    }

    /**
     * type -1 clears every selection and shows the base price, leaving couponId as it was. type 0
     * takes the first selected coupon: couponDiff = rate × amount / 100 − coupon amount, and at a
     * rate of 100 the order discount is also subtracted. E.g. amount 200, rate 100, coupon 10 and
     * discount 5 give couponDiff 185, paidDiscount 15 and a button showing 15 and 185. Rate 95
     * with coupon 0 gives 190 and paidDiscount 10. If nothing is selected but a coupon had been
     * applied, the base price returns.
     */
    private void applyCoupon(int type) {
        if (type == -1) {
            couponState = -1;
            couponStatusView.setText("");
            for (CouponEntity entity : coupons) {
                entity.setSelected(false);
            }
            showPayAmount();
        } else if (type == 0) {
            couponId = -1;
            float couponAmount = 0;
            float couponRate = 0;
            boolean rateFlag = false;
            String displayCouponName = "";
            for (CouponEntity entity : coupons) {
                if (entity.isSelected()) {
                    couponAmount = (float) entity.getAmount();
                    couponRate = entity.getDiscount();
                    rateFlag = couponRate != 100;
                    couponId = entity.getCid();
                    displayCouponName = entity.getName();
                    break;
                }
            }
            if (couponId != -1) {
                couponState = 0;
                float couponDiff = couponRate * payOrder.amount / 100 - couponAmount;
                if (!rateFlag) {
                    couponDiff -= payOrder.discount;
                }
                paidDiscount = (float) (payOrder.amount - couponDiff);
                couponStatusView.setText(displayCouponName);
                payButton.setText(getString(R.string.refuel_pay_btn, StringUtils.formatPrice(payOrder.amount - couponDiff),
                        StringUtils.formatPrice(couponDiff)));
            } else if (couponState == 0) {
                couponState = -1;
                couponStatusView.setText("");
                showPayAmount();
            }
        }
        // Runs after either branch so the expiry text follows the current selection.
        updateCouponExpiry();
    }

    /**
     * Exactly one of the three boxes ends up checked. Any pay type other than 3 or 8 checks the
     * box for type 2.
     */
    final void updatePayTypeChecks() {
        if (payType == 2) {
            alipayBox.setChecked(true);
            wxPayBox.setChecked(false);
            upPayBox.setChecked(false);
        } else if (payType == 3) {
            alipayBox.setChecked(false);
            wxPayBox.setChecked(true);
            upPayBox.setChecked(false);
        } else if (payType == 8) {
            alipayBox.setChecked(false);
            wxPayBox.setChecked(false);
            upPayBox.setChecked(true);
        } else {
            alipayBox.setChecked(true);
            wxPayBox.setChecked(false);
            upPayBox.setChecked(false);
        }
    }

    /**
     * The payment channel follows the checked box rather than payType. The pay type 8 path gets
     * only tradeNo; the other two get the matching info from the order response.
     */
    private void startPay(PayInfoEntity payInfoEntity) {
        if (alipayBox.isChecked()) {
            startPayThread(payInfoEntity.getAlipayinfo());
        } else if (wxPayBox.isChecked()) {//微信支付
            payWithWechat(payInfoEntity.getWechatpayinfo());
        } else if (upPayBox.isChecked()) {
            payWithUnionPay(tradeNo);
        } else {
            ToastUtils.show("请选择一种支付方式！");
        }
    }

    @Override
    public void notifyPayResult(int requestCode, int resultCode) {
        // -1 is handled as cancelled, 1 as success and 2 as closed; other codes are ignored. With
        // status -1, the trade is closed or its status updated through ShopApi. Otherwise, for -1
        // and 1, a notify web page is opened with status f or S and this screen finishes.
        switch (resultCode) {
            case -1:// 取消
                if (payOrder.status == -1) {
                    ShopApi.closeGasTrade(tradeNo, new ApiCallback<BaseSignRsp>());
                    ToastUtils.show("支付未完成！");
                } else {
                    Navigator.startWebView(this, "https://www.app.example/paaweb/general/order/paynotify?token=" + XMDDContext.getInstance().getUserInfo().getmToken()
                                    + "&tradeno=" + tradeNo + "&tradetype=FQJY&status=f&fr=APP"
                    );
                    finish();
                }
                break;
            case 1:// 成功
                // 更新订单状态为“已支付”
                if (payOrder.status == -1) {
                    ShopApi.updateGasTradeStatus(3, tradeNo, new ApiCallback<BaseSignRsp>());
                    // The pay done screen receives paidDiscount as the discount, so it reflects
                    // any coupon applied through applyCoupon.
                    Navigator.startPayDone(this, new PayDoneParcelable(true, payOrder.payType,
                            payOrder.orderNo, payOrder.amount, paidDiscount, null));
                } else {
                    Navigator.startWebView(this, "https://www.app.example/paaweb/general/order/paynotify?token=" +
                            XMDDContext.getInstance().getUserInfo().getmToken() + "&tradeno=" + tradeNo + "&tradetype=FQJY&status=S&fr=APP"
                    );
                    finish();
                }
                break;
            case 2:
                // 更新订单状态为“支付关闭”
                if (payOrder.status == -1) {
                    ShopApi.closeGasTrade(tradeNo, new ApiCallback<BaseSignRsp>());
                }
                // Case 2 shows the toast on both status paths and keeps this screen open.
                ToastUtils.show("支付未完成！");
                break;
            default:
                break;
        }
    }

}
