/*
 * Hosts a payment or card-binding web page in a WebView. The URL and trade number come from saved
 * state or intent extras, and the screen finishes with a toast when both are missing. JavaScript
 * is enabled in onResume and disabled in onStop, and the WebView is destroyed in onDestroy. An
 * empty trade number means a card-binding-only flow: leaving sends the local
 * "action_UPDATE_BANKCARD_LIST" broadcast and returns 2. Otherwise leaving queries the payment
 * result through InsuranceApi, and PayResultCallback receives the answer.
 */
package com.lorlenor.o2o.android.ui.bank.unionpay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.widget.LoginKeyboardFrameLayout;
import com.lorlenor.o2o.android.util.ImageUrls;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;

/**
 * 银联支付
 */
public class UnPayWebViewActivity extends BaseActivity {

    public static final String TAG = UnPayWebViewActivity.class.getSimpleName();

    private WebView webView;
    private LoginKeyboardFrameLayout keyboardLayout;
    ProgressBar progressBar;
    View bottomLayout;

    private String payUrl;
    private String tradeNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadArguments(savedInstanceState);

        if (!isFinishing()) {
            setContentView(R.layout.activity_unpay_webview);
            initTopBar();
            initViews();
            // initWebView needs the webView field that initViews assigns, so the two must run in
            // this order.
            initWebView();
        }
    }

    /**
     * 获取参数
     */
    private void loadArguments(Bundle savedInstanceState) {
        Bundle extra = savedInstanceState;

        if (extra == null) {
            extra = getIntent().getExtras();
        }

        if (extra != null) {
            payUrl = extra.getString("extra_url");
            tradeNo = extra.getString("extra_trade_no");
        } else {
            // 数据不存在
            ToastUtils.show(getString(R.string.get_extra_fail));
            finish();
        }
    }

    /**
     * {@link #onCreate(Bundle)} 后调用
     *
     * @param outState 存储加载对象
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("extra_url", payUrl);
        outState.putString("extra_trade_no", tradeNo);
    }

    /**
     * activity 交互时调用
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onResume() {
        super.onResume();

        // webView is only assigned when onCreate got its arguments, hence the null check.
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(true);
        }
    }

    /**
     * onPause 方法 调用后调用
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (webView != null) {
            // JavaScript stays off while the page is not visible and is turned back on in
            // onResume.
            webView.getSettings().setJavaScriptEnabled(false);
        }
    }

    /**
     * activity 销毁调用
     */
    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Child views are removed before destroy(), and both happen before super.onDestroy().
            webView.removeAllViews();
            webView.destroy();
        }

        super.onDestroy();
    }

    /**
     * 加载头部标题
     */
    private void initTopBar() {
        TextView topTitle = (TextView) findViewById(R.id.top_title);
        topTitle.setText("银联支付");
        findViewById(R.id.top_back).setVisibility(View.INVISIBLE);
        findViewById(R.id.top_ll).setVisibility(View.VISIBLE);

        String topButtonText = "支付完成";
        // With no trade number the top-right button reads "关闭"; with one it reads "支付完成".
        if (StringUtils.isEmpty(tradeNo)) { // 交易号为空，只有添加银行卡
            topButtonText = "关闭";
        }
        ((TextView)findViewById(R.id.top_other)).setText(topButtonText);
        findViewById(R.id.top_ll).setOnClickListener(new TopBarClickListener(this));
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        keyboardLayout = (LoginKeyboardFrameLayout) findViewById(R.id.keyboard_layout);
        bottomLayout = findViewById(R.id.bottom_layout);
        webView = (WebView) findViewById(R.id.activity_web_wv);
        progressBar = (ProgressBar) findViewById(R.id.web_progressbar);
        // The bar starts visible at 0 out of 100, which matches the WebView's 0–100 progress
        // scale.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setMax(100);
        progressBar.setProgress(0);

        keyboardLayout.setOnKeyBoardChangeListener(new KeyboardChangeListener(this));
    }

    /**
     * 加载网页内容
     */
    private void initWebView() {
        ImageUrls.configure(webView);
        webView.requestFocus();

        // 加载网页
        webView.loadUrl(payUrl);
        webView.setWebViewClient(new PayWebViewClient(this));
        webView.setWebChromeClient(new PayWebChromeClient(this));
    }

    @Override
    public void onBackPressed() {
        if (StringUtils.isEmpty(tradeNo)) { // 交易号为空，只有添加银行卡
            // A card-binding-only flow notifies local receivers with this action before returning
            // status 2.
            Intent intent = new Intent("action_UPDATE_BANKCARD_LIST");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

            finishWithResult(2);
        } else {
            // With a trade number, back does not close the page directly; the payment-result
            // query's callback handles it.
            queryPayResult();
        }
    }

    /**
     * 查询平台支付结果
     */
    private void queryPayResult() {
        InsuranceApi.queryPayResult(this, tradeNo, new PayResultCallback(this));
    }

    /**
     * 关闭页面，设置返回值
     */
    void finishWithResult(int resultStatus) {
        Intent intent = new Intent();
        intent.putExtra("result_status", resultStatus);

        // The result code is always RESULT_OK, and the status travels in the "result_status"
        // extra.
        setResult(RESULT_OK, intent);
        finish();
    }

}
