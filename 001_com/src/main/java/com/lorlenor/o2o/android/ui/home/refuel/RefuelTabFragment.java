/*
 * Lets the user pick a fuel card and a top-up amount, shows the resulting discount on the host
 * activity's pay button, and opens the pay screen. Two modes share one RefuelNumberPicker. In
 * free-amount mode the picker is in auto-add mode. In package mode it steps through amountOptions,
 * and the package itself comes from the charge config. Limits, tips and pay text come from
 * chargedInfo (per-card data) when present, else from configRsp (general config), else from
 * built-in defaults. updateLimits resets the picker from whichever source is present and then
 * refreshes tips and pay text, so callers run it after changing chargedInfo or configRsp.
 */
package com.lorlenor.o2o.android.ui.home.refuel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.utils.log.Logger;
import com.lorlenor.o2o.android.util.NetworkUtils;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.entity.GasCardListEntity;
import com.lorlenor.o2o.android.httprsp.UserGasCardChargedInfoGetRsp;
import com.lorlenor.o2o.android.httprsp.UserGasChargeConfigGetRsp;
import com.lorlenor.o2o.android.ui.base.BaseFragment;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.AppConfig;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.widget.CheckedButton;
import com.lorlenor.o2o.android.ui.widget.CheckedLinearLayout;
import com.lorlenor.o2o.android.ui.widget.RefuelNumberPicker;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

public class RefuelTabFragment extends BaseFragment implements View.OnClickListener, RefuelNumberPicker.OnValueChangedListener {
    private static final String TAG = RefuelTabFragment.class.getSimpleName();

    /**
     * Host activity, set in onAttach. Its card list, pay button and loaders are used throughout,
     * so the fragment only works inside RefuelHomeActivity.
     */
    RefuelHomeActivity activity;

    private CheckedLinearLayout fastLayout;
    private CheckedLinearLayout packageOneLayout;
    private CheckedLinearLayout packageTwoLayout;

    private CheckedButton fastTitleButton;
    CheckedButton packageOneTitle;
    CheckedButton packageTwoTitle;
    private CheckedButton fastSubTitle;
    CheckedButton packageOneSubTitle;
    CheckedButton packageTwoSubTitle;

    private View chooseCardView;
    private ImageView companyIcon;
    private TextView cardNumberText;
    private View addCardButton;
    private TextView preferentialTipsText;
    RefuelNumberPicker numberPicker;
    View invoiceTipsView;
    private CheckBox invoiceCheckBox;
    private TextView serviceDescriptionText;
    private View containerView;
    private View loadingContainer;
    private View reloadPanel;

    /**
     * General charge config. It is null until loaded or after clearData, and package mode needs it
     * for the package discount, months and id.
     */
    UserGasChargeConfigGetRsp configRsp;
    /**
     * Charge data for the selected card; when non-null it takes precedence over configRsp for
     * limits, tips and discount.
     */
    UserGasCardChargedInfoGetRsp chargedInfo;
    private GasCardListEntity selectedCard;

    /**
     * payText and payEnabled hold the pay button state; updatePayButton shows them, and enabling
     * also requires the agreement box.
     */
    private String payText;
    boolean payEnabled = true;

    /**
     * Fixed amounts stepped through in package mode. Entries 0 and 2 also serve as the lower and
     * upper bounds in the plus and minus messages.
     */
    int[] amountOptions = {500, 800, 1000};

    /**
     * Index into configRsp.getPackages(): 0 for the first package layout, 1 for the second. It is
     * one less than the index passed to selectPackage.
     */
    private int selectedPackageIndex = 0;

