package com.lorlenor.o2o.android.ui.home.refuel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.entity.GasCardListEntity;
import com.lorlenor.o2o.android.httprsp.UserGasCardChargedInfoGetRsp;
import com.lorlenor.o2o.android.httprsp.UserGasChargeConfigGetRsp;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.AppConfig;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.widget.CheckedButton;
import com.lorlenor.o2o.android.ui.widget.CheckedLinearLayout;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.ui.widget.MarqueeView;
import com.lorlenor.o2o.android.ui.widget.RefuelNumberPicker;
import com.lorlenor.o2o.android.ui.widget.decentbanner.BannerItem;
import com.lorlenor.o2o.android.ui.widget.decentbanner.DecentBanner;
import com.lorlenor.o2o.android.util.DensityUtils;
import com.lorlenor.o2o.android.util.IntentUtils;
import com.lorlenor.o2o.android.util.NetworkUtils;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.utils.log.Logger;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Acts as the click listener for its own views, the picker's value and plus/minus listener, and
 * the banner click listener, so every interaction is routed back into the same instance fields.
 */
public class RefuelHomeV2Activity extends BaseActivity implements OnClickListener, RefuelNumberPicker.OnValueChangedListener, BannerItem.OnBannerClickListener {
    private static final String TAG = RefuelHomeV2Activity.class.getSimpleName();

    /**
     * Cleared while loading or after a load error and set again in onDataLoaded; the pay button is
     * enabled only when this and the agreement checkbox are both true.
     */
    boolean payEnabled = true;
    /**
     * Amounts the picker steps through in package mode; the first and last entries are the bounds
     * checked by the minus and plus toasts.
     */
    int[] presetAmounts = new int[]{500, 800, 1000};
	/**
	 * Label computed by updatePayAmount or reset by the loading and error paths; updatePayButton
	 * only copies it onto the button.
	 */
	private String payButtonText;
	/**
	 * Package price after discount over all months, set by updatePayAmount in package mode and
	 * read by updateTipText and goToPay; it keeps its last value until the next package-mode
	 * recalculation.
	 */
	private int packageDiscountedAmount;

    /**
     * Card the order is placed for; updateSelectedCard saves its gid in AppConfig under TAG so
     * restoreSavedCard can reselect it.
     */
    private GasCardListEntity selectedCard;
    /**
     * Bound cards; null or empty makes the records button show a toast and lets the add-card
     * button open the add screen instead of the chooser.
     */
    ArrayList<GasCardListEntity> gaschargecardinfoArray;
    /**
     * Per-card limits and discount for selectedCard; when present it takes priority over
     * packageConfig in updatePickerRange, updatePayAmount and updateTipText.
     */
    UserGasCardChargedInfoGetRsp chargedInfo;
    /**
     * Charge config holding the package list indexed by selectedPackageIndex; every package-mode
     * calculation reads it.
     */
    UserGasChargeConfigGetRsp packageConfig;
    private LoadingEmptyLayout loadingLayout;
    MarqueeView refuelTipView;
    private View refuelTipLine;
    DecentBanner insuranceBanner;

    private CheckedLinearLayout fastLayout;
    private CheckedLinearLayout package1Layout;
    private CheckedLinearLayout package2Layout;
    private CheckedButton fastTitle;
    CheckedButton package1Title;
    CheckedButton package2Title;
    private CheckedButton fastSubTitle;
    CheckedButton package1SubTitle;
    CheckedButton package2SubTitle;
    private Button payButton;

    private View chooseCardView;
    private View addCardButton;
    private ImageView companyIcon;
    private TextView cardNumberView;
    private TextView preferentialTipsView;

    RefuelNumberPicker numberPicker;
    private TextView notSupportView;
    View invoiceTipsView;
    private CheckBox invoiceCheckBox;

