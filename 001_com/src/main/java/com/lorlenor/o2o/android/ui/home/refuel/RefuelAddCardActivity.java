/*
 * Lets the user enter a refuel card number twice, for one of two companies chosen with a left or
 * right panel, and submits it. refuelType is the shared state, 1 for the left panel and 2 for the
 * right. Switching it swaps the hint and the length limit on both fields and keeps each company's
 * typed text in its own pair of fields. The add button checks that both fields are filled and
 * equal, then submitCard sends the number without spaces together with refuelType.
 */
package com.lorlenor.o2o.android.ui.home.refuel;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlenor.o2o.android.api.ShopApi;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

public class RefuelAddCardActivity extends BaseActivity implements View.OnClickListener {

    private View leftPanel;
    private View rightPanel;
    private View leftSelected;
    private View rightSelected;
    private EditText cardNumberEdit;
    private EditText cardNumberConfirmEdit;
    private String cnpcCardNumber;
    private String sinopecCardNumber;
    private String cnpcConfirmNumber;
    private String sinopecConfirmNumber;
    private InputFilter[] sinopecFilters;
    private InputFilter[] cnpcFilters;
    /**
     * Starts at 1, matching the left-panel filters set in bindViews.
     */
    int refuelType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refuel_add_card);
        initTopBar();
        bindViews();
    }

    private void initTopBar() {
        ((TextView) findViewById(R.id.top_title)).setText("添加油卡");
        findViewById(R.id.top_back).setOnClickListener(new BackClickListener(this));
        // The header area is made INVISIBLE, so it still takes up its space.
        findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
    }

    private void bindViews() {
        leftPanel = findViewById(R.id.refuel_company_left_panel);
        leftPanel.setOnClickListener(this);
        rightPanel = findViewById(R.id.refuel_company_right_panel);
        rightPanel.setOnClickListener(this);
        leftSelected = findViewById(R.id.refuel_selected_left);
        rightSelected = findViewById(R.id.refuel_selected_right);
        // Left-panel numbers allow 23 characters and right-panel numbers 19; both fields share the
        // same array so they always have the same limit.
        sinopecFilters = new InputFilter[]{new InputFilter.LengthFilter(23)};
        cnpcFilters = new InputFilter[]{new InputFilter.LengthFilter(19)};
        cardNumberEdit = (EditText) findViewById(R.id.card_number_et);
        cardNumberEdit.setFilters(sinopecFilters);
        cardNumberEdit.setOnClickListener(new CardNumberClickListener(this));
        StringUtils.formatCardNumberInput(cardNumberEdit);
        cardNumberConfirmEdit = (EditText) findViewById(R.id.card_number_confirm_et);
        cardNumberConfirmEdit.setFilters(sinopecFilters);
        cardNumberConfirmEdit.setOnClickListener(new ConfirmNumberClickListener(this));
        StringUtils.formatCardNumberInput(cardNumberConfirmEdit);
        findViewById(R.id.refuel_add_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refuel_company_left_panel:
                //友盟统计
                MobclickAgent.onEvent(this, "rp504-1");
                // Switching company swaps the hint and the length filter on both fields, saves the
                // current text and restores the stored text. On the first switch the stored value
                // is null, which clears the field. A tap on the selected company changes nothing.
                if (refuelType == 1) break;
                refuelType = 1;
                leftPanel.setBackgroundResource(R.drawable.shape_round_green);
                rightPanel.setBackgroundResource(R.drawable.shape_round_gray1);
                leftSelected.setVisibility(View.VISIBLE);
                rightSelected.setVisibility(View.GONE);
                cardNumberEdit.setHint(R.string.refuel_sinopec_add_card_hint);
                cardNumberConfirmEdit.setHint(R.string.refuel_sinopec_add_card_hint);
                cardNumberEdit.setFilters(sinopecFilters);
                cardNumberConfirmEdit.setFilters(sinopecFilters);
                // The current text must be saved before setText replaces it, or the other
                // company's text would be lost.
                cnpcCardNumber = cardNumberEdit.getText().toString();
                cnpcConfirmNumber = cardNumberConfirmEdit.getText().toString();
                cardNumberEdit.setText(sinopecCardNumber);
                cardNumberConfirmEdit.setText(sinopecConfirmNumber);
                break;
            case R.id.refuel_company_right_panel:
                //友盟统计
                MobclickAgent.onEvent(this, "rp504-2");
                if (refuelType == 2) break;
                refuelType = 2;
                leftPanel.setBackgroundResource(R.drawable.shape_round_gray1);
                rightPanel.setBackgroundResource(R.drawable.shape_round_green);
                leftSelected.setVisibility(View.GONE);
                rightSelected.setVisibility(View.VISIBLE);
                cardNumberEdit.setHint(R.string.refuel_cnpc_add_card_hint);
                cardNumberConfirmEdit.setHint(R.string.refuel_cnpc_add_card_hint);
                cardNumberEdit.setFilters(cnpcFilters);
                cardNumberConfirmEdit.setFilters(cnpcFilters);
                // Same order as the left case: save the right-panel text first, then restore the
                // stored left-panel text.
                sinopecCardNumber = cardNumberEdit.getText().toString();
                sinopecConfirmNumber = cardNumberConfirmEdit.getText().toString();
                cardNumberEdit.setText(cnpcCardNumber);
                cardNumberConfirmEdit.setText(cnpcConfirmNumber);
                break;
            case R.id.refuel_add_btn:
                MobclickAgent.onEvent(RefuelAddCardActivity.this, "rp504-5");//友盟统计
                MobclickAgent.onEvent(RefuelAddCardActivity.this, "rp312-12");//友盟统计
                // Both analytics events fire on every tap, before validation.
                if (validateInput()) {
                    submitCard();
                }
                break;
        }
    }

    private boolean validateInput() {
        // Checks run in order: empty number, empty confirmation, then mismatch; only the first
        // failure is reported, and its field shakes.
        boolean valid = false;
        String cardNumber = cardNumberEdit.getText().toString();
        if (TextUtils.isEmpty(cardNumber)) {
            ToastUtils.show("请填写加油卡号");
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            cardNumberEdit.startAnimation(shake);
        } else {
            String confirmNumber = cardNumberConfirmEdit.getText().toString();
            if (TextUtils.isEmpty(confirmNumber)) {
                ToastUtils.show("请填写确认卡号");
                Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                cardNumberConfirmEdit.startAnimation(shake);
            } else if (!cardNumber.equals(confirmNumber)) {
                ToastUtils.show("两次卡号不一致");
                Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                cardNumberConfirmEdit.startAnimation(shake);
            } else {
                valid = true;
            }
        }
        return valid;
    }

    public void submitCard() {
        showHUD();
        // Removes every space before sending, so only digits and other non-space characters reach
        // the server.
        String cardNo = cardNumberEdit.getText().toString().replace(" ", "");
        // The callback also receives the cleaned card number.
        ShopApi.addRefuelCard(this, cardNo, refuelType, new CardSubmitCallback(this, cardNo));
    }

}
