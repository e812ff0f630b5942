/*
 * Shows the result of a refuel payment. onCreate sets the layout, then wires the title bar and
 * views, then reads a PayDoneParcelable from the launching Intent. That data switches the screen
 * between success and failure styling and fills the record panel. The amount and discount are also
 * kept in fields. The share button opens the share popup from BaseShareActivity, and the back key
 * leads to the home screen.
 */
package com.lorlenor.o2o.android.ui.home.refuel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.o2o.android.ActivityStack;
import com.lorlenor.o2o.android.XMDDHome;
import com.lorlenor.o2o.android.ui.base.BaseShareActivity;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.util.ImageUrls;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 加油支付完成界面
 */
public class RefuelPayDoneActivity extends BaseShareActivity implements View.OnClickListener {
    private ImageView companyIconView;
    private TextView cardNumberView;
    private TextView moneyView;
    private TextView payMoneyView;
    private Button shareButton;
    private TextView payDoneTipsView;
    private TextView successTipsView;
    private TextView errorTipsView;
    private ViewGroup recordPanel;
    /**
     * Set from the parcel's amount once the result is shown, and stays 0 if the activity finishes
     * for lack of a parcel.
     */
    private float totalMoney = 0;
    /**
     * Declared as a float but assigned an int-truncated difference, so amount 200.5 with discount
     * 195.2 stores 5, not 5.3.
     */
    private float savedAmount = 0;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_refuel_pay_done);
        initTitleBar();
        // initViews must run before showPayResult, since showPayResult writes to the view fields
        // that initViews fills and would hit null references otherwise.
        initViews();
        showPayResult();
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.top_title)).setText("");
        findViewById(R.id.top_back).setOnClickListener(new PayDoneBackListener(this));
        findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
    }

    private void initViews() {
        payDoneTipsView = (TextView) findViewById(R.id.pay_done_tips);
        companyIconView = (ImageView) findViewById(R.id.refuel_company_icon);
        cardNumberView = (TextView) findViewById(R.id.record_card_number);
        moneyView = (TextView) findViewById(R.id.record_money);
        payMoneyView = (TextView) findViewById(R.id.record_pay_money);
        successTipsView = (TextView) findViewById(R.id.pay_done_success_tips);
        errorTipsView = (TextView) findViewById(R.id.pay_done_error_tips);
        shareButton = (Button) findViewById(R.id.pay_done_success_share_btn);
        shareButton.setOnClickListener(this);
        recordPanel = (ViewGroup) findViewById(R.id.refuel_record_panel);
    }

    private void showPayResult() {
        Intent intent = getIntent();
        PayDoneParcelable paydoneObj = intent.getParcelableExtra(PayDoneParcelable.TAG);
        // With no parcel there is nothing to render, so the activity closes; the else branch keeps
        // the rest of the method from running.
        if (paydoneObj == null) {
            finish();
        } else {
            // Both branches set the same four views (tips visibility, share button, headline
            // colour and icon) so the screen never mixes states; only the failure branch shows the
            // parcel's message.
            if (paydoneObj.success) {
                successTipsView.setVisibility(View.VISIBLE);
                errorTipsView.setVisibility(View.GONE);
                shareButton.setVisibility(View.VISIBLE);
                payDoneTipsView.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                payDoneTipsView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.refuel_pay_success_icon, 0, 0, 0);
                payDoneTipsView.setText("恭喜，支付成功！");
                companyIconView.setImageResource(getCompanyIconRes(paydoneObj.payChannel));
            } else {
                successTipsView.setVisibility(View.GONE);
                errorTipsView.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.GONE);
                payDoneTipsView.setTextColor(ContextCompat.getColor(this, R.color.btn_red_rectangle_bg_nor));
                payDoneTipsView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.refuel_pay_failed_icon, 0, 0, 0);
                payDoneTipsView.setText("");
                errorTipsView.setText(paydoneObj.message);
                companyIconView.setImageResource(getCompanyIconRes(paydoneObj.payChannel));
                // Only on failure is the record panel passed to ImageUrls.setGrayscale, with true.
                ImageUrls.setGrayscale(recordPanel, true);
            }
            // The trade number goes through StringUtils.separateBankCardNumber before it fills the
            // card number field.
            cardNumberView.setText(StringUtils.separateBankCardNumber(paydoneObj.tradeNo));
            moneyView.setText(String.format("", paydoneObj.amount));
            payMoneyView.setText(String.format("", paydoneObj.discount));

            totalMoney = paydoneObj.amount;
            savedAmount = (int) (paydoneObj.amount - paydoneObj.discount);
        }
    }

    private int getCompanyIconRes(int payChannel) {
        // Channel 2 picks the CNPC icon; every other value, unknown ones included, falls back to
        // the Sinopec icon.
        return payChannel == 2
                ? R.drawable.refuel_cnpc_icon_small
                : R.drawable.refuel_sinopec_icon_small;
    }

    @Override
    public void onClick(View paramView) {
        // Only the share button is registered with this listener, so the default case does
        // nothing.
        switch (paramView.getId()) {
            case R.id.pay_done_success_share_btn:
                MobclickAgent.onEvent(this, "");
                showSharePopupWidow();
                break;
            default:
                break;
        }
    }

    @Override
    public void onShareItemClicked(View paramView, int index) {
        shareWithDefaults(5, index);
    }

    @Override
    public void onBackPressed() {
        goHome();
    }

    /**
     * First asks ActivityStack to pop to XMDDHome, then starts home through Navigator.
     */
    final void goHome() {
        ActivityStack.getInstance().popTo(XMDDHome.class);
        Navigator.startHome(this);
    }
}
