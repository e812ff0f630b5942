/*
 * Lets the user type a bank card number and bind it to a trade. The trade number, type and card
 * number come from saved state or, failing that, the intent extras; if neither exists the screen
 * shows a toast and finishes before any layout is inflated. queryBankInfo sends the lookup to
 * InsuranceApi with a BankInfoCallback, and showBankInfo fills the card panel. The add button
 * removes spaces from the input and calls bindBankCard. Every exit goes through finishWithResult,
 * which always sets RESULT_OK and puts the outcome in the "result_status" extra.
 */
package com.lorlenor.o2o.android.ui.bank.unionpay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.widget.XEditText;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.squareup.picasso.Picasso;

/**
 * 添加银行卡
 */
public class UnPayAddBankCardActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = UnPayAddBankCardActivity.class.getSimpleName();

    String tradeNo;
    private int type;
    String cardNumber;

    private XEditText bankCardNumberEt;
    TextView bankCardText;
    View cardInfoView;

    ImageView bankIcon;
    private TextView sustainingBankText;
    Button addButton;

    private String supportBankUrl;

    /**
     * Status reported when the user backs out; it starts at 2 and is only replaced by
     * onActivityResult for request 1017.
     */
    private int resultStatus = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // loadArguments may call finish(), so the isFinishing() check below skips inflating a
        // layout that would never be shown.
        loadArguments(savedInstanceState);

        if (!isFinishing()) {
            setContentView(R.layout.activity_unpay_add_bank_card);
            initTopBar();
            initViews();
        }
    }

    /**
     * 读取参数
     */
    private void loadArguments(Bundle savedInstanceState) {
        // Saved state takes priority over the intent extras, so values restored after recreation
        // win over the launch values.
        Bundle extra = savedInstanceState;

        if (extra == null) {
            extra = getIntent().getExtras();
        }

        if (extra != null) {
            tradeNo = extra.getString("extra_trade_no");
            // getInt yields 0 when the key is absent, and type 0 matches neither branch in
            // onActivityResult.
            type = extra.getInt("extra_type");
            cardNumber = extra.getString("extra_card_number");
        } else {
            ToastUtils.show(getString(R.string.get_extra_fail));
            finish();
        }
    }

    /**
     * 保存参数
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys must match the ones loadArguments reads, or the values are lost on
        // recreation.
        outState.putString("extra_trade_no", tradeNo);
        outState.putInt("extra_type", type);
        outState.putString("extra_card_number", cardNumber);
    }

    /**
     * 加载头部标题
     */
    private void initTopBar() {
        TextView topTitle = (TextView) findViewById(R.id.top_title);
        topTitle.setText("添加银行卡");

        findViewById(R.id.top_back).setOnClickListener(this);
        findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
    }

    /**
     * 加载控件
     */
    private void initViews() {
        bankCardNumberEt = (XEditText) findViewById(R.id.union_pay_bank_card_number_et);
        bankCardText = (TextView) findViewById(R.id.union_pay_bank_card);
        cardInfoView = findViewById(R.id.card_info);

        bankIcon = (ImageView) findViewById(R.id.bank_icon);
        sustainingBankText = (TextView) findViewById(R.id.union_pay_sustaining_bank);
        addButton = (Button) findViewById(R.id.bank_card_add_btn);
        // The add button starts disabled.
        addButton.setEnabled(false);

        // The supported-banks link is only made visible and clickable when this description value
        // is non-empty.
        supportBankUrl = XMDDContext.getInstance().getDescByKey("supportbankurl");
        if (!StringUtils.isEmpty(supportBankUrl)) {
            sustainingBankText.setVisibility(View.VISIBLE);
            sustainingBankText.setOnClickListener(this);
        }

        // 银行卡输入格式化
        bankCardNumberEt.addTextChangedListener(new CardNumberWatcher(this));
        // Spaced formatting is undone in addBankCard, where "6222 0212 3456" becomes
        // "622202123456" before it is sent.
        StringUtils.formatCardNumberInput(bankCardNumberEt);

        addButton.setOnClickListener(this);
        sustainingBankText.setOnClickListener(this);
    }

    /**
     * 查询银行卡信息
     * @param bankCardNumber 银行卡号
     */
    public void queryBankInfo(String bankCardNumber) {
        InsuranceApi.queryBankInfo(this, bankCardNumber, new BankInfoCallback(this));
    }

    /**
     * 显示银行卡信息
     * @param bankCardInfo 银行卡信息
     * @param iconUrl 银行图标 URL
     */
    void showBankInfo(String bankCardInfo, String iconUrl) {
        bankCardText.setText(bankCardInfo);

        // With an empty icon URL the icon is hidden; otherwise Picasso shows the small bank logo
        // while loading and also when loading fails.
        if (!StringUtils.isEmpty(iconUrl)) {
            bankIcon.setVisibility(View.VISIBLE);
            Picasso.with(this)
                    .load(iconUrl)
                    .placeholder(R.drawable.ic_bank_logo_small)
                    .error(R.drawable.ic_bank_logo_small)
                    .into(bankIcon);
        } else {
            bankIcon.setVisibility(View.GONE);
        }

        // The panel is shown only after its text and icon are set.
        cardInfoView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            // Only request 1017 with RESULT_OK is handled; a missing "result_status" reads as 2.
            if (requestCode == 1017 && resultCode == RESULT_OK) {
                resultStatus = data.getIntExtra("result_status", 2);

                // Status 1 with type 2, or status 2 with type 1, closes this screen with 1. Any
                // other pair keeps the screen open but still stores the status for the back
                // button.
                if (resultStatus == 1 && type == 2) {
                    finishWithResult(1);
                } else if (resultStatus == 2 && type == 1) {
                    finishWithResult(1);
                }
            }
        }
    }

    /**
     * 按钮点击
     */
    @Override
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.top_back:
                onBackPressed();
                break;
            case R.id.union_pay_sustaining_bank:
                Navigator.openUrl(this, supportBankUrl);
                break;
            case R.id.bank_card_add_btn:
                addBankCard();
                break;
        }
    }

    /**
     * 添加银行卡
     */
    private void addBankCard() {
        // A progress HUD is shown while bindBankCard runs; the number is sent without spaces.
        showHUD();
        String bankNumber = bankCardNumberEt.getText().toString().replaceAll(" ", "");
        InsuranceApi.bindBankCard(this, bankNumber, tradeNo, new AddBankCardCallback(this));
    }

    /**
     * 显示提示
     * @param title 标题
     * @param message 提示信息
     */
    public void showAlertDialog(String title, String message) {
        new AlertDialog.Builder(this, R.style.XMDD_AlertDialog_Theme_Green)
                .setIcon(R.drawable.alert_tips_icon)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确认", null)
                .show();
    }

    @Override
    public void onBackPressed() {
        // Back returns the last stored status, which is 2 unless onActivityResult replaced it.
        finishWithResult(resultStatus);
    }

    /**
     * 关闭页面，设置返回值
     * @param resultStatus 返回值
     */
    private void finishWithResult(int resultStatus) {
        Intent intent = new Intent();
        intent.putExtra("result_status", resultStatus);

        // The result code is always RESULT_OK; callers read the real outcome from "result_status".
        setResult(RESULT_OK, intent);
        finish();
    }

}
