/*
 * Payment verification screen for a card payment. It shows the order amount and description from a
 * PayInfoEntity and selects the first bound card; with more than one card it adds an expandable
 * card list. The selected card's token is what sendVerifyCode and verifyBankCode send. The SMS
 * countdown is kept in the SmsCountdownManager singleton, so it outlives this activity. A Handler
 * runs CountdownRunnable to refresh it, and onResume restores the locked state if a countdown is
 * still running. Results leave through finishWithResult with RESULT_OK and a "result_status"
 * extra, where 1 means the payment succeeded.
 */
package com.lorlenor.o2o.android.ui.bank.unionpay;

import android.content.Intent;
import android.graphics.drawable.RotateDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.entity.BankCardEntity;
import com.lorlenor.o2o.android.entity.PayInfoEntity;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.widget.ExpandableLinearLayout;
import com.lorlenor.o2o.android.ui.widget.XEditText;
import com.lorlenor.o2o.android.util.NetworkUtils;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 银联支付验证
 */
public class UnPayVerificationActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = UnPayVerificationActivity.class.getSimpleName();

    private PayInfoEntity payInfo;
    private ArrayList<BankCardEntity> bankCards;
    private String changePhoneUrl;
    /**
     * Token of the selected card; it is set only by showBankCard and stays null when there are no
     * cards.
     */
    private String tokenId;

    private TextView orderMoneyText;
    private TextView serviceProjectText;
    private TextView phoneChangeText;
    private TextView getCodeText;
    private View addCardView;
    private LinearLayout cardListLayout;
    private LinearLayout showCardListLayout;
    private TextView cardListBankText;
    private TextView cardListCardInfoText;
    private ImageView upDownArrow;
    private TextView phoneNumberText;
    Button payButton;

    ExpandableLinearLayout unionPayCardList;
    RotateDrawable arrowDrawable;
    private XEditText codeEditText;

    /**
     * Cached enable state of the pay button. onResume reapplies it, so it must be updated whenever
     * the button's state should survive a pause.
     */
    boolean buttonEnabled = false;
    Handler handler = new Handler();
    /**
     * Task posted on handler to drive the countdown display; it holds this activity.
     */
    Runnable countdownTask = new CountdownRunnable(this);

    /**
     * 启动 Activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadArguments(savedInstanceState);

        if (!isFinishing()) {
            setContentView(R.layout.activity_unpay_verification);
            initTopBar();
            initViews();
        }
    }

    /**
     * 保存订单参数
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only payInfo is saved, because loadArguments rebuilds bankCards from it.
        outState.putParcelable(PayInfoEntity.TAG, payInfo);
    }

    /**
     * 显示
     */
    @Override
    protected void onResume() {
        super.onResume();

        // This restores the countdown lock from the singleton before the cached pay-button state
        // is applied.
        resumeCountdown();
        payButton.setEnabled(buttonEnabled);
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
            // A missing bundle or a null payInfo both fall through to the toast and finish()
            // below.
            payInfo = extra.getParcelable(PayInfoEntity.TAG);
            if (payInfo != null) {
                // The card list may be null; later code checks for null before using it.
                bankCards = payInfo.getUnionpayinfo();
                return;
            }
        }

        // 数据不存在
        ToastUtils.show(getString(R.string.get_extra_fail));
        finish();
    }

    /**
     * 加载头部标题
     */
    private void initTopBar() {
        TextView topTitle = (TextView) findViewById(R.id.top_title);
        topTitle.setText("验证支付");

        findViewById(R.id.top_back).setOnClickListener(this);
        findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
    }

    /**
     * 加载控件
     */
    private void initViews() {
        orderMoneyText = (TextView) findViewById(R.id.order_money);
        serviceProjectText = (TextView) findViewById(R.id.service_project);
        phoneChangeText = (TextView) findViewById(R.id.phone_change);
        getCodeText = (TextView) findViewById(R.id.get_code);
        unionPayCardList = (ExpandableLinearLayout) findViewById(R.id.union_pay_card_list);
        addCardView = findViewById(R.id.union_pay_add_card);
        payButton = (Button) findViewById(R.id.pay_affirm);

        cardListLayout = (LinearLayout) findViewById(R.id.card_list);
        upDownArrow = (ImageView) findViewById(R.id.up_down_arrow);
        showCardListLayout = (LinearLayout) findViewById(R.id.show_card_list);
        cardListBankText = (TextView) findViewById(R.id.card_list_bank);
        cardListCardInfoText = (TextView) findViewById(R.id.card_list_card_info);

        codeEditText = (XEditText) findViewById(R.id.code_et);
        phoneNumberText = (TextView) findViewById(R.id.phone_number);

        /*
         * Initial state
         */
        // 暂时不可用，输入验证后才可用
        payButton.setEnabled(false);

        // 显示订单金额和项目信息
        orderMoneyText.setText(getString(R.string.pay_price2, payInfo.getTotal()));
        // The amount is formatted into the pay_price2 string resource, and the description is
        // shown as sent in payInfo.
        serviceProjectText.setText(payInfo.getUnionpaydesc());

        // 显示银行卡和卡列表
        if (bankCards != null && bankCards.size() > 0) {
            // The first card is the default selection, which also sets tokenId and the bound phone
            // number.
            showBankCard(bankCards.get(0));
        }
        // The header becomes an expandable list only with two or more cards; a single card gets no
        // arrow and no toggle.
        if (bankCards != null && bankCards.size() > 1) {
            showBankCardList();
        }

        /*
         * 监听器
         */
        // 短信验证
        getCodeText.setOnClickListener(this);

        // 添加银行卡
        addCardView.setOnClickListener(this);

        // 提交支付
        payButton.setOnClickListener(this);

        // 手机号码变更
        phoneChangeText.setOnClickListener(this);

        // 箭头动画
        arrowDrawable = (RotateDrawable) ((ImageView) findViewById(R.id.up_down_arrow)).getDrawable();
        // arrowDrawable is a RotateDrawable whose level, from 0 to 10000, sets its rotation;
        // expansion updates go to ExpansionListener.
        unionPayCardList.setOnExpansionUpdateListener(new ExpansionListener(this));

        // 验证码输入
        codeEditText.addTextChangedListener(new CodeTextWatcher(this));

    }

    /**
     * 清除动画
     */
    @Override
    protected void onDestroy() {
        // Puts the arrow back to the unrotated level 0 before the screen is torn down.
        if (arrowDrawable != null && arrowDrawable.getLevel() != 0) {
            arrowDrawable.setLevel(0);
        }

        super.onDestroy();
    }

    /**
     * 显示默认银行卡
     *
     * @param bankCard 银行卡
     */
    void showBankCard(BankCardEntity bankCard) {
        // Fills the header with the card's bank and number/type text. It also replaces
        // changePhoneUrl and tokenId, so the next code request and verification use this card.
        cardListBankText.setText(bankCard.getIssuebank());

        String bankCardInfo = getString(R.string.bank_card_info, bankCard.getCardno(), bankCard.getCardtypename());
        cardListCardInfoText.setText(bankCardInfo);

        // 更改手机号码
        phoneChangeText.setVisibility(StringUtils.isEmpty(bankCard.getChangephoneurl()) ? View.INVISIBLE : View.VISIBLE);
        // The change-phone link is INVISIBLE rather than GONE when the card has no URL, so the
        // layout keeps its space.
        changePhoneUrl = bankCard.getChangephoneurl();
        // An empty bound phone clears the text, so the previous card's number never stays on
        // screen.
        if (!StringUtils.isEmpty(bankCard.getBindphone())) {
            phoneNumberText.setText(bankCard.getBindphone());
        } else {
            phoneNumberText.setText("");
        }

        // 银行卡信息保存
        tokenId = bankCard.getTokenid();
    }

    /**
     * 显示银行卡列表
     */
    private void showBankCardList() {
        // 显示箭头
        upDownArrow.setVisibility(View.VISIBLE);
        // Tapping the header toggles the expandable list.
        showCardListLayout.setOnClickListener(this);

        // Existing rows are cleared first so a rebuild does not duplicate cards.
        cardListLayout.removeAllViews();
        for (int i = 0; i < bankCards.size(); i++) {
            final BankCardEntity bankCard = bankCards.get(i);
            View view = getLayoutInflater().inflate(R.layout.union_pay_verification_card_list_item, cardListLayout, false);
            view.setOnClickListener(new BankCardClickListener(this, bankCard));

            // The first row hides its divider, so dividers only appear between rows.
            if (i == 0) {
                view.findViewById(R.id.dividerView).setVisibility(View.GONE);
            }

            ((TextView) view.findViewById(R.id.bank_name)).setText(bankCard.getIssuebank());
            String bankCardInfo = getString(R.string.bank_card_info, bankCard.getCardno(), bankCard.getCardtypename());
            ((TextView) view.findViewById(R.id.card_info)).setText(bankCardInfo);

            cardListLayout.addView(view);
        }
    }

    /**
     * 更新箭头是否显示
     */
    private void updateArrowVisibility() {
        // 箭头可见性控制
        if (bankCards != null && bankCards.size() > 1) {
            // The arrow shows only with two or more cards, matching the rule in initViews.
            upDownArrow.setVisibility(View.VISIBLE);
        } else {
            upDownArrow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Backing out always reports 2, the not-paid status.
        finishWithResult(2);
    }

    /**
     * 按钮点击
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                onBackPressed();
                break;
            case R.id.show_card_list:
                unionPayCardList.toggle();
                break;
            case R.id.phone_change:
                // The URL gets the trade id appended after a slash: base "base" and trade "T1"
                // give "base/T1".
                Navigator.openChangePhone(this, changePhoneUrl + "/" + payInfo.getTradeid(), payInfo.getTradeid());
                break;
            case R.id.get_code:
                // A code is requested only when the network is up and no countdown is running. The
                // countdown starts before the request, so repeated taps do nothing.
                if (checkNetwork() && SmsCountdownManager.getInstance().getRemainingSeconds() == 0) {
                    startCountdown(); // 启动倒计时
                    startSendCode();
                }
                break;
            case R.id.union_pay_add_card:
                // Opens the add-card screen with type 2; that screen finishes with 1 when its own
                // child returns status 1.
                Navigator.openAddCard(this, payInfo.getTradeid(), 2);
                break;
            case R.id.pay_affirm:
                verifyPayment();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            // Both request 1017 and request 1025 are handled. A missing extra reads as 0 and is
            // ignored; only status 1 closes this screen with success.
            if ((requestCode == 1025 || requestCode == 1017)
                    && resultCode == RESULT_OK) {
                int resultStatus = data.getExtras().getInt("result_status");
                if (resultStatus == 1) {
                    finishWithResult(resultStatus);
                }
            }
        }
    }

    /**
     * 检查网络，如果网络不可用，给出提示
     */
    private boolean checkNetwork() {
        // Shows a toast when the network is unavailable, and the caller skips the request.
        boolean availabe = NetworkUtils.isNetworkAvailable(this);
        if (!availabe) {
            ToastUtils.show("当前网络不可用，请检查网络");
        }

        return availabe;
    }

    /**
     * 发送短信
     */
    private void startSendCode() {
        // While a code is pending, the code button and the card header are locked, the list is
        // forced open and the arrow is hidden. updateCountdownText undoes this when the count
        // reaches 0.
        getCodeText.setEnabled(false);
        showCardListLayout.setEnabled(false);
        unionPayCardList.setExpanded(true);
        upDownArrow.setVisibility(View.GONE);
        updateCountdownText();

        InsuranceApi.sendVerifyCode(this, tokenId, payInfo.getTradeid(), new SendCodeCallback(this));
    }

    /**
     * 启动倒计时
     */
    private void startCountdown() {
        SmsCountdownManager.getInstance().start();

        // The first countdown refresh runs 500 ms after the start.
        handler.postDelayed(countdownTask, 500);
        updateCountdownText();
    }

    /**
     * 恢复倒计时
     */
    private void resumeCountdown() {
        // A countdown still running in the singleton, for example after leaving and returning to
        // the screen, restores the same locked state as startSendCode.
        if (SmsCountdownManager.getInstance().isCounting()) {
            handler.postDelayed(countdownTask, 500);
            getCodeText.setEnabled(false);
            showCardListLayout.setEnabled(false);
            unionPayCardList.setExpanded(true);
            upDownArrow.setVisibility(View.GONE);

            updateCountdownText();
        }
    }

    /**
     * 更新倒计时文本
     */
    final void updateCountdownText() {
        // Reaching 0 unlocks the code button and the header and restores the arrow rule. Below 10
        // the number is zero-padded, so 7 shows "剩余07秒" and 25 shows "剩余25秒".
        int count = SmsCountdownManager.getInstance().getRemainingSeconds();
        if (count == 0) {
            getCodeText.setEnabled(true);
            showCardListLayout.setEnabled(true);
            updateArrowVisibility();

            getCodeText.setText("免费获取");
        } else if (count < 10) {
            getCodeText.setText(String.format(Locale.getDefault(), "剩余0%d秒", count));
        } else {
            getCodeText.setText(String.format(Locale.getDefault(), "剩余%d秒", count));
        }
    }

    /**
     * 验证支付
     */
    private void verifyPayment() {
        // A HUD is shown while the code is checked against the selected card's token and the
        // trade; the code is sent exactly as typed.
        showHUD();

        InsuranceApi.verifyBankCode(this, tokenId, payInfo.getTradeid(), codeEditText.getText().toString(), new VerifyCallback(this));
    }

    /**
     * 关闭页面，并返回结果
     *
     * @param resultStatus 是否成功
     */
    void finishWithResult(int resultStatus) {
        Intent intent = new Intent();
        intent.putExtra("result_status", resultStatus);

        // The result code is always RESULT_OK; the caller reads the outcome from "result_status".
        setResult(RESULT_OK, intent);
        finish();
    }

}