    /**
     * Views must exist before loadData and loadBanners run, since their results and callbacks
     * write into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refuel_home_v2);
        initTitleBar();
        initViews();
        loadData();
        loadBanners();
    }

    @SuppressWarnings("deprecation")
    private void initTitleBar() {
        ((TextView) findViewById(R.id.top_title)).setText("优惠加油");

        findViewById(R.id.top_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.top_ll).setVisibility(View.VISIBLE);

        ((TextView) findViewById(R.id.top_other)).setText("加油记录");
        findViewById(R.id.top_ll).setOnClickListener(new OnClickListener() {
            @SuppressWarnings("unqualified-field-access")
            @Override
            public void onClick(View v) {
                // The records screen needs a login and at least one bound card; a login started
                // here uses request 1005, whose success reloads data in onActivityResult.
                MobclickAgent.onEvent(RefuelHomeV2Activity.this, "rp501-13");
                if (XMDDContext.getInstance().getUserInfo().isLogin()) {
                    if (gaschargecardinfoArray == null || gaschargecardinfoArray.size() <= 0) {
                        ToastUtils.show("您尚未绑定加油卡!");
                    } else {
                        Navigator.startRefuelRecords(RefuelHomeV2Activity.this);
                    }
                } else {
                    Navigator.startLogin(RefuelHomeV2Activity.this, 1005);
                }
            }
        });
    }

    /**
     * Listeners installed here read fields only when they fire, so the agreement listener may
     * refer to payButton even though payButton is assigned at the end of this method.
     */
    private void initViews() {
        loadingLayout = (LoadingEmptyLayout) findViewById(R.id.loading_empty_layout);
        refuelTipView = (MarqueeView) findViewById(R.id.refuel_tip_tv);
        refuelTipLine = findViewById(R.id.refuel_tip_line);
        insuranceBanner = (DecentBanner) findViewById(R.id.insurance_slider);

        fastLayout = (CheckedLinearLayout) findViewById(R.id.refuel_fast_layout);
        package1Layout = (CheckedLinearLayout) findViewById(R.id.refuel_package_1_layout);
        package2Layout = (CheckedLinearLayout) findViewById(R.id.refuel_package_2_layout);

        fastLayout.setOnClickListener(this);
        package1Layout.setOnClickListener(this);
        package2Layout.setOnClickListener(this);

        fastTitle = (CheckedButton) findViewById(R.id.refuel_fast_title);
        fastSubTitle = (CheckedButton) findViewById(R.id.refuel_fast_sub_title);

        package1Title = (CheckedButton) findViewById(R.id.refuel_package_1_title);
        package2Title = (CheckedButton) findViewById(R.id.refuel_package_2_title);
        package1SubTitle = (CheckedButton) findViewById(R.id.refuel_package_1_sub_title);
        package2SubTitle = (CheckedButton) findViewById(R.id.refuel_package_2_sub_title);

        chooseCardView = findViewById(R.id.refuel_choose_card);
        chooseCardView.setOnClickListener(this);

        companyIcon = (ImageView) findViewById(R.id.refuel_company_icon);
        cardNumberView = (TextView) findViewById(R.id.refuel_card_number);
        addCardButton = findViewById(R.id.refuel_add_card_btn);
        addCardButton.setOnClickListener(this);

        preferentialTipsView = (TextView) findViewById(R.id.refuel_preferential_tips);
        numberPicker = (RefuelNumberPicker) findViewById(R.id.refuel_number_picker);
        numberPicker.setOnValueChangedListener(this);
        notSupportView = (TextView) findViewById(R.id.refuel_not_support);
        invoiceTipsView = findViewById(R.id.refuel_invoice_tips);

        invoiceCheckBox = (CheckBox) findViewById(R.id.refuel_invoice);
        invoiceCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Invoice tips show only when the invoice box is ticked and no card of type 2 is
                // selected; updateSelectedCard applies the same rule when the card changes.
                invoiceTipsView.setVisibility(isChecked && (selectedCard == null || selectedCard.getCardtype() != 2) ? View.VISIBLE : View.GONE);
            }
        });
        // Underlines the label; tapping it repeats its own text as a toast.
        notSupportView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        notSupportView.getPaint().setAntiAlias(true);
        notSupportView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.show(notSupportView.getText().toString());
            }
        });

        ((CheckBox) findViewById(R.id.refuel_agreement_check)).setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Mirrors updatePayButton, so ticking the agreement cannot enable payment while
                // payEnabled is false during loading or after an error.
                payButton.setEnabled(isChecked && payEnabled);
            }
        });

        // Makes the tail of the warning text, from offset 35 to the end, a link-coloured clickable
        // span without an underline that opens the license page.
        SpannableString warningText = new SpannableString(getString(R.string.refuel_czb_warning_tips));
        warningText.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                Navigator.startWebView(RefuelHomeV2Activity.this, "http://www.refuel-app.example/apphtml/license-youka.html");
            }
        }, 35, warningText.toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        warningText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.link_color)), 35, warningText.toString().length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        TextView warningDescriptionView = ((TextView) findViewById(R.id.refuel_service_description));
        // LinkMovementMethod is what routes taps to the ClickableSpan; without it the span would
        // render but never fire.
        warningDescriptionView.setMovementMethod(LinkMovementMethod.getInstance());
        warningDescriptionView.setText(warningText);

        findViewById(R.id.refuel_agreement_link).setOnClickListener(this);

        selectPackageTab(0);

        payButton = (Button) findViewById(R.id.refuel_pay_btn);
        // Stays disabled until onDataLoaded sets payEnabled and the agreement box is ticked.
        payButton.setEnabled(false);
        payButton.setText("支付");
        payButton.setOnClickListener(this);
    }

    @SuppressWarnings({ "deprecation", "unqualified-field-access" })
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Only a logged-in user with no cards goes to the add-card screen, whose result arrives as
        // request 1101 in onActivityResult.
        case R.id.refuel_add_card_btn:
            MobclickAgent.onEvent(RefuelHomeV2Activity.this, "rp501-4");
            if (XMDDContext.getInstance().getUserInfo().isLogin()
                    && (gaschargecardinfoArray == null || gaschargecardinfoArray.size() == 0)) {
                Navigator.startAddGasCard(this, 1101);
                break;
            }
            // not logged in or cards already bound: handled like choosing a card
        case R.id.refuel_choose_card:
            MobclickAgent.onEvent(RefuelHomeV2Activity.this, "rp501-15");
            if (XMDDContext.getInstance().getUserInfo().isLogin()) {
                // Passes the current list and the gid from chargedInfo, or -1 when there is none,
                // so the chooser can mark the current card; its result comes back as request 1103.
                Navigator.startChooseGasCard(this, this.gaschargecardinfoArray, this.chargedInfo == null ? -1L : this.chargedInfo.getGid(), 1103);
            } else {
                Navigator.startLogin(this, 1005);
            }
            break;
        // Fast tab: applyFastMode restores the picker's saved fast-mode value, and pricing then
        // uses getValue.
        case R.id.refuel_fast_layout:
            selectPackageTab(0);
            applyFastMode(true);
            updatePayAmount(this.numberPicker.getValue());
            this.updateTipText();
            break;
        case R.id.refuel_package_1_layout:
            MobclickAgent.onEvent(RefuelHomeV2Activity.this, "rp501_21");
            // Package tabs set selectedPackageIndex before repricing, since updatePayAmount and
            // updateTipText index the package list with it; tab 1 maps to index 0 and tab 2 to
            // index 1.
            this.selectedPackageIndex = 0;
            selectPackageTab(1);
            applyFastMode(false);
            // In package mode the price is based on getValueOfPosition rather than getValue.
            this.updatePayAmount(this.numberPicker.getValueOfPosition());
            this.updateTipText();
            break;
        case R.id.refuel_package_2_layout:
            MobclickAgent.onEvent(RefuelHomeV2Activity.this, "rp501_22");
            this.selectedPackageIndex = 1;
            selectPackageTab(2);
            applyFastMode(false);
            this.updatePayAmount(this.numberPicker.getValueOfPosition());
            this.updateTipText();
            break;
        case R.id.refuel_agreement_link:
            MobclickAgent.onEvent(RefuelHomeV2Activity.this, "rp501-12");
            Navigator.startWebView(this, "http://www.refuel-app.example/apphtml/license-youka.html");
            break;
        case R.id.refuel_pay_btn:
            MobclickAgent.onEvent(RefuelHomeV2Activity.this, "rp501-14");
            // Payment requires a login; otherwise the login screen opens with request 1005.
            if (XMDDContext.getInstance().getUserInfo().isLogin()) {
                goToPay();
            } else {
                Navigator.startLogin(this, 1005);
            }
            break;
        }
    }

    /**
     * Empty or null text hides both the marquee and its divider line.
     */
    protected void setTipText(String tipText) {
        if (TextUtils.isEmpty(tipText)) {
            this.refuelTipView.setVisibility(View.GONE);
            this.refuelTipLine.setVisibility(View.GONE);
        } else {
            this.refuelTipView.setVisibility(View.VISIBLE);
            this.refuelTipLine.setVisibility(View.VISIBLE);
            // Posting defers the padding until the view has been laid out, since padWithSpaces
            // compares against the view's measured width.
            this.refuelTipView.post(new Runnable() {
                @Override
                public void run() {
                    refuelTipView.setText(padWithSpaces(tipText));
                    refuelTipView.startScroll();
                }
            });
        }
    }

    /**
     * Pads short text so the marquee scrolls fully off the view: spaces are appended until the
     * measured width at text size 12 exceeds the view width plus 50dp. Text already at least as
     * wide as the view is returned unchanged, and empty text yields null.
     */
    final String padWithSpaces(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder(text);
        float width = DensityUtils.measureTextWidth(12.0f, text);
        if (this.refuelTipView.getWidth() > width) {
            // pad until the text is wider than the view plus 50dp
            do {
                stringBuilder.append(" ");
            } while (!(DensityUtils.measureTextWidth(12.0f, stringBuilder.toString())
                    > this.refuelTipView.getWidth() + DensityUtils.dp(50.0f)));
        }
        return stringBuilder.toString();
    }

    /**
     * Checks exactly one tab, 0 for fast, 1 for the first package and 2 for the second, updating
     * the layout, title and subtitle of each; any other index changes nothing.
     */
    private void selectPackageTab(int index) {
        switch (index) {
        case 0:
            this.fastLayout.setChecked(true);
            this.package1Layout.setChecked(false);
            this.package2Layout.setChecked(false);
            this.fastTitle.setChecked(true);
            this.package1Title.setChecked(false);
            this.package2Title.setChecked(false);
            this.fastSubTitle.setChecked(true);
            this.package1SubTitle.setChecked(false);
            this.package2SubTitle.setChecked(false);
            break;
        case 1:
            this.fastLayout.setChecked(false);
            this.package1Layout.setChecked(true);
            this.package2Layout.setChecked(false);
            this.fastTitle.setChecked(false);
            this.package1Title.setChecked(true);
            this.package2Title.setChecked(false);
            this.fastSubTitle.setChecked(false);
            this.package1SubTitle.setChecked(true);
            this.package2SubTitle.setChecked(false);
            break;
        case 2:
            this.fastLayout.setChecked(false);
            this.package1Layout.setChecked(false);
            this.package2Layout.setChecked(true);
            this.fastTitle.setChecked(false);
            this.package1Title.setChecked(false);
            this.package2Title.setChecked(true);
            this.fastSubTitle.setChecked(false);
            this.package1SubTitle.setChecked(false);
            this.package2SubTitle.setChecked(true);
            break;
        }
    }

    /**
     * 是否为快速加油
     *
     * @param fastMode
     */
    private void applyFastMode(boolean fastMode) {
        // Entering fast mode turns auto-add back on and restores the value saved when fast mode
        // was left. Entering package mode acts only while the picker is still in auto-add mode, so
        // switching between the two package tabs keeps the current preset; otherwise it saves the
        // fast value as the old value, loads presetAmounts and snaps to the selected position's
        // value.
        if (fastMode) {
            this.numberPicker.setIsAutoAdd(true);
            this.numberPicker.setValue(this.numberPicker.getOldValue());
        } else if (this.numberPicker.isAutoAdd()) {
            this.numberPicker.setOldValue(this.numberPicker.getValue());
            this.numberPicker.setValues(presetAmounts);
            this.numberPicker.setIsAutoAdd(false);
            this.numberPicker.setValue(this.numberPicker.getValueOfPosition());
        }
    }

    /**
     * Reads the agreement checkbox on every call, so callers only need to set payEnabled and
     * payButtonText first.
     */
    protected void updatePayButton() {
        this.payButton.setText(payButtonText);
        this.payButton.setEnabled(payEnabled && ((CheckBox) findViewById(R.id.refuel_agreement_check)).isChecked());
    }

    /**
     * Index into packageConfig's package list for the package tabs; onClick sets it before any
     * package-mode pricing.
     */
    private int selectedPackageIndex = 0;
    /**
     * Last fast-mode discount computed by updatePayAmount, sent with the order in goToPay.
     */
    private float couponDiscount = 0;

    /**
     * Swaps between the add-card button and the card summary. For card type 2 the not-supported
     * label shows and the invoice option and tips hide; for other types the invoice option shows
     * and the tips follow its checkbox. The selected gid is saved for restoreSavedCard.
     */
    private void updateSelectedCard() {
        if (this.selectedCard != null) {
            this.addCardButton.setVisibility(View.GONE);
            this.chooseCardView.setVisibility(View.VISIBLE);
            companyIcon.setImageResource(getCardIcon(this.selectedCard.getCardtype()));
            this.cardNumberView.setText(StringUtils.separateBankCardNumber(this.selectedCard.getGascardno()));
            this.notSupportView.setVisibility(this.selectedCard.getCardtype() == 2 ? View.VISIBLE : View.GONE);
            this.invoiceCheckBox.setVisibility(this.selectedCard.getCardtype() != 2 ? View.VISIBLE : View.GONE);
            this.invoiceTipsView.setVisibility(this.selectedCard.getCardtype() == 2 || !this.invoiceCheckBox.isChecked() ? View.GONE
                    : View.VISIBLE);
        	AppConfig.getInstance().put(TAG, selectedCard.getGid());
        } else {
            // With no card, the invoice box stays visible and the tips follow the checkbox alone.
            this.addCardButton.setVisibility(View.VISIBLE);
            this.chooseCardView.setVisibility(View.GONE);
            this.notSupportView.setVisibility(View.GONE);
            this.invoiceCheckBox.setVisibility(View.VISIBLE);
            this.invoiceTipsView.setVisibility(!this.invoiceCheckBox.isChecked() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Type 2 gets one icon; every other value, including unknown ones, gets the other.
     */
    private int getCardIcon(int i) {
        return i == 2 ? R.drawable.refuel_cnpc_icon_small : R.drawable.refuel_sinopec_icon_small;
    }

    /**
     * Sets picker bounds from chargedInfo first, then packageConfig, then fixed defaults of 100 to
     * 1000. The maximum is never below the minimum of 100, and the fast-mode start is the limit
     * capped at 500: a limit of 300 gives max 300 and value 300, a limit of 2000 gives max 2000
     * and value 500. In package mode the current preset value is kept. The fast subtitle receives
     * 100 minus the discount rate, so a rate of 2 passes 98.
     */
    private void updatePickerRange() {
        if (this.chargedInfo != null) {
            this.numberPicker.setMaxValue(Math.max(this.chargedInfo.getAvailablechargeamt(), 100));
            this.numberPicker.setMinValue(100);
            this.numberPicker.setOldValue(Math.min(this.chargedInfo.getAvailablechargeamt(), 500));
            this.numberPicker.setValue(this.numberPicker.isAutoAdd() ? Math.min(this.chargedInfo.getAvailablechargeamt(), 500)
                    : this.numberPicker.getValueOfPosition());
            this.fastSubTitle.setText(this.getString(R.string.refuel_fqjy_discount_title, String.valueOf(100 - this.chargedInfo.getDiscountrate())));
        } else if (packageConfig != null) {
            this.numberPicker.setMaxValue(Math.max(this.packageConfig.getChargeupplimit(), 100));
            this.numberPicker.setMinValue(100);
            this.numberPicker.setOldValue(Math.min(this.packageConfig.getChargeupplimit(), 500));
            this.numberPicker.setValue(this.numberPicker.isAutoAdd() ? Math.min(this.packageConfig.getChargeupplimit(), 500)
                    : this.numberPicker.getValueOfPosition());
            this.fastSubTitle.setText(this.getString(R.string.refuel_fqjy_discount_title, String.valueOf(100 - this.packageConfig.getDiscountrate())));
        } else {
            this.numberPicker.setMaxValue(1000);
            this.numberPicker.setMinValue(100);
            this.numberPicker.setValue(500);
            this.numberPicker.setOldValue(500);
            this.fastSubTitle.setText("98折");
        }
        // Refreshes the tip because the limits and descriptions it reads may have changed.
        updateTipText();
    }

    /**
     * In package mode with a config, the tip is built from the selected package's discount, the
     * picker's position value and packageDiscountedAmount, so updatePayAmount has to run first. In
     * fast mode the text comes from chargedInfo, else packageConfig, else a built-in string;
     * package mode without a config leaves the old text.
     */
    private void updateTipText() {
        if (!this.numberPicker.isAutoAdd()) {
            if (this.packageConfig != null) {
                this.preferentialTipsView
                        .setText(Html.fromHtml(getString(R.string.refuel_fqjy_tips,
                                this.packageConfig.getPackages().get(this.selectedPackageIndex).getDiscount(), this.numberPicker.getValueOfPosition(),
                                this.packageDiscountedAmount)));
            }
        } else if (this.chargedInfo != null) {
            this.preferentialTipsView.setText(Html.fromHtml(this.chargedInfo.getDesc()));
        } else if (this.packageConfig != null) {
            this.preferentialTipsView.setText(Html.fromHtml(this.packageConfig.getDesc()));
        } else {
            this.preferentialTipsView.setText(Html.fromHtml(getString(R.string.refuel_preferential_tips)));
        }
    }

    /**
     * Each picker change reprices before refreshing the tip, since the package tip reads
     * packageDiscountedAmount.
     */
    @Override
    public void onValueChanged(RefuelNumberPicker picker, int oldVal, int newVal) {
        Logger.debug(TAG, "oldVal " + oldVal + " newVal " + newVal);
        this.updatePayAmount(newVal);
        this.updateTipText();
    }

    /**
     * Fast mode computes a coupon discount in whole units: the eligible amount (input capped at
     * dailyLimitAmount) times the rate percent, capped at userSingleLimitAmount. Defaults are rate
     * 2, cap 1000 and per-order limit 20; packageConfig replaces them, and chargedInfo, checked
     * afterwards, overrides both.
     */
    private void updatePayAmount(int inputAmount) {
        if (this.numberPicker.isAutoAdd()) {
        	int singleValue = 2;
        	int dailyLimitAmount = 1000;
        	int userSingleLimitAmount = 20;
            if (packageConfig != null) {
            	singleValue = packageConfig.getDiscountrate();
            	dailyLimitAmount = packageConfig.getCouponupplimit();;
            	userSingleLimitAmount = dailyLimitAmount * singleValue / 100;
            }
            if (chargedInfo != null) {
                singleValue = chargedInfo.getDiscountrate();
                dailyLimitAmount = chargedInfo.getCouponupplimit();
                userSingleLimitAmount = inputAmount * singleValue / 100;
                if (userSingleLimitAmount > chargedInfo.getCouponedmoney()) {
                	userSingleLimitAmount = chargedInfo.getCouponedmoney();
                }
            }
            // The integer arithmetic is done before the float assignment. Example with chargedInfo
            // rate 2, cap 1000 and couponed money 8: input 500 gives 500*2/100 = 10, the per-order
            // limit of 10 is cut to 8, so the discount is 8 and the button receives 8 and 492.
            float couponDiscount = Math.min(userSingleLimitAmount, (inputAmount <= dailyLimitAmount ? inputAmount : dailyLimitAmount) * singleValue / 100);
            couponDiscount = Math.max(couponDiscount, 0);
            // A zero discount switches to the plain pay label carrying only the amount.
            if (couponDiscount == 0) {
            	payButtonText = getString(R.string.pay_default_btn, String.valueOf(inputAmount));
            } else {
                payButtonText = this.getString(R.string.refuel_pay_btn, StringUtils.formatPrice(couponDiscount), StringUtils.formatPrice((inputAmount - couponDiscount)));
            }
        	this.couponDiscount = couponDiscount;
        } else if (packageConfig != null) {
            int oilAmount = inputAmount * Integer.valueOf(this.packageConfig.getPackages().get(this.selectedPackageIndex).getMonth()).intValue();
            float discountRatio = (1.0F - (Float.valueOf(this.packageConfig.getPackages().get(this.selectedPackageIndex).getDiscount()).floatValue()) / 100f);
            float packageAmount = discountRatio * inputAmount;
            this.packageDiscountedAmount = Math.round(Integer.valueOf(this.packageConfig.getPackages().get(this.selectedPackageIndex).getMonth())
                    .intValue() * packageAmount);
            payButtonText = this.getString(R.string.refuel_pay_btn, StringUtils.formatPrice(oilAmount - packageDiscountedAmount),
                    StringUtils.formatPrice(this.packageDiscountedAmount));
        }
        // With neither fast mode nor a config, payButtonText keeps its previous value.
        this.updatePayButton();
    }

    @Override
    public void onMinusClick(RefuelNumberPicker picker, int oldVal) {
        // Only shows a toast: the floor is 100 in fast mode and presetAmounts[0] in package mode,
        // compared against the picker's pre-value.
        MobclickAgent.onEvent(RefuelHomeV2Activity.this, "rp501-5");
        if (picker.getPreValue() < 100 && this.numberPicker.isAutoAdd()) {
            ToastUtils.show("充值金额不能小于100哦～");
        } else if (picker.getPreValue() < presetAmounts[0] && !this.numberPicker.isAutoAdd()) {
            ToastUtils.show("充值金额不能小于" + presetAmounts[0] + "哦～");
        }
    }

    @Override
    public void onPlusClick(RefuelNumberPicker picker, int oldVal) {
        // Toasts when the pre-value passes the picker maximum in fast mode or the last preset in
        // package mode.
        MobclickAgent.onEvent(RefuelHomeV2Activity.this, "rp501-7");
        if ((picker.getPreValue() > picker.getMaxValue() && this.numberPicker.isAutoAdd()) || (picker.getPreValue() > presetAmounts[2] && !this.numberPicker.isAutoAdd())) {
            ToastUtils.show("充值金额已达本月最大限制，无法增加啦");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored for all three request codes.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
            case 1005:
                boolean isSuccess = data.getBooleanExtra("login_is_success", false);
                // Only a reported successful login reloads; loadData then takes the logged-in
                // path.
                if (isSuccess) {
                    this.loadData();
                }
                break;
            case 1101:
            	// A newly added card arrives with its charged info and goes through addCard.
            	UserGasCardChargedInfoGetRsp newChargedInfo = data.getParcelableExtra(UserGasCardChargedInfoGetRsp.TAG);
                addCard(data.getParcelableExtra(GasCardListEntity.TAG), newChargedInfo);
                break;
            case 1103:
                // Unless the chooser reports a back navigation, its returned card and info are
                // applied first; the returned card list is reconciled in either case.
                boolean isBack = data.getBooleanExtra("EXTRA_REFUEL_IS_BACK", false);
                if (!isBack) {
                    this.chargedInfo = data.getParcelableExtra(UserGasCardChargedInfoGetRsp.TAG);
                    this.updatePickerRange();
                    this.selectedCard = data.getParcelableExtra(GasCardListEntity.TAG);
                    this.updateSelectedCard();
                }
                restoreCardSelection(data.<GasCardListEntity>getParcelableArrayListExtra("extra_refuel_card_list"), selectedCard, chargedInfo);
                break;
            }
        }
    }

    /**
     * Replaces the card list, then keeps the current card if its gid is still in the list,
     * ignoring the passed card and info. Otherwise it adopts the passed card and info: if that
     * card is in the list it either fetches its charged info (when none was passed) or refreshes
     * the views; if not, card and info are cleared. A null list always leads to the cleared state.
     */
    protected void restoreCardSelection(ArrayList<GasCardListEntity> cardList, GasCardListEntity selectedCard, UserGasCardChargedInfoGetRsp chargedInfo) {
        gaschargecardinfoArray = cardList;
        if (this.selectedCard != null && gaschargecardinfoArray != null) {
        	boolean available = false;
            for (GasCardListEntity entity : gaschargecardinfoArray) {
                if (this.selectedCard.getGid() == entity.getGid()) {
                	available = true;
                }
            }
            if (available) {
                return;
            }
        }
        this.selectedCard = selectedCard;
        this.chargedInfo = chargedInfo;
        if (this.selectedCard != null && gaschargecardinfoArray != null) {
        	boolean available = false;
            for (GasCardListEntity entity : gaschargecardinfoArray) {
                if (this.selectedCard.getGid() == entity.getGid()) {
                	available = true;
                }
            }
            if (available) {
            	if (this.chargedInfo == null) {
            		this.fetchChargedInfo();
            	} else {
                    this.updatePickerRange();
                    this.updateSelectedCard();
            	}
            	return;
            }
        }
    	this.chargedInfo = null;
        this.updatePickerRange();
        this.selectedCard = null;
        this.updateSelectedCard();
    }

    /**
     * Appends the new card but selects the first card in the list, which is the new card when the
     * list was previously null or empty. chargedInfo is taken from the result before the picker
     * range is recomputed.
     */
    protected void addCard(GasCardListEntity gasCardListEntity, UserGasCardChargedInfoGetRsp chargedInfo) {
        if (this.gaschargecardinfoArray == null) {
            this.gaschargecardinfoArray = new ArrayList<GasCardListEntity>();
        }
        this.gaschargecardinfoArray.add(gasCardListEntity);
        this.chargedInfo = chargedInfo;
        this.updatePickerRange();
        this.selectedCard = gaschargecardinfoArray.get(0);
        this.updateSelectedCard();
    }

	/**
	 * On failure it also clears the loaded data and shows the error layout, so callers only need
	 * to skip their request.
	 */
	private boolean checkNetwork() {
		Logger.debug(TAG, "networkCheck");
		if (NetworkUtils.isNetworkAvailable(this)) {
			return true;
		}
		clearDataOnNetworkError();
		return false;
	}

	final void clearDataOnNetworkError() {
		packageConfig = null;
		selectedCard = null;
		chargedInfo = null;
		this.showLoadError();
	}

	/**
	 * Disables payment and resets the label while a request runs; onDataLoaded ends this state by
	 * re-enabling payment.
	 */
	public void showLoading() {
		this.payEnabled = false;
		this.payButtonText = "支付";
		this.updatePayButton();
		loadingLayout.showLoading();
	}

	/**
	 * Card views are refreshed before the picker range, then the content is shown and payment
	 * re-enabled, still subject to the agreement box.
	 */
	final void onDataLoaded() {
		this.updateSelectedCard();
		this.updatePickerRange();
		loadingLayout.showContent();
		this.payEnabled = true;
		this.updatePayButton();
	}

	/**
	 * Retry from the error layout repeats the whole load, including the login check.
	 */
	private View.OnClickListener retryListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			loadData();
		}
	};

	/**
	 * Disables the button directly and then again through updatePayButton with payEnabled false,
	 * so it stays disabled whatever the agreement box holds.
	 */
	protected void showLoadError() {
		payButton.setEnabled(false);
		payButton.setText("支付");
		this.payEnabled = false;
		this.payButtonText = "支付";
		this.updatePayButton();
		loadingLayout.showError(getString(R.string.webview_network_failed_unavailable), retryListener);
	}

	/**
	 * Logged-in users reload starting from the card list request, whose callback continues the
	 * flow; logged-out users go through restoreSavedCard with whatever list is already held.
	 */
	protected void loadData() {
		if (XMDDContext.getInstance().getUserInfo().isLogin()) {
			boolean isNetworkReady = checkNetwork();
			if (isNetworkReady) {
				showLoading();
				InsuranceApi.getGasCardList(this, new GasCardListCallback(this));
			}
		} else {
			restoreSavedCard();
		}
	}

    /**
     * 读取缓存中卡的gid，选定油卡
     */
	protected void restoreSavedCard() {
		// The config is fetched only while missing; a failed network check clears it, so a later
		// load fetches it again.
		if (packageConfig == null) {
			fetchPackageConfig();
		}
    	// With cards, the one whose gid was saved by updateSelectedCard is preferred, falling back
    	// to the first; a saved gid of 0 is treated as none.
    	if (gaschargecardinfoArray != null && gaschargecardinfoArray.size() > 0) {
    		long gid = AppConfig.getInstance().getLong(TAG);
    		if (gid != 0) {
    			for (GasCardListEntity entity : gaschargecardinfoArray) {
        			if (gid == entity.getGid()) {
        				selectedCard = entity;
        				break;
        			}
    			}
    		}
    		if (selectedCard == null) {
    			selectedCard = gaschargecardinfoArray.get(0);
    		}
    		fetchChargedInfo();
    	} else {
    		chargedInfo = null;
    		selectedCard = null;
            // Without cards, onDataLoaded runs here only when the config is already loaded.
            if (packageConfig != null) {
                onDataLoaded();
            }
    	}
	}

    /**
     * 获取选定的卡信息，更新界面
     */
	private void fetchChargedInfo() {
		// When logged in, selectedCard must be non-null because its gid is sent; when logged out
		// there is no request and the screen is shown with the data it has.
		if (XMDDContext.getInstance().getUserInfo().isLogin()) {
			boolean isNetworkReady = checkNetwork();
			if (isNetworkReady) {
				InsuranceApi.getGasCardChargedInfo(this, selectedCard.getGid(), new ChargedInfoCallback(this));
			}
		} else {
			onDataLoaded();
		}
	}

	/**
	 * Shows the loading state and requests the charge config only when the network is available;
	 * ChargeConfigCallback receives the result.
	 */
	private void fetchPackageConfig() {
        boolean isNetworkReady = checkNetwork();
        if (isNetworkReady) {
            showLoading();
            InsuranceApi.getGasChargeConfig(this, new ChargeConfigCallback(this));
        }
	}

	@SuppressWarnings("unqualified-field-access")
	protected void goToPay() {
		// Checks run in order: a card must be selected, and fast mode refuses when chargedInfo
		// reports no remaining amount.
		if (selectedCard == null) {
			ToastUtils.show("请添加或选择油卡");
		} else if ((chargedInfo != null && chargedInfo.getAvailablechargeamt() <= 0) && numberPicker.isAutoAdd()) {
			ToastUtils.show("您本月加油已达到最大限额！");
		} else if (numberPicker.isAutoAdd()) {
			// Fast mode sends the picker value and the coupon discount; the invoice flag counts
			// only when the box is both ticked and visible, which excludes type 2 cards. The -1
			// and empty-string arguments fill the package fields used only in package mode.
			Navigator.startRefuelPay(this, new PayOrderParcelable(selectedCard.getGid(),
					selectedCard.getCardtype(), selectedCard.getGascardno(),
					numberPicker.getValue(), couponDiscount,
					invoiceCheckBox.isChecked() && invoiceCheckBox.getVisibility() == View.VISIBLE, -1, -1, "", ""));
		} else {
			// Package mode sends the monthly amount times the month count as the total and the
			// total minus packageDiscountedAmount as the discount: with 500, month "6" and a
			// discounted amount of 2850 that is 3000 and 150, followed by the package id, monthly
			// amount, discount and month strings.
			int monthsRefueled = numberPicker.getValueOfPosition();
			int totalAmount = monthsRefueled * Integer.valueOf(packageConfig.getPackages().get(selectedPackageIndex).getMonth());
			Navigator.startRefuelPay(this, new PayOrderParcelable(selectedCard.getGid(), selectedCard.getCardtype(), selectedCard.getGascardno(),
					totalAmount, totalAmount - packageDiscountedAmount,
					invoiceCheckBox.isChecked() && invoiceCheckBox.getVisibility() == View.VISIBLE,
					packageConfig.getPackages().get(selectedPackageIndex).getPkgid(), numberPicker.getValueOfPosition(),
					packageConfig.getPackages().get(selectedPackageIndex).getDiscount(), packageConfig.getPackages().get(selectedPackageIndex).getMonth()));
		}
	}

	/**
	 * Requests the banners using three location strings stored in AppConfig; BannerCallback
	 * receives the result.
	 */
	protected void loadBanners() {
        InsuranceApi.getBanners(this, 4, AppConfig.getInstance().getString("home_loc_p"), AppConfig.getInstance().getString("home_loc_c"),
                AppConfig.getInstance().getString("home_loc_a"), new BannerCallback(this));
    }

    @Override
    public void onBannerClick(BannerItem bannerItem) {
        // The analytics event name is suffixed with the banner's position, so each slot is counted
        // separately.
        MobclickAgent.onEvent(this, "rp501-1_" + bannerItem.getPosition());
        IntentUtils.openLink(this, bannerItem.getLink());
    }

}
