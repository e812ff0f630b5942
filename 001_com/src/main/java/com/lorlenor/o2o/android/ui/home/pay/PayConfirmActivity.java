/*
 * Shows a payment confirmation screen for one order and lets the user pick one of up to four
 * payment channels before paying. onCreate takes trade_no and trade_type from saved state or the
 * intent, binds the views and requests the order detail. showOrderDetail fills in the product, the
 * prices and only the channel rows the order lists. payChannel holds the selection:
 * showOrderDetail and the row clicks change it, and updateChannelChecks copies it onto the
 * checkboxes. The total-price button requests pay info for payChannel, payWithSelected starts the
 * channel whose checkbox is checked, and notifyPayResult hands status "S" or "F" back to the
 * caller.
 */
package com.lorlenor.o2o.android.ui.home.pay;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenor.o2o.android.api.ShopApi;
import com.lorlenor.o2o.android.util.ImageUrls;
import com.lorlenor.o2o.android.util.NetworkUtils;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.entity.PayInfoEntity;
import com.lorlenor.o2o.android.httprsp.OrderDetailRsp;
import com.lorlenor.o2o.android.ui.base.BasePayActivity;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.user.BackClickListener;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.xmdd.R;
import com.squareup.picasso.Picasso;

public class PayConfirmActivity extends BasePayActivity implements
        View.OnClickListener, BasePayActivity.PayCallback {
    LoadingEmptyLayout loadingLayout;
    private ImageView topImage;
    private TextView payTitleView;
    private TextView payDescView;
    private TextView originPriceView;
    private TextView savePriceView;
    private TextView paidPriceView;
    private TextView totalPriceView;
    private LinearLayout czbankLayout;
    private LinearLayout wechatLayout;
    private LinearLayout unionPayLayout;
    private LinearLayout alipayLayout;

    private View wechatDivider;
    private View czbankDivider;
    private View unionPayDivider;

    private CheckBox alipayCheck;
    private CheckBox wechatCheck;
    private CheckBox unionPayCheck;
    private CheckBox czbankCheck;
    /**
     * Start as "" but loadExtras overwrites them with Bundle.getString, which gives null for a
     * missing key; both values go into every API request and result intent.
     */
    private String tradeNo = "";
    private String tradeType = "";
    /**
     * Selected channel code. Per showOrderDetail and updateChannelChecks, 2 is the alipay row, 3
     * wechat, 7 czbank and 8 union pay; the default is 2.
     */
    int payChannel = 2;
    /**
     * Only records whether the order lists channel 3, apart from the install check, so onResume
     * can re-test installation whenever the screen comes back.
     */
    private boolean isWechatAllowed = false;
    float totalDiscount = 0.0F;
    View.OnClickListener clickListener = new PayConfirmClickListener(PayConfirmActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadExtras may call finish(); the isFinishing check then skips the layout and the
        // network request.
        loadExtras(savedInstanceState);
        if (!isFinishing()) {
            setPayCallback(PayConfirmActivity.this);
            setContentView(R.layout.activity_pay_confirm);
            initTopBar();
            bindViews();
            loadPayInfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, when isWechatAllowed is still false, so the
        // wechat row stays hidden until the order detail allows it.
        refreshWechatVisibility();
    }

    /**
     * Saved state wins over the intent so a recreated activity keeps its trade ids; with neither
     * bundle the screen shows a toast and closes.
     */
    private void loadExtras(Bundle savedInstanceState) {
        Bundle bundle;
        if (savedInstanceState == null) {
            bundle = getIntent().getExtras();
        } else {
            bundle = savedInstanceState;
        }
        if (bundle != null) {
            tradeNo = bundle.getString("trade_no");
            tradeType = bundle.getString("trade_type");
        } else {
            ToastUtils.show(R.string.get_extra_fail);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match the ones loadExtras reads.
        outState.putString("trade_no", tradeNo);
        outState.putString("trade_type", tradeType);
    }

    private void initTopBar() {
        findViewById(R.id.top_back).setOnClickListener(new BackClickListener(this));
        ((TextView) findViewById(R.id.top_title)).setText("支付确认");
    }

    private void bindViews() {

        loadingLayout = (LoadingEmptyLayout) findViewById(R.id.loading_empty_layout);
        loadingLayout.showLoading();

        topImage = (ImageView) findViewById(R.id.pay_top_iv);
        payTitleView = ((TextView) findViewById(R.id.tv_pay_title));
        payDescView = ((TextView) findViewById(R.id.tv_pay_des));
        originPriceView = ((TextView) findViewById(R.id.tv_origin_price));
        savePriceView = ((TextView) findViewById(R.id.tv_save_price));
        paidPriceView = ((TextView) findViewById(R.id.tv_actually_paid_price));
        totalPriceView = ((TextView) findViewById(R.id.pay_total_price));

        czbankLayout = (LinearLayout) findViewById(R.id.czbank_pay_out_ll);
        wechatLayout = (LinearLayout) findViewById(R.id.wechat_pay_out_ll);
        unionPayLayout = (LinearLayout) findViewById(R.id.up_pay_out_ll);
        alipayLayout = (LinearLayout) findViewById(R.id.alipay_out_ll);

        wechatDivider = findViewById(R.id.wechat_pay_out_view);
        czbankDivider = findViewById(R.id.czbank_pay_divider_view);
        unionPayDivider = findViewById(R.id.up_pay_divider_view);

        alipayCheck = (CheckBox) findViewById(R.id.pay_alipay_cb);
        wechatCheck = (CheckBox) findViewById(R.id.pay_wxpay_cb);
        unionPayCheck = (CheckBox) findViewById(R.id.pay_up_pay_cb);
        czbankCheck = (CheckBox) findViewById(R.id.pay_czbank_cb);

        // 添加删除线
        originPriceView.getPaint().setFlags(originPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Each row and its own checkbox share this listener, so a tap anywhere in a row selects
        // that channel.
        wechatLayout.setOnClickListener(this);
        unionPayLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        czbankLayout.setOnClickListener(this);
        alipayCheck.setOnClickListener(this);
        wechatCheck.setOnClickListener(this);
        unionPayCheck.setOnClickListener(this);
        czbankCheck.setOnClickListener(this);
        findViewById(R.id.pay_total_price).setOnClickListener(this);
        // Syncs the checkboxes to the default payChannel 2 before any order data arrives; the
        // czbank row stays hidden unless the order lists channel 7.
        updateChannelChecks();
        czbankLayout.setVisibility(View.GONE);
        czbankDivider.setVisibility(View.GONE);
    }

    void showOrderDetail(OrderDetailRsp orderDetailRsp) {
        // 设置图标
        if (!StringUtils.isEmpty(orderDetailRsp
                .getProdlogo())) {
            // The logo URL is made absolute first; the default shop icon shows while loading and
            // on error, and fit() scales the image to the view.
            Picasso.with(PayConfirmActivity.this)
                    .load(ImageUrls.getFullUrl(orderDetailRsp
                            .getProdlogo())).placeholder(R.drawable.ic_default_shop)
                    .error(R.drawable.ic_default_shop).fit()
                    .into(topImage);
        } else {
            topImage.setImageResource(R.drawable.ic_default_shop);
        }



        // 渠道可用
        int isWatchAvailable = !orderDetailRsp.getPaychannels().contains(3) || !isWechatInstalled() ? View.GONE : View.VISIBLE;
        int isCzbankAvailable = !orderDetailRsp.getPaychannels().contains(7) ? View.GONE : View.VISIBLE;
        int isUnionAvailable = !orderDetailRsp.getPaychannels().contains(8) ? View.GONE : View.VISIBLE;
        int isAlipayAvailable = !orderDetailRsp.getPaychannels().contains(2) ? View.GONE : View.VISIBLE;
        // Keeps the bare server permission; the visibility above also requires the app to be
        // installed.
        isWechatAllowed = orderDetailRsp.getPaychannels().contains(3);

        // If the default channel 2 is unavailable, the first visible one wins in the order wechat,
        // union pay, czbank. Example: channels [7, 8] give payChannel 8. If none is visible
        // payChannel stays 2.
        if (isAlipayAvailable == View.GONE && payChannel == 2) {
            if (isWatchAvailable == View.VISIBLE) {
                payChannel = 3;
            } else if (isUnionAvailable == View.VISIBLE) {
                payChannel = 8;
            } else if (isCzbankAvailable == View.VISIBLE) {
                payChannel = 7;
            }
            updateChannelChecks();
        }

        alipayLayout.setVisibility(isAlipayAvailable);
        wechatLayout.setVisibility(isWatchAvailable);
        wechatDivider.setVisibility(isWatchAvailable);

        czbankLayout.setVisibility(isCzbankAvailable);
        czbankDivider.setVisibility(isCzbankAvailable);

        unionPayLayout.setVisibility(isUnionAvailable);
        unionPayDivider.setVisibility(isUnionAvailable);

        payTitleView.setText(orderDetailRsp.getProdname());
        payDescView.setText(orderDetailRsp.getProddesc());

        // An original price of zero or below hides both the struck-through price and the saved
        // amount.
        boolean isOriginEmpty = orderDetailRsp.getOriginprice() <= 0;

        originPriceView.setVisibility(isOriginEmpty ? View.GONE : View.VISIBLE);
        savePriceView.setVisibility(isOriginEmpty ? View.GONE : View.VISIBLE);

        if (!isOriginEmpty) {
            originPriceView.setText(getString(R.string.pay_origin_price, orderDetailRsp.getOriginprice()));
            savePriceView.setText(getString(R.string.pay_save_price, orderDetailRsp.getCouponprice()));
        }

        // The same formatted fee fills the paid-price label and the pay button text.
        paidPriceView.setText(getString(R.string.pay_price, StringUtils.formatPrice(orderDetailRsp.getFee())));
        totalPriceView.setText(getString(R.string.pay_default_btn, StringUtils.formatPrice(orderDetailRsp.getFee())));
    }

    final void loadPayInfo() {
        ShopApi.getOrderDetail(this, tradeNo, tradeType, new PayInfoCallback(PayConfirmActivity.this));
    }

    @Override
    public void onClick(View v) {
        // Channel taps post a runnable to the window's handler, so the selection change runs after
        // this click returns instead of inside it.
        switch (v.getId()) {
            case R.id.wechat_pay_out_ll:
            case R.id.pay_wxpay_cb:
                getWindow().getDecorView().getHandler().post(new WechatCheckRunnable(this));
                return;
            case R.id.up_pay_out_ll:
            case R.id.pay_up_pay_cb:
                getWindow().getDecorView().getHandler().post(new UnionPayCheckRunnable(this));
                return;
            case R.id.pay_total_price:
                submitPayment();
                return;
            case R.id.alipay_out_ll:
            case R.id.pay_alipay_cb:
                getWindow().getDecorView().getHandler().post(new AlipayCheckRunnable(this));
                return;
            case R.id.czbank_pay_out_ll:
            case R.id.pay_czbank_cb:
                getWindow().getDecorView().getHandler().post(new CzbankCheckRunnable(this));
                return;
            default:
                break;
        }
    }

    private void refreshWechatVisibility() {
        // The row shows only when the order allows channel 3 and the app is still installed.
        if (!isWechatAllowed || !isWechatInstalled()) {
            wechatLayout.setVisibility(View.GONE);
            wechatDivider.setVisibility(View.GONE);
        } else {
            wechatLayout.setVisibility(View.VISIBLE);
            wechatDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps exactly one checkbox checked; any code other than 2, 3, 7 or 8 is reset to 2.
     */
    final void updateChannelChecks() {
        if (payChannel == 2) {
            alipayCheck.setChecked(true);
            wechatCheck.setChecked(false);
            unionPayCheck.setChecked(false);
            czbankCheck.setChecked(false);
        } else if (payChannel == 3) {
            alipayCheck.setChecked(false);
            wechatCheck.setChecked(true);
            unionPayCheck.setChecked(false);
            czbankCheck.setChecked(false);
        } else if (payChannel == 8) {
            alipayCheck.setChecked(false);
            wechatCheck.setChecked(false);
            unionPayCheck.setChecked(true);
            czbankCheck.setChecked(false);
        } else if (payChannel == 7) {
            alipayCheck.setChecked(false);
            wechatCheck.setChecked(false);
            unionPayCheck.setChecked(false);
            czbankCheck.setChecked(true);
        } else {
            payChannel = 2;
            alipayCheck.setChecked(true);
            wechatCheck.setChecked(false);
            unionPayCheck.setChecked(false);
            czbankCheck.setChecked(false);
        }
    }

    void payWithSelected(PayInfoEntity payInfo) {
        // Dispatch reads the checkboxes, not payChannel, in the order alipay, wechat, union pay,
        // czbank; if none is checked, the alipay info is used.
        if (alipayCheck.isChecked()) {
            startPayThread(payInfo.getAlipayinfo());
        } else if (wechatCheck.isChecked()) {
            payWithWechat(payInfo.getWechatpayinfo());
        } else if (unionPayCheck.isChecked()) {
            // Union pay ignores the passed payInfo and fetches its own info for the trade.
            payByUnionPay();
        } else if (czbankCheck.isChecked()) {
            // 选中浙商银行时此处不做处理
        } else {
            startPayThread(payInfo.getAlipayinfo());
        }
    }

    @Override
    public void notifyPayResult(int payChannel, int payResult) {
        // 1 means success, -1 failure and 2 cancelled; any other value does nothing.
        switch (payResult) {
            case 1:
                Intent successIntent = new Intent();
                successIntent.putExtra("status", "S");
                successIntent.putExtra("trade_no", tradeNo);
                successIntent.putExtra("trade_type", tradeType);
                // -1 is Activity.RESULT_OK for both outcomes; the caller tells them apart by the
                // "status" extra.
                setResult(-1, successIntent);
                finish();
                break;
            case -1:
                Intent failedIntent = new Intent();
                failedIntent.putExtra("status", "F");
                failedIntent.putExtra("trade_no", tradeNo);
                failedIntent.putExtra("trade_type", tradeType);
                setResult(-1, failedIntent);
                finish();
                break;
            case 2:
                // A cancel keeps the screen open so the user can choose a channel again.
                ToastUtils.show(this, "您取消了支付！");
                break;
        }

    }

    private void payByUnionPay() {
        ShopApi.getUnionPayInfo(this, tradeNo, tradeType, new UnionPayCallback(PayConfirmActivity.this));
    }

    private void submitPayment() {
        // The loading dialog appears only with a network connection, but the pay request is sent
        // either way with the current payChannel.
        if (NetworkUtils.isNetworkAvailable(this)) {
            showLoadingDialog();
        }
        ShopApi.requestPayInfo(this, tradeNo, tradeType, payChannel, new PaymentCallback(
                this));
    }

}