    /**
     * Discount last computed in free-amount mode, sent with the order by submitPayment.
     */
    private float discountAmount = 0;
    /**
     * Package price after discount, as last computed by updatePayAmount; the tips text and
     * submitPayment read it.
     */
    private int packageAmount;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onFragmentOnSelect(int position) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is any other activity.
        activity = (RefuelHomeActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.refuel_tab_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        fastLayout = (CheckedLinearLayout) view.findViewById(R.id.refuel_fast_layout);
        packageOneLayout = (CheckedLinearLayout) view.findViewById(R.id.refuel_package_1_layout);
        packageTwoLayout = (CheckedLinearLayout) view.findViewById(R.id.refuel_package_2_layout);
        fastLayout.setOnClickListener(this);
        packageOneLayout.setOnClickListener(this);
        packageTwoLayout.setOnClickListener(this);

        fastTitleButton = (CheckedButton) view.findViewById(R.id.refuel_fast_title);
        packageOneTitle = (CheckedButton) view.findViewById(R.id.refuel_package_1_title);
        packageTwoTitle = (CheckedButton) view.findViewById(R.id.refuel_package_2_title);

        fastSubTitle = (CheckedButton) view.findViewById(R.id.refuel_fast_sub_title);
        packageOneSubTitle = (CheckedButton) view.findViewById(R.id.refuel_package_1_sub_title);
        packageTwoSubTitle = (CheckedButton) view.findViewById(R.id.refuel_package_2_sub_title);
        fastSubTitle = (CheckedButton) view.findViewById(R.id.refuel_fast_sub_title);

        chooseCardView = view.findViewById(R.id.refuel_choose_card);
        chooseCardView.setOnClickListener(this);
        companyIcon = (ImageView) view.findViewById(R.id.refuel_company_icon);
        cardNumberText = (TextView) view.findViewById(R.id.refuel_card_number);

        addCardButton = view.findViewById(R.id.refuel_add_card_btn);
        addCardButton.setOnClickListener(this);

        preferentialTipsText = (TextView) view.findViewById(R.id.refuel_preferential_tips);

        numberPicker = (RefuelNumberPicker) view.findViewById(R.id.refuel_number_picker);
        numberPicker.setOnValueChangedListener(this);

        invoiceTipsView = view.findViewById(R.id.refuel_invoice_tips);
        invoiceCheckBox = (CheckBox) view.findViewById(R.id.refuel_invoice);
        invoiceCheckBox.setOnCheckedChangeListener(new InvoiceCheckListener(this));
        CheckBox serviceAgreementCheck = (CheckBox) view.findViewById(R.id.refuel_agreement_check);
        serviceAgreementCheck.setOnCheckedChangeListener(new AgreementCheckListener(this));

        containerView = view.findViewById(R.id.refuel_container);
        loadingContainer = view.findViewById(R.id.refuel_loading_container);
        reloadPanel = view.findViewById(R.id.refuel_reload_panel);
        reloadPanel.setOnClickListener(this);

        String czbWarning = getString(R.string.refuel_czb_warning_tips);
        SpannableString spannableString = new SpannableString(czbWarning);
        // Both spans cover the text from offset 35 to its end, so the string must have at least 35
        // characters or setSpan throws. The click span handles taps and the color span marks the
        // same range as a link.
        spannableString.setSpan(new CzbWarningSpan(this), 35, spannableString.toString().length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.link_color)),
                35, spannableString
                .toString().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        serviceDescriptionText = (TextView) view.findViewById(R.id.refuel_service_description);
        // LinkMovementMethod is what routes taps to a ClickableSpan; without it the span would not
        // react.
        serviceDescriptionText.setMovementMethod(LinkMovementMethod.getInstance());
        serviceDescriptionText.setText(spannableString);

        view.findViewById(R.id.refuel_agreement_link).setOnClickListener(this);


        // Start in free-amount mode with the first layout highlighted.
        selectPackage(0);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Switching to free-amount mode: applyFastMode(true) restores the amount saved when
            // leaving this mode, then pay text and tips follow the picker's free value.
            case R.id.refuel_fast_layout:
                selectPackage(0);
                applyFastMode(true);
                updatePayAmount(numberPicker.getValue());
                updateTipsText();
                break;
            case R.id.refuel_package_1_layout:
                MobclickAgent.onEvent(getActivity(), "rp501_21");
                // selectedPackageIndex must be set before updatePayAmount and updateTipsText,
                // which read the package at that index from configRsp.
                selectedPackageIndex = 0;
                selectPackage(1);
                applyFastMode(false);
                // In package mode the amount used is the picker's value at its current position in
                // amountOptions.
                updatePayAmount(numberPicker.getValueOfPosition());
                updateTipsText();
                break;
            case R.id.refuel_package_2_layout:
                MobclickAgent.onEvent(getActivity(), "rp501_22");
                selectedPackageIndex = 1;
                selectPackage(2);
                applyFastMode(false);
                updatePayAmount(numberPicker.getValueOfPosition());
                updateTipsText();
                break;

