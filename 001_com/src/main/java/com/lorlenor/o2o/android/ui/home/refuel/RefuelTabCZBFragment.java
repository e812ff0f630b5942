/*
 * Runs one top-up tab of RefuelHomeActivity, where the user picks a gas card, a bank card and an
 * amount, then moves on to a verification screen. It reads the gas card list and pay button from
 * the host activity and updates them. Card pickers and login screens are opened with request
 * codes, and their results come back through onActivityResult. The chosen gas card gid and bank
 * card bid are saved in AppConfig, and initSelectedGasCard reads them back later. showLoading,
 * showContent and showReloadPanel switch between three panels and set payEnabled. Each amount
 * change from the number picker recomputes the discount and the pay button text.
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
import com.lorlenor.o2o.android.api.ShopApi;
import com.lorlenor.o2o.android.util.NetworkUtils;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.utils.log.Logger;
import com.lorlenor.o2o.android.entity.BankCardListEntity;
import com.lorlenor.o2o.android.entity.GasCardListEntity;
import com.lorlenor.o2o.android.httprsp.UserCzbCardCouponInfoGetRsp;
import com.lorlenor.o2o.android.httprsp.UserCzbCouponDefaultInfoGetRsp;
import com.lorlenor.o2o.android.httprsp.UserGasCardChargedInfoGetRsp;
import com.lorlenor.o2o.android.ui.base.BaseFragment;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.AppConfig;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.widget.RefuelNumberPicker;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class RefuelTabCZBFragment extends BaseFragment implements View.OnClickListener, RefuelNumberPicker.OnValueChangedListener {

    private static final String TAG = RefuelTabCZBFragment.class.getSimpleName();

    /**
     * Host activity, set in onAttach. Every click, result and refresh goes through its gasCards,
     * payButton and loading methods.
     */
    private RefuelHomeActivity activity;

    private View chooseCardView;
    private ImageView companyIcon;
    private TextView cardNumberText;
    private View addCardButton;

    private View bankChooseView;
    private TextView bankCardNumberText;
    private View addBankButton;
    private TextView serviceDescriptionText;

    private TextView bankTipsText;
    private TextView preferentialTipsText;
    private RefuelNumberPicker numberPicker;

    private View container;
    private View loadingContainer;
    private View reloadPanel;

    View invoiceTipsView; //是否开票
    private CheckBox invoiceCheckBox;

    /**
     * Currently selected gas card, or null when none is chosen. Each selection path ends by
     * calling refreshGasCardView so the view matches this field.
     */
    private GasCardListEntity gasCard;

    UserCzbCouponDefaultInfoGetRsp couponDefaultInfo;//没有绑定浙商银行汽车卡，展示默认充值数据
    BankCardListEntity bankCard;

    /**
     * Discount data for the bound bank card. When present it takes priority over couponDefaultInfo
     * in refreshPreferentialInfo and onValueChanged. resetCardInfo clears it.
     */
    UserCzbCardCouponInfoGetRsp cardCouponInfo;

    private String payButtonText;//payButton展示文字 默认支付

    /**
     * Last four digits of the bound bank card, passed to the verify screen. It is only updated
     * when the card number has at least four characters, so otherwise it keeps its earlier value.
     */
    private String cardTail;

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
        // The cast requires the host to be a RefuelHomeActivity; any other host throws
        // ClassCastException here.
        activity = (RefuelHomeActivity) context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.refuel_tab_czb_fragment, container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bankChooseView = view.findViewById(R.id.refuel_czb_bank_choose_card);
        bankChooseView.setOnClickListener(this);
        bankCardNumberText = (TextView) view.findViewById(R.id.refuel_czb_bank_card_number);

        addBankButton = view.findViewById(R.id.refuel_czb_add_bank_btn);
        addBankButton.setOnClickListener(this);

        bankTipsText = (TextView) view.findViewById(R.id.refuel_czb_bank_tips);
        preferentialTipsText = (TextView) view.findViewById(R.id.refuel_czb_preferential_tips);

        //select invoice
        invoiceTipsView = view.findViewById(R.id.refuel_czb_invoice_tips);
        invoiceCheckBox = (CheckBox) view.findViewById(R.id.refuel_czb_invoice);
        // The listener gets this fragment so it can act on it when the invoice box changes.
        invoiceCheckBox.setOnCheckedChangeListener(new InvoiceCheckListener(this));

        //gas card
        chooseCardView = view.findViewById(R.id.refuel_czb_choose_card);
        chooseCardView.setOnClickListener(this);
        companyIcon = (ImageView) view.findViewById(R.id.refuel_czb_company_icon);
        cardNumberText = (TextView) view.findViewById(R.id.refuel_czb_card_number);
        addCardButton = view.findViewById(R.id.refuel_czb_add_card_btn);
        addCardButton.setOnClickListener(this);

        //number picker
        numberPicker = (RefuelNumberPicker) view.findViewById(R.id.refuel_czb_number_picker);
        numberPicker.setOnValueChangedListener(this);

        //agreement
        CheckBox agreementCheck = (CheckBox) view.findViewById(R.id.refuel_czb_agreement_check);
        // The pay button also depends on this box, since updatePayButton reads its checked state.
        agreementCheck.setOnCheckedChangeListener(new AgreementCheckListener(this));

        container = view.findViewById(R.id.refuel_czb_container);
        loadingContainer = view.findViewById(R.id.refuel_czb_loading_container);
        reloadPanel = view.findViewById(R.id.refuel_czb_reload_panel);
        reloadPanel.setOnClickListener(this);

        SpannableString tipsText = new SpannableString(getString(R.string.refuel_czb_warning_tips));
        // The clickable span and the colour span cover the same range, from index 35 to the end,
        // so the coloured text is the part that responds to taps. The string resource must be at
        // least 35 characters long, or setSpan throws.
        tipsText.setSpan(new AgreementSpan(this), 35, tipsText.toString().length() , Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tipsText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.link_color)), 35, tipsText.toString().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        serviceDescriptionText = (TextView) view.findViewById(R.id.refuel_czb_service_description);
        // Without LinkMovementMethod the TextView would not send taps to the ClickableSpan in
        // tipsText.
        serviceDescriptionText.setMovementMethod(LinkMovementMethod.getInstance());
        serviceDescriptionText.setText(tipsText);

        view.findViewById(R.id.refuel_czb_agreement_link).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refuel_czb_bank_choose_card://选择银行卡
            case R.id.refuel_czb_add_bank_btn:
                // Both analytics events are logged whichever of the two bank views was tapped.
                MobclickAgent.onEvent(getActivity(), "rp501-17");
				MobclickAgent.onEvent(getActivity(), "rp501-19");
                if (XMDDContext.getInstance().getUserInfo().isLogin()) {
                    // Request code 1204 is handled in onActivityResult. A login screen started
                    // instead uses 1205.
                    Navigator.startBankCardSelect(this, 1204);
                } else {
                    Navigator.startLogin(activity, 1205);
                }
                break;
            case R.id.refuel_czb_add_card_btn:
                MobclickAgent.onEvent(getActivity(), "rp501-4");
				// Adding a card directly is only allowed for a logged-in user with no gas cards.
				// Otherwise there is no break, so the code falls through to the choose-card case
				// below, which opens the chooser or the login screen.
				if (XMDDContext.getInstance().getUserInfo().isLogin()
						&& (activity.gasCards == null || activity.gasCards.size() == 0)) {
					Navigator.startAddGasCard(this, 1201);
					break;
				}
				// 已有加油卡或未登录时按选择加油卡处理
            case R.id.refuel_czb_choose_card://选择加油卡
                MobclickAgent.onEvent(getActivity(), "rp501-15");
                if (XMDDContext.getInstance().getUserInfo().isLogin()) {
                    // Passes -1 as the selected gid when no card is chosen. The result returns
                    // under request code 1203.
                    Navigator.startChooseGasCard(this, activity.gasCards, gasCard == null ? -1 : gasCard.getGid(), 1203);
                }else{
					//跳转登录页面
                    Navigator.startLogin(activity, 1203);
                }

                break;
            case R.id.refuel_czb_agreement_link:
                MobclickAgent.onEvent(getActivity(), "rp501-12");
				String url = "http://www.carservice.example/apphtml/license-youka.html";
				Navigator.startWebView(getActivity(),url);
                break;
            case R.id.refuel_czb_reload_panel:
                // The host reloads the data, which leaves the reload panel.
                activity.loadData();
                break;
        }
    }

    /**
     * Sets the text and enabled state of the activity's pay button. Paying is allowed only when
     * payEnabled is true and the agreement box is checked. It needs the fragment view to exist,
     * because getView() is dereferenced.
     */
    protected void updatePayButton() {
        activity.payButton.setText(payButtonText);
        activity.payButton.setEnabled(payEnabled && ((CheckBox) getView().findViewById(R.id.refuel_czb_agreement_check)).isChecked());
    }

	/**
	 * False while loading or while the reload panel is shown; showContent sets it back to true.
	 */
	boolean payEnabled = true;

    private void refreshGasCardView() {
        if (gasCard != null) {
            addCardButton.setVisibility(View.GONE);
            chooseCardView.setVisibility(View.VISIBLE);
            companyIcon.setImageResource(getCardIcon(gasCard.getCardtype()));
            cardNumberText.setText(StringUtils.separateBankCardNumber(gasCard.getGascardno()));
            // Saves the gid under TAG. initSelectedGasCard reads it back to restore this card.
            AppConfig.getInstance().put(TAG, gasCard.getGid());
        } else {
            addCardButton.setVisibility(View.VISIBLE);
            chooseCardView.setVisibility(View.GONE);
        }
    }

    private int getCardIcon(int cardType) {
        // Type 2 maps to refuel_cnpc_icon_small; every other value, unknown ones included, maps to
        // refuel_sinopec_icon_small.
        return cardType == 2 ? R.drawable.refuel_cnpc_icon_small : R.drawable.refuel_sinopec_icon_small;
    }

    /**
     * Sets up the amount picker and tips from the best data available: bank card coupon info
     * first, then default coupon info, then fixed limits of 100 to 2000 with 500 preselected. It
     * then shows either the bank card views or the add-bank views.
     */
    final void refreshPreferentialInfo() {
        if (cardCouponInfo != null) {
            bankTipsText.setText(Html.fromHtml(cardCouponInfo.getDesc()));
            // The maximum is never below the minimum of 100. If 300 is available, max is 300 and
            // value is 300. If 1000 is available, max is 1000 and value is 500.
            numberPicker.setMaxValue(Math.max(cardCouponInfo.getAvailablechargeamt() , 100));
            numberPicker.setMinValue(100);
            numberPicker.setValue(Math.min(cardCouponInfo.getAvailablechargeamt() , 500));
        } else if (couponDefaultInfo != null) {
            preferentialTipsText.setText(Html.fromHtml(couponDefaultInfo.getDesc()));
            numberPicker.setMaxValue(couponDefaultInfo.getChargeupplimit());
            numberPicker.setMinValue(100);
            numberPicker.setValue(500);
        } else {
            preferentialTipsText.setText(Html.fromHtml(getString(R.string.refuel_czb_preferential_tips)));
            numberPicker.setMaxValue(2000);
            numberPicker.setMinValue(100);
            numberPicker.setValue(500);
        }
        if (bankCard != null) {
            String cardno = bankCard.getBindCardNo();
            // Card numbers that are empty or shorter than four characters show a placeholder
            // instead of a tail.
            if (StringUtils.isEmpty(cardno) || cardno.length() < 4) {
                bankCardNumberText.setText("尾号未知");
            } else {
                // For a number such as "6222001234" this takes "1234".
                cardTail = cardno.substring(cardno.length() - 4, cardno.length());
                bankCardNumberText.setText(String.format("尾号%s", cardTail));
            }
            bankChooseView.setVisibility(View.VISIBLE);
            bankTipsText.setVisibility(View.VISIBLE);
            addBankButton.setVisibility(View.GONE);
            preferentialTipsText.setVisibility(View.GONE);
        } else {
            bankChooseView.setVisibility(View.GONE);
            bankTipsText.setVisibility(View.GONE);
            addBankButton.setVisibility(View.VISIBLE);
            preferentialTipsText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Bonus added to the amount, kept between picker changes and passed to goToVerify. It only
     * changes when cardCouponInfo is present; otherwise the value from the last calculation stays.
     */
    private float discountAmount = 0f;

    @Override
    public void onValueChanged(RefuelNumberPicker picker, int oldVal, int newVal) {
        Logger.debug(TAG, "oldVal " + oldVal + " newVal " + newVal);
        if (cardCouponInfo != null) {
            int discountrate = cardCouponInfo.getDiscountrate();
            int couponupplimit = cardCouponInfo.getCouponupplimit();
            int czbcouponedmoney = cardCouponInfo.getCzbcouponedmoney();
            // Integer arithmetic before the assignment. With rate 5 and newVal 500 the result is
            // 25; with newVal 130 it is 6, not 6.5.
            discountAmount = discountrate * newVal / 100;
            // Caps the total bonus at couponupplimit. With a limit of 50, 30 already used and 25
            // computed, 25 + 30 > 50, so the result is 50 - 30 = 20.
            discountAmount = discountAmount + czbcouponedmoney > couponupplimit ? couponupplimit - czbcouponedmoney : discountAmount;
        }
        // If the used amount already exceeds the limit, the capped result is negative; it is
        // raised to 0 here, which then picks the plain pay text.
        discountAmount = Math.max(discountAmount , 0);
        if (discountAmount == 0) {
            payButtonText = getString(R.string.pay_default_btn , newVal);
        } else {
            // The button shows the amount plus bonus and the amount paid. For 500 with a bonus of
            // 20, the values are 520 and 500.
            payButtonText = getString(R.string.refuel_pay_czb_btn ,
                    StringUtils.formatPrice(newVal + discountAmount),
                    StringUtils.formatPrice((float) newVal));
        }
        activity.refreshPayButton();
    }

    @Override
    public void onMinusClick(RefuelNumberPicker picker, int value) {
        MobclickAgent.onEvent(getActivity(), "rp501-5");
        // Only shows a toast; the picker enforces the range itself.
        if (picker.getPreValue() < 100) {
            ToastUtils.show("充值金额不能小于100哦～");
        }
    }

    @Override
    public void onPlusClick(RefuelNumberPicker picker, int value) {
        MobclickAgent.onEvent(getActivity(), "rp501-7");
        if (picker.getPreValue() > picker.getMaxValue()) {
            ToastUtils.show("充值金额已达本月最大限制，无法增加啦");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                // Result of the gas card chooser. EXTRA_REFUEL_IS_BACK marks a return with no new
                // choice, so the current card stays and rsp stays null. The returned card list is
                // still passed to the activity in both cases.
                case 1203:
                    Logger.debug(TAG, "onActivityResult + " + requestCode);
                    // 选择不同加油卡
                    //需要把我的加油卡列表数据传递回Activity
                    boolean isBack = data.getBooleanExtra("EXTRA_REFUEL_IS_BACK", false);

                    UserGasCardChargedInfoGetRsp rsp = null;
                    if (!isBack) {
                        rsp = data.getParcelableExtra(UserGasCardChargedInfoGetRsp.TAG);
                        gasCard = data.getParcelableExtra(GasCardListEntity.TAG);
                        refreshGasCardView();
                    }

					ArrayList<GasCardListEntity> cardList = data.getParcelableArrayListExtra("extra_refuel_card_list");
					activity.loadCards(cardList, gasCard, rsp);
					break;
                // A newly bound gas card is passed to the activity. This fragment's selection is
                // not changed here.
                case 1201:
                    UserGasCardChargedInfoGetRsp cardInfoRsp = data.getParcelableExtra(UserGasCardChargedInfoGetRsp.TAG);
                    GasCardListEntity bindEntity = data.getParcelableExtra(GasCardListEntity.TAG);
                    activity.addGasCard(bindEntity , cardInfoRsp);
                    break;
                case 1204:
                    // The bank card is reloaded only when the selector reports a change through
                    // this flag.
                    boolean needRefresh = data.getBooleanExtra("czbbankcardselect", false);
                    if (needRefresh) {
                        onBankCardSelected();
                    }
                    break;
            }
        }
    }

    /**
     * Keeps the current card if its gid is still in the activity's list. Otherwise it uses card if
     * that gid is in the list, and clears the selection if not. When the activity's list is null,
     * gasCard always ends up null.
     */
    protected void selectGasCard(GasCardListEntity card) {
        if (gasCard != null && activity.gasCards != null) {
            boolean selected = false;
            for (GasCardListEntity cN : activity.gasCards) {
                if (gasCard.getGid() == cN.getGid()) {
                    selected = true;
                    break;
                }
            }
            if (selected) {
                return;
            }
        }
        gasCard = card;
        if (gasCard != null && activity.gasCards != null) {
            boolean selected = false;
            for (GasCardListEntity cN : activity.gasCards) {
                if (gasCard.getGid() == cN.getGid()) {
                    selected = true;
                    break;
                }
            }
            if (selected) {
                refreshGasCardView();
                return;
            }
        }
        gasCard = null;
        refreshGasCardView();
    }

    /**
     * Requires activity.gasCards to be non-null and non-empty, or get(0) throws.
     */
    protected void selectFirstGasCard() {
        gasCard = activity.gasCards.get(0);
        refreshGasCardView();
    }

    /**
     * When offline, it clears the card state and shows the reload panel before returning false, so
     * callers skip their request.
     */
    private boolean checkNetwork() {
        Logger.debug(TAG, "networkCheck");
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            resetCardInfo();
            return false;
        }
        return true;
    }

    final void resetCardInfo() {
        cardCouponInfo = null;
        gasCard = null;
        showReloadPanel();
    }

    /**
     * Disables paying and resets the button text before hiding the content, so no payment can
     * start while data is loading.
     */
    public void showLoading() {
		payEnabled = false;
		payButtonText = "支付";
		activity.refreshPayButton();
        container.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.VISIBLE);
        reloadPanel.setVisibility(View.GONE);
    }

    /**
     * Refreshes both card areas before showing the content, so stale views are never visible.
     */
    protected void showContent() {
        refreshGasCardView();
        refreshPreferentialInfo();
        container.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);
        reloadPanel.setVisibility(View.GONE);
		payEnabled = true;
		activity.refreshPayButton();
    }

    protected void showReloadPanel() {
		payEnabled = false;
		payButtonText = "支付";
		activity.refreshPayButton();
        container.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.GONE);
        reloadPanel.setVisibility(View.VISIBLE);
    }

    //去验证
    protected void goToVerify() {
        // Checks the bank card first, so with both cards missing only the bank card message
        // appears.
        if (bankCard == null) {
            ToastUtils.show("请添加或选择浙商银行汽车卡");
            return;
        }
        if (gasCard == null) {
            ToastUtils.show("请添加或选择油卡");
            return;
        }
        // The first amount is the picker value plus discountAmount and the second is the value
        // paid. The invoice flag comes from the checkbox.
        Navigator.startCzbVerify(getActivity(), new CzbVerifyParcelable(
                gasCard.getGid(),
                numberPicker.getValue() + discountAmount,
                numberPicker.getValue(),
                bankCard.getBid(),
                cardTail,
                gasCard.getCardtype(),
                gasCard.getGascardno(),
                invoiceCheckBox.isChecked()));//传递过去是 是否开票的 参数
    }

    /**
     * Restores the saved gas card by gid, where 0 means nothing was saved, or falls back to the
     * first card. If gasCard was already set and the saved gid is not found, the current card is
     * kept. It loads default coupon data once, then sets up the bank card.
     */
    protected void initSelectedGasCard() {
        if (activity.gasCards != null && activity.gasCards.size() > 0) {
            long selectedGid = AppConfig.getInstance().getLong(TAG);
            if (selectedGid != 0) {
                for (GasCardListEntity cN : activity.gasCards) {
                    if (selectedGid == cN.getGid()) {
                        gasCard = cN;
                        break;
                    }
                }
            }
            if (gasCard == null) {
                gasCard = activity.gasCards.get(0);
            }
        } else {
            gasCard = null;
        }
        if (couponDefaultInfo == null) {
            loadCouponDefault();
        }
        // initBankCard is what ends in showContent or a bank coupon request, so it must run last.
        initBankCard();
    }

    private void initBankCard() {
        if (XMDDContext.getInstance().getUserInfo().isLogin()) {
            ArrayList<BankCardListEntity> bankLists = XMDDContext.getInstance().getUserInfo().getmBankLists();
            if (bankLists != null && bankLists.size() > 0) {
                // Reads the bid that bindBankCard saves under "refuelBankCard"; 0 means none was
                // saved.
                int selectedCardId = AppConfig.getInstance().getInt("refuelBankCard", 0);
                if (selectedCardId != 0) {
                    for (BankCardListEntity bN : bankLists) {
                        if (bN.getBid() == selectedCardId) {
                            bankCard = bN;
                            break;
                        }
                    }
                }
                if (bankCard == null) {
                    bankCard = bankLists.get(0);
                }
                // Fetches coupon info for the card. The result goes to BankCardCallback.
                bindBankCard();
            } else {
                // With no bank cards, or when logged out, the content is shown right away using
                // default or built-in limits.
                showContent();
            }
        } else {
            showContent();
        }
    }

    private void onBankCardSelected() {
        BankCardListEntity selectCard = XMDDContext.getInstance().getUserInfo().getSelectBankCard();
        // Reloads only when the bid differs from the current card, so picking the same card again
        // does nothing. It assumes getSelectBankCard returns a card.
        if (bankCard == null || bankCard.getBid() != selectCard.getBid()) {
            showLoading();
            bankCard = selectCard;
            bindBankCard();
        }
    }

    private void bindBankCard() {
        if (checkNetwork()) {
            // The bid is saved before the request, so it is restored next time even if the request
            // fails.
            AppConfig.getInstance().put("refuelBankCard", bankCard.getBid());
            ShopApi.getCzbCardCouponInfo(activity, bankCard.getBid(), new BankCardCallback(this));
        }
    }

    private void loadCouponDefault() {
        if (checkNetwork()) {
            ShopApi.getCzbCouponDefaultInfo(activity, new CouponDefaultCallback(this));
        }
    }

    /**
     * Clickable span drawn without an underline. Its click handler does nothing.
     */
    class NoUnderlineSpan extends ClickableSpan {
        public NoUnderlineSpan() {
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