            case R.id.refuel_add_card_btn:
                MobclickAgent.onEvent(getActivity(), "rp501-4");
                // Only a logged-in user whose card list is null or empty opens the add-card
                // screen. A logged-out user, or one who has cards, falls through to the chooser
                // case.
                if (XMDDContext.getInstance().getUserInfo().isLogin()
                        && (activity.gasCards == null || activity.gasCards.size() == 0)) {
                    Navigator.startAddGasCard(this, REQUEST_ADD_CARD);
                    break;
                }
                // otherwise continue with the card selection below

            case R.id.refuel_choose_card:
                MobclickAgent.onEvent(getActivity(), "rp501-15");
                if (XMDDContext.getInstance().getUserInfo().isLogin()) {
                    // The chooser gets the host's card list and the gid from chargedInfo, or -1
                    // when chargedInfo is null.
                    Navigator.startChooseGasCard(this, activity.gasCards,
                            chargedInfo == null ? -1L : chargedInfo.getGid(), REQUEST_CHOOSE_CARD);
                } else {
                    Navigator.startLogin(activity, REQUEST_CHOOSE_CARD);
                }
                break;

            case R.id.refuel_agreement_link:
                MobclickAgent.onEvent(getActivity(), "rp501-12");
                Navigator.startWebView(getActivity(), "http://www.refuel.example/apphtml/license-youka.html");
                break;
            case R.id.refuel_reload_panel:
                // The reload panel, shown by showError, asks the host to fetch ads and data again.
                activity.loadAds();
                activity.loadData();
                break;
        }
    }

    /**
     * Checks the layout, title and subtitle of one option and unchecks the other two. Index 0 is
     * free-amount mode and 1 and 2 are the two packages; any other index changes nothing.
     */
    private void selectPackage(int packageIndex) {
        switch (packageIndex) {
            case 0:
                fastLayout.setChecked(true);
                packageOneLayout.setChecked(false);
                packageTwoLayout.setChecked(false);

                fastTitleButton.setChecked(true);
                packageOneTitle.setChecked(false);
                packageTwoTitle.setChecked(false);

                fastSubTitle.setChecked(true);
                packageOneSubTitle.setChecked(false);
                packageTwoSubTitle.setChecked(false);
                break;

            case 1:
                fastLayout.setChecked(false);
                packageOneLayout.setChecked(true);
                packageTwoLayout.setChecked(false);

                fastTitleButton.setChecked(false);
                packageOneTitle.setChecked(true);
                packageTwoTitle.setChecked(false);


                fastSubTitle.setChecked(false);
                packageOneSubTitle.setChecked(true);
                packageTwoSubTitle.setChecked(false);
                break;
            case 2:
                fastLayout.setChecked(false);
                packageOneLayout.setChecked(false);
                packageTwoLayout.setChecked(true);

                fastTitleButton.setChecked(false);
                packageOneTitle.setChecked(false);
                packageTwoTitle.setChecked(true);

                fastSubTitle.setChecked(false);
                packageOneSubTitle.setChecked(false);
                packageTwoSubTitle.setChecked(true);
                break;
        }
    }

    /**
     * true switches to free-amount mode and puts back the saved free value. false leaves free mode
     * only if the picker is still in it, so moving from one package to the other does not
     * overwrite the saved value with a package amount.
     */
    private void applyFastMode(boolean isZero) {
        if (isZero) {
            numberPicker.setIsAutoAdd(true);
            numberPicker.setValue(numberPicker.getOldValue());
        } else {
            if (numberPicker.isAutoAdd()) {
                // The free value is saved first so a return to free mode can restore it. Then the
                // options are loaded and the shown value snaps to the option at the current
                // position.
                numberPicker.setOldValue(numberPicker.getValue());
                numberPicker.setValues(amountOptions);
                numberPicker.setIsAutoAdd(false);
                numberPicker.setValue(numberPicker.getValueOfPosition());
            }
        }
    }

    /**
     * The button is enabled only while content is loaded (payEnabled) and the agreement box is
     * checked. getView() must be non-null, so this only works while the view exists.
     */
    protected void updatePayButton() {
        activity.payButton.setText(payText);
        activity.payButton.setEnabled(payEnabled && ((CheckBox) getView().findViewById(R.id.refuel_agreement_check)).isChecked());
    }

    /**
     * With a card, the chooser shows the card-type icon and grouped number and the add button is
     * hidden; without one, only the add button shows.
     */
    private void refreshCardView() {
        if (selectedCard != null) {
            addCardButton.setVisibility(View.GONE);
            chooseCardView.setVisibility(View.VISIBLE);

            companyIcon.setImageResource(getCardIcon(selectedCard.getCardtype()));
            cardNumberText.setText(StringUtils.separateBankCardNumber(selectedCard.getGascardno()));
            // The gid is stored under TAG so refreshData can reselect this card later.
            AppConfig.getInstance()
                    .put(TAG,
                            selectedCard.getGid());
        } else {
            addCardButton.setVisibility(View.VISIBLE);
            chooseCardView.setVisibility(View.GONE);
        }

    }

    /**
     * Card type 2 maps to one small company icon; every other type falls back to the other icon.
     */
    private int getCardIcon(int card_type) {
        int logo = card_type ==
                2 ? R.drawable.refuel_cnpc_icon_small : R.drawable.refuel_sinopec_icon_small;
        return logo;
    }

    /**
     * Sets the picker range and value from chargedInfo, else configRsp, else fixed defaults, then
     * refreshes tips and pay text. The max is at least 100, so it is never below the min of 100.
     * For example, an available amount of 2000 gives max 2000 and a saved free value of 500; 300
     * gives max 300 and, in free mode, value 300. Package mode keeps the value at the current
     * option position.
     */
    final void updateLimits() {
        if (chargedInfo != null) {
            numberPicker.setMaxValue(Math.max(chargedInfo.getAvailablechargeamt(), 100));
            numberPicker.setMinValue(100);
            numberPicker.setOldValue(Math.min(chargedInfo.getAvailablechargeamt(), 500));
            numberPicker.setValue(numberPicker.isAutoAdd() ? Math.min(chargedInfo.getAvailablechargeamt(), 500) : numberPicker
                    .getValueOfPosition());
        } else if (configRsp != null) {
            numberPicker.setMaxValue(Math.max(configRsp.getChargeupplimit(), 100));
            numberPicker.setMinValue(100);
            numberPicker.setOldValue(Math.min(configRsp.getChargeupplimit(), 500));
            numberPicker.setValue(numberPicker.isAutoAdd() ? Math.min(configRsp.getChargeupplimit(), 500) :
                    numberPicker.getValueOfPosition());
        } else {
            // Without any data the range is 100 to 1000, starting at 500.
            numberPicker.setMaxValue(1000);
            numberPicker.setMinValue(100);
            numberPicker.setValue(500);
            numberPicker.setOldValue(500);
        }

        // In free mode the pay amount follows the picker value; in package mode it follows the
        // option at the picker's position.
        updateTipsText();
        updatePayAmount(numberPicker.isAutoAdd() ? numberPicker.getValue() : numberPicker.getValueOfPosition());
    }

    /**
     * Package mode needs configRsp and formats the package discount, the chosen amount and
     * packageAmount from the last updatePayAmount; without configRsp the tips stay as they were.
     * Free mode shows the HTML description of chargedInfo, else configRsp, else a default string.
     */
    private void updateTipsText() {
        if (!numberPicker.isAutoAdd()) {
            if (configRsp != null) {
                int amount = numberPicker.getValueOfPosition();
                String tips = getString(R.string.refuel_fqjy_tips, configRsp.getPackages().get(selectedPackageIndex)
                        .getDiscount(), amount, packageAmount);
                preferentialTipsText.setText(Html.fromHtml(tips));
            }
        } else {
            if (chargedInfo != null) {
                preferentialTipsText.setText(Html.fromHtml(chargedInfo.getDesc()));
            } else if (configRsp != null) {
                preferentialTipsText.setText(Html.fromHtml(configRsp.getDesc()));
            } else {
                preferentialTipsText.setText(Html.fromHtml(getString(R.string.refuel_preferential_tips)));
            }
        }
    }

    /**
     * Pay text is updated before the tips so package tips read the new packageAmount.
     */
    @Override
    public void onValueChanged(RefuelNumberPicker picker, int oldVal, int newVal) {
        Logger.debug(TAG, "oldVal " + oldVal + " newVal " + newVal);
        updatePayAmount(newVal);
        updateTipsText();
    }

    /**
     * Builds payText for the given amount, then asks the host to refresh the pay button. In free
     * mode the discount is min(cap, min(amount, upperLimit) * rate / 100), floored at 0. Rate,
     * limit and cap default to 2, 1000 and 20; configRsp overrides them, and chargedInfo overrides
     * again.
     */
    private void updatePayAmount(int totalOil) {
        if (numberPicker.isAutoAdd()) {
            int discountRate = 2;
            int upperLimit = 1000;
            int upperLimitAmount = 20;
            if (configRsp != null) {
                discountRate = configRsp.getDiscountrate();
                upperLimit = configRsp.getCouponupplimit();
                upperLimitAmount = upperLimit * discountRate / 100;
            }

            // With per-card data the cap is the smaller of amount * rate / 100 and
            // getCouponedmoney(), while upperLimit still bounds the amount the rate applies to.
            if (chargedInfo != null) {
                discountRate = chargedInfo.getDiscountrate();
                upperLimit = chargedInfo.getCouponupplimit();
                int rate = totalOil * discountRate / 100;
                upperLimitAmount = rate > chargedInfo.getCouponedmoney() ? chargedInfo.getCouponedmoney() : rate;
            }

            // The product is computed in int before the cast, so fractions drop. With defaults,
            // 500 gives 500 * 2 / 100 = 10, paying 490; 149 gives 298 / 100 = 2; 1500 is limited
            // to 1000 and gives 20.
            int oil = totalOil <= upperLimit ? totalOil : upperLimit;
            float discount = Math
                    .max(Math.min((float) upperLimitAmount, (float) (oil * discountRate / 100)), 0);

            // A zero discount uses the plain pay text with just the amount.
            if (discount == 0) {
                payText = getString(R.string.pay_default_btn, totalOil);
            } else {
                payText = getString(R.string.refuel_pay_btn, StringUtils.formatPrice(discount),
                        StringUtils.formatPrice(totalOil - discount));
            }
            discountAmount = discount;
        } else {
            // Package mode: price is amount times months, and packageAmount is that total after
            // the percentage discount, rounded. For example, amount 500, 6 months and discount "2"
            // give price 3000, price1 490, packageAmount round(6 * 490) = 2940, and a saving of
            // 60. Month and discount are strings parsed with Integer.valueOf and Float.valueOf,
            // which throw NumberFormatException on non-numeric text. Without configRsp, payText is
            // left unchanged.
            if (configRsp != null) {
                int price = totalOil * Integer.valueOf(configRsp.getPackages().get(selectedPackageIndex).getMonth());
                float price1 = totalOil * (1 - Float.valueOf(configRsp.
                        getPackages().get(selectedPackageIndex).getDiscount()) / 100f);
                packageAmount = Math.round(Integer.valueOf(configRsp.getPackages().get(selectedPackageIndex).getMonth
                        ()) * price1);
                payText = getString(R.string.refuel_pay_btn, StringUtils.formatPrice((float) (price - packageAmount)),
                        StringUtils.formatPrice((float) packageAmount));
            }
        }
        activity.refreshPayButton();
    }

    /**
     * Only shows a message. It compares the picker's pre-change value with 100 in free mode, or
     * with the first option in package mode.
     */
    @Override
    public void onMinusClick(RefuelNumberPicker picker, int oldValue) {
        MobclickAgent.onEvent(getActivity(), "rp501-5");

        if (picker.getPreValue() < 100 && numberPicker.isAutoAdd()) {
            ToastUtils.show("充值金额不能小于100哦～");
        } else if (picker.getPreValue() < amountOptions[0] && !numberPicker.isAutoAdd()) {

            ToastUtils.show("充值金额不能小于" + amountOptions[0] + "哦～");
        }
    }

    /**
     * Only shows a message, when the pre-change value passes the picker's max in free mode or the
     * last option in package mode.
     */
    @Override
    public void onPlusClick(RefuelNumberPicker picker, int oldValue) {
        MobclickAgent.onEvent(getActivity(), "rp501-7");

        if (picker.getPreValue() > picker.getMaxValue() && numberPicker.isAutoAdd()) {
            ToastUtils.show("充值金额已达本月最大限制，无法增加啦");
        } else if (picker.getPreValue() > amountOptions[2] && !numberPicker.isAutoAdd()) {
            ToastUtils.show("充值金额已达本月最大限制，无法增加啦");
        }
    }

    /**
     * Only successful results that carry data are handled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_ADD_CARD:
                    // A new card and its charge info go to the host, which owns the card list.
                    UserGasCardChargedInfoGetRsp cardInfo = data.getParcelableExtra(UserGasCardChargedInfoGetRsp
                            .TAG);
                    GasCardListEntity card = data.getParcelableExtra(GasCardListEntity.TAG);
                    activity.addGasCard(card, cardInfo);
                    break;
                case REQUEST_CHOOSE_CARD:
                    Logger.debug(TAG, "onActivityResult + " + requestCode);
                    // The back flag marks a return without a new choice, and then the current card
                    // and info are kept. Otherwise chargedInfo is set before updateLimits so the
                    // limits use the new card's data.
                    if (!data.getBooleanExtra("EXTRA_REFUEL_IS_BACK", false)) {
                        chargedInfo = (UserGasCardChargedInfoGetRsp) data.getParcelableExtra
                                (UserGasCardChargedInfoGetRsp.TAG);
                        updateLimits();
                        selectedCard = data.getParcelableExtra(GasCardListEntity.TAG);
                        refreshCardView();
                    }
                    // In both cases the host receives the returned card list and the current
                    // selection.
                    activity.loadCards(data.<GasCardListEntity>getParcelableArrayListExtra("extra_refuel_card_list"),
                            selectedCard, chargedInfo);
                    break;
            }
        }
    }

    /**
     * Keeps the current card if its gid is still in the host's list. Otherwise it adopts the given
     * card and info. A listed card with no info triggers queryCardInfo, a listed card with info is
     * shown at once, and an unlisted or null card clears the selection.
     */
    protected void setCardAndInfo(GasCardListEntity card, UserGasCardChargedInfoGetRsp info) {
        boolean isCurrentCardAvailable = false;
        //判断原来选中的oil card 是否还存在在下拉列表中
        if (this.selectedCard != null && activity.gasCards != null) {
            for (GasCardListEntity temp : activity.gasCards) {
                if (this.selectedCard.getGid() == temp.getGid()) {
                    isCurrentCardAvailable = true;
                    break;
                }
            }
        }

        if (isCurrentCardAvailable) {
            //如果存在就不更新卡片信息了
        } else {
            // 判断传回的 oil card 是否还存在在下拉列表中
            this.selectedCard = card;
            this.chargedInfo = info;

            boolean isOnNotRecommendList = false;
            if (this.selectedCard != null && activity.gasCards != null) {
                for (GasCardListEntity temp : activity.gasCards) {
                    if (this.selectedCard.getGid() == temp.getGid()) {
                        isOnNotRecommendList = true;
                        break;
                    }
                }
            }

            if (isOnNotRecommendList) {
                if (this.chargedInfo == null) {
                    queryCardInfo();
                } else {
                    updateLimits();
                    refreshCardView();
                }
            } else {
                //如果不存在就把 cardinfo null, update delimits, selected card null ,refresh
                this.chargedInfo = null;
                updateLimits();
                this.selectedCard = null;
                refreshCardView();
            }
        }

    }

    /**
     * Always selects the first card of the host's list, so the list must be non-empty; the limits
     * from the given info are applied first.
     */
    protected void setChargedInfo(UserGasCardChargedInfoGetRsp info) {
        chargedInfo = info;
        updateLimits();
        selectedCard = activity.gasCards.get(0);
        refreshCardView();
    }

    /**
     * With no network, all data is dropped, the reload panel is shown and false tells callers to
     * skip their request.
     */
    private boolean checkNetwork() {
        Logger.debug(TAG, "networkCheck");
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            clearData();
            return false;
        }
        return true;
    }

    /**
     * Dropping configRsp makes the next refreshData load the config again.
     */
    final void clearData() {
        configRsp = null;
        selectedCard = null;
        chargedInfo = null;
        showError();
    }

    /**
     * Disables pay, resets its label to a fixed text and shows only the loading view.
     */
    public void showLoading() {
        payEnabled = false;
        payText = "支付";
        activity.refreshPayButton();
        containerView.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.VISIBLE);
        reloadPanel.setVisibility(View.GONE);
    }

    /**
     * Card view and limits are refreshed before the content becomes visible; then pay is enabled
     * again.
     */
    final void showContent() {
        refreshCardView();
        updateLimits();

        containerView.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);
        reloadPanel.setVisibility(View.GONE);

        payEnabled = true;
        activity.refreshPayButton();
    }

    /**
     * Shows only the reload panel, which onClick wires to a reload; pay stays disabled until
     * showContent.
     */
    protected void showError() {
        payEnabled = false;
        payText = "支付";
        activity.refreshPayButton();

        containerView.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.GONE);
        reloadPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Request codes that onActivityResult uses to tell the add-card result from the chooser
     * result.
     */
    private static final int REQUEST_ADD_CARD = 1101;
    private static final int REQUEST_CHOOSE_CARD = 1103;


    /**
     * Loads the config if it is missing, then picks a card and queries its charge info. The pick
     * is the gid saved by refreshCardView if it is still in the host's list (0 means none saved),
     * else any card already selected, else the first card. With no cards it clears card data, and
     * shows content at once only when configRsp is already present.
     */
    protected void refreshData() {
        if (configRsp == null) {
            loadConfig();
        }
        if (activity.gasCards != null && activity.gasCards.size() > 0) {

            long cardId = AppConfig.getInstance().getLong(TAG);
            if (cardId != 0) {
                for (GasCardListEntity card : activity.gasCards) {
                    if (cardId == card.getGid()) {
                        selectedCard = card;
                        break;
                    }
                }
            }
            if (selectedCard == null) {
                selectedCard = activity.gasCards.get(0);
            }
            queryCardInfo();
        } else {
            chargedInfo = null;
            selectedCard = null;
            if (configRsp != null) {
                showContent();
            }
        }

    }

    /**
     * Needs a non-null selectedCard. When logged out, content is shown without per-card data;
     * without network, checkNetwork has already shown the error panel.
     */
    private void queryCardInfo() {

        if (XMDDContext.getInstance().getUserInfo().isLogin()) {
            if (checkNetwork()) {
                InsuranceApi.getGasCardChargedInfo(activity, selectedCard.getGid(), new CardInfoCallback
                        (this));
            }
        } else {
            showContent();
        }
    }

    /**
     * Shows loading only after the network check passes; the response goes to ConfigCallback.
     */
    private void loadConfig() {
        if (checkNetwork()) {
            showLoading();
            InsuranceApi.getGasChargeConfig(getActivity(), new ConfigCallback
                    (this));
        }
    }


    /**
     * Requires a selected card. Free mode also stops when chargedInfo reports no amount left.
     */
    protected void submitPayment() {
        if (selectedCard == null) {
            ToastUtils.showLong("请添加或选择油卡");
        } else {
            if (chargedInfo != null && chargedInfo.getAvailablechargeamt() <= 0 && numberPicker.isAutoAdd()) {
                ToastUtils.showLong("您本月加油已达到最大限额！");
                return;
            }

            // Free mode sends the picker value and discountAmount from the last updatePayAmount,
            // with -1 and empty strings in the package fields.
            if (numberPicker.isAutoAdd()) {
                PayOrderParcelable orderParcelable =
                        new PayOrderParcelable(selectedCard.getGid(), selectedCard.getCardtype(), selectedCard
                                .getGascardno(), numberPicker.getValue(), discountAmount, invoiceCheckBox.isChecked()
                                , -1, -1, "", "");
                Navigator.startRefuelPay(getActivity(), orderParcelable);
            } else {
                int amount = numberPicker.getValueOfPosition();

                // Package mode needs configRsp. It sends the monthly amount times the months as
                // the total, with what packageAmount saves of it as the discount.
                int preferentialAmount = amount * Integer.valueOf(configRsp.getPackages().get(selectedPackageIndex)
                        .getMonth());
                // The order also carries the package id, the monthly amount, and the package's
                // discount and month strings.
                PayOrderParcelable orderParcelable =
                        new PayOrderParcelable(selectedCard.getGid(), selectedCard.getCardtype(), selectedCard
                                .getGascardno(), preferentialAmount,
                                preferentialAmount - packageAmount, invoiceCheckBox.isChecked(), configRsp.getPackages().get
                                (selectedPackageIndex).getPkgid(), numberPicker.getValueOfPosition(), configRsp
                                .getPackages().get(selectedPackageIndex).getDiscount(), configRsp.getPackages()
                                .get(selectedPackageIndex).getMonth());
                Navigator.startRefuelPay(getActivity(), orderParcelable);
            }
        }
    }

    /**
     * A clickable span drawn without an underline.
     */
    class NoUnderlineClickableSpan extends ClickableSpan {

        public NoUnderlineClickableSpan() {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
        }
    }
}
