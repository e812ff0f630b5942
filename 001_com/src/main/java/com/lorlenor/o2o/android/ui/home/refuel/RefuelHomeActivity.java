/*
 * Hosts a two-tab refuelling screen. The content of each tab lives in a fragment,
 * RefuelTabFragment or RefuelTabCZBFragment, while the activity owns the shared pay button, a
 * scrolling notice bar and an ad slider. onCreate binds views before loading data because every
 * load path calls into both fragments. For a logged-in user, loadData checks the network, puts
 * both fragments into a loading state, then issues two independent requests: one for the notice
 * text, one for the gas card list. The card list is stored in gasCards and both fragments are told
 * to refresh. selectedTab (1 or 2) decides which fragment updates the pay button and which one
 * handles payment.
 */
package com.lorlenor.o2o.android.ui.home.refuel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.api.ResponseCallback;
import com.lorlenor.o2o.android.api.ShopApi;
import com.lorlenor.o2o.android.entity.GasCardListEntity;
import com.lorlenor.o2o.android.httprsp.BaseRsp;
import com.lorlenor.o2o.android.httprsp.PayNoticeRsp;
import com.lorlenor.o2o.android.httprsp.SliderInfoRsp;
import com.lorlenor.o2o.android.httprsp.UGasCardListRsp;
import com.lorlenor.o2o.android.httprsp.UserGasCardChargedInfoGetRsp;
import com.lorlenor.o2o.android.ui.base.BasePayActivity;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.AppConfig;
import com.lorlenor.o2o.android.ui.widget.MarqueeView;
import com.lorlenor.o2o.android.ui.widget.slider.library.SliderLayout;
import com.lorlenor.o2o.android.ui.widget.slider.library.item.SliderItem;
import com.lorlenor.o2o.android.util.DensityUtils;
import com.lorlenor.o2o.android.util.IntentUtils;
import com.lorlenor.o2o.android.util.NetworkUtils;
import com.lorlenor.o2o.android.utils.log.Logger;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RefuelHomeActivity extends BasePayActivity implements View.OnClickListener, SliderItem.OnSliderItemClickListener {

    private static final String TAG = RefuelHomeActivity.class.getSimpleName();

    // 标签切换
    private ViewGroup tabLayout;
    private TextView normalTab;
    private TextView czbTab;
    private View czbTabSpace;
    private View normalTabSpace;

    // 静态信息提示
    protected MarqueeView tipMarquee;
    private View tipLine;

    private ViewSwitcher tabSwitcher;
    /**
     * 1 means the normal tab and 2 the CZB tab. It starts at 1 to match the switcher showing its
     * first child and the normal tab being made unclickable in initViews.
     */
    private int selectedTab = 1;

    // 支付按钮
    protected Button payButton;

    // 普通 Tab Fragment
    private RefuelTabFragment normalFragment;
    // CZB Tab Fragment
    private RefuelTabCZBFragment czbFragment;

    // 油卡列表
    protected ArrayList<GasCardListEntity> gasCards;
    /**
     * Filled by loadAds with the first group of sliders returned by the ad request.
     */
    SliderLayout insuranceSlider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refuel_home);

        // Views must be bound before the data load in loadData touches the fragments.
        // Tab selection runs last so the tab views and fragments exist.
        initTopBar();
        initViews();
        loadData();
        loadAds();
        selectTabFromIntent();
    }

    /**
     * Reads the "tab" extra, defaulting to 1. Only the value 2 changes anything: it simulates a
     * tap on the CZB tab, so the same onClick branch switches the view, records the analytics
     * event and refreshes the pay button through the CZB fragment.
     */
    private void selectTabFromIntent() {
        int tab = getIntent().getIntExtra("tab", 1);
        if (tab == 2) {
            czbTab.callOnClick();
        }
    }

    /**
     * The right-hand top bar item is made visible and, after logging an analytics event, opens the
     * refuel records screen.
     */
    private void initTopBar() {
        ((TextView) findViewById(R.id.top_title)).setText("优惠加油");
        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.top_ll).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.top_other)).setText("加油记录");
        findViewById(R.id.top_ll).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(RefuelHomeActivity.this, "oiluserjournal-1");
                Navigator.startRefuelRecords(RefuelHomeActivity.this);
            }
        });
    }

    private void initViews() {

        tipMarquee = (MarqueeView) findViewById(R.id.refuel_tip_tv);
        tipLine = findViewById(R.id.refuel_tip_line);

        tabSwitcher = (ViewSwitcher) findViewById(R.id.refuel_viewpager_switch);
        tabLayout = (ViewGroup) findViewById(R.id.refuel_tab_layout);

        normalTab = (TextView) findViewById(R.id.refuel_normal_tab);
        normalTabSpace = findViewById(R.id.refuel_normal_tab_sp);
        normalTab.setOnClickListener(this);

        czbTab = (TextView) findViewById(R.id.refuel_czb_tab);
        czbTabSpace = findViewById(R.id.refuel_czb_tab_sp);
        czbTab.setOnClickListener(this);

        payButton = (Button) findViewById(R.id.refuel_pay_btn);
        payButton.setEnabled(false);
        payButton.setText("支付");
        payButton.setOnClickListener(this);

        // Both fragments are declared in the layout, so they are looked up by id rather than added
        // here. The load, click and pay paths all call into them afterwards.
        normalFragment = (RefuelTabFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment1);

        czbFragment = (RefuelTabCZBFragment) getSupportFragmentManager().findFragmentById(R.id.fragment2);

        insuranceSlider = (SliderLayout) findViewById(R.id.insurance_slider);

        // The normal tab starts selected. Making it unclickable keeps a tap on it from calling
        // showPrevious, which would flip the two-child switcher away from the tab already shown.
        normalTab.setClickable(false);
    }

    /**
     * An empty or null text hides both the marquee and its divider line. Otherwise the text is set
     * in a posted Runnable, so buildMarqueeText reads the marquee's width after the view has been
     * made visible and laid out.
     */
    protected void showTip(final String text) {
        Logger.debug("refuel", "notice update");
        if (TextUtils.isEmpty(text)) {
            tipMarquee.setVisibility(View.GONE);
            tipLine.setVisibility(View.GONE);
        } else {
            tipMarquee.setVisibility(View.VISIBLE);
            tipLine.setVisibility(View.VISIBLE);
            tipMarquee.post(new Runnable() {
                @Override
                public void run() {
                    tipMarquee.setText(buildMarqueeText(text));
                }
            });
        }
    }

    /**
     * Pads the text with trailing spaces when it is narrower than the marquee, until its measured
     * width exceeds the view width plus 50 dp. Example: a 300 px view, text measuring 120 px and
     * dp(50) giving 100 px means spaces are added until the string measures over 400 px. Text at
     * least as wide as the view, or a view whose width is still 0, comes back unchanged. Measuring
     * uses a fixed size argument of 12.0.
     */
    final String buildMarqueeText(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text);
        // 文字长度
        float len = DensityUtils.measureTextWidth(12.0F, text);
        if (tipMarquee.getWidth() > len) {
            do {
                sb.append(" ");
            } while (DensityUtils.measureTextWidth(12.0F, sb.toString()) <= tipMarquee.getWidth()
                    + DensityUtils.dp(50.0F));
        }
        return sb.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each tab branch makes the chosen tab unclickable and the other clickable, so a tab
            // can be tapped only while it is hidden. This keeps showNext and showPrevious
            // alternating correctly between the switcher's two children.
            case R.id.refuel_normal_tab:
                MobclickAgent.onEvent(this, "rp501-2");
                selectedTab = 1;
                // 按钮状态
                normalTab.setClickable(false);
                normalTab.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                normalTabSpace.setVisibility(View.VISIBLE);

                czbTab.setClickable(true);
                czbTab.setTextColor(ContextCompat.getColor(this, R.color.normal_text_color));
                czbTabSpace.setVisibility(View.GONE);

                tabLayout.requestLayout();

                tabSwitcher.showPrevious();
                reloadTab();
                break;
            case R.id.refuel_czb_tab:
                MobclickAgent.onEvent(this, "rp501-3");
                selectedTab = 2;
                // 按钮状态
                czbTab.setClickable(false);

                czbTab.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                czbTabSpace.setVisibility(View.VISIBLE);

                normalTab.setClickable(true);
                normalTab.setTextColor(ContextCompat.getColor(this, R.color.normal_text_color));
                normalTabSpace.setVisibility(View.GONE);

                tabLayout.requestLayout();

                tabSwitcher.showNext();
                reloadTab();
                break;
            // The analytics event depends on the current tab. A logged-out user is sent to login
            // with request code 1005; a successful login result reloads the data in
            // onActivityResult instead of paying.
            case R.id.refuel_pay_btn:
                if (selectedTab == 1) {
                    MobclickAgent.onEvent(this, "rp501-14");
                } else if (selectedTab == 2) {
                    MobclickAgent.onEvent(this, "rp502-10");
                }

                if (XMDDContext.getInstance().getUserInfo().isLogin()) {
                    pay();
                } else {
                    Navigator.startLogin(this, 1005);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void reloadTab() {
        refreshPayButton();
    }

    /**
     * Delegates to the fragment that belongs to selectedTab; values other than 1 or 2 do nothing.
     */
    protected void refreshPayButton() {
        if (selectedTab == 1) {
            normalFragment.updatePayButton();
        } else if (selectedTab == 2) {
            czbFragment.updatePayButton();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carrying data counts. Data reloads only when the login_is_success
        // extra is true. 1005 is the code this activity uses for its own login request.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 1005:
                case 1103:
                case 1203:
                case 1205:
                    // 登录成功
                    if (data.getBooleanExtra("login_is_success", false)) {
                        loadData();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stores the card list and hands the same default card to both tabs: the normal tab also gets
     * the charged info, and the CZB tab takes the card as its selection.
     */
    protected void loadCards(ArrayList<GasCardListEntity> cards,
                             GasCardListEntity defaultCard, UserGasCardChargedInfoGetRsp result) {
        gasCards = cards;

        // Initialize Normal tab
        normalFragment.setCardAndInfo(defaultCard, result);

        // Initialize CZB tab
        czbFragment.selectGasCard(defaultCard);
    }

    /**
     * Creates gasCards on first use and appends the new card. The normal tab then takes the new
     * charged info and the CZB tab reselects its first card.
     */
    public void addGasCard(GasCardListEntity card, UserGasCardChargedInfoGetRsp result) {
        if (gasCards == null) {
            gasCards = new ArrayList<>();
        }
        gasCards.add(card);

        normalFragment.setChargedInfo(result);
        czbFragment.selectFirstGasCard();
    }

    /**
     * With no network, the pay button and both fragments are switched to their error state before
     * false is returned, so callers only need to stop.
     */
    private boolean checkNetwork() {
        Logger.debug(TAG, "networkCheck");
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNetworkError();
            return false;
        }
        return true;
    }

    private void prepareLoad() {
        normalFragment.showLoading();
        czbFragment.showLoading();
    }

    /**
     * Used both when no network is available and when the card list request fails.
     */
    final void showNetworkError() {
        resetPayButton();
    }

    /**
     * loadData calls this for a user who is not logged in and also after a successful card list
     * request has replaced gasCards.
     */
    final void showLoggedOutState() {
        normalFragment.refreshData();
        czbFragment.initSelectedGasCard();
    }

    /**
     * Disables the pay button and restores its default label, then shows the error view of the
     * normal tab and the reload panel of the CZB tab.
     */
    final void resetPayButton() {
        payButton.setEnabled(false);
        payButton.setText("支付");
        normalFragment.showError();
        czbFragment.showReloadPanel();
    }

    /**
     * Payment goes to the fragment of the selected tab: submitPayment on the normal tab,
     * goToVerify on the CZB tab.
     */
    private void pay() {
        if (selectedTab == 1) {
            normalFragment.submitPayment();
        } else if (selectedTab == 2) {
            czbFragment.goToVerify();
        }
    }

    protected void loadData() {
        if (XMDDContext.getInstance().getUserInfo().isLogin()) {
            if (!checkNetwork()) {
                return;
            }
            prepareLoad();

            // 获取公告信息
            ShopApi.getRefuelHomeInfo(this, new ResponseCallback<PayNoticeRsp>() {
                @Override
                public void onRequestError(BaseRsp error) {
                    // A failed notice request shows the error message itself in the tip bar.
                    // showTip hides the bar only when that message is empty.
                    showTip(error.getMsg());
                }

                @Override
                public void onRequestSuccess(PayNoticeRsp result) {
                    // Notices are joined with one space between them, so "A", "B" and "C" become
                    // "A B C". A null or empty list hides the tip bar.
                    List<PayNoticeRsp.PayNotice> items = result.getItems();
                    if (items == null || items.isEmpty()) {
                        showTip(null);
                    } else {
                        StringBuilder sb = new StringBuilder();
                        Iterator<PayNoticeRsp.PayNotice> itr = items.iterator();
                        while (itr.hasNext()) {
                            sb.append(itr.next().notice);
                            if (itr.hasNext()) {
                                sb.append(" ");
                            }
                        }
                        showTip(sb.toString());
                    }
                }
            });

            // 我的油卡，之后两个标签各自加载
            InsuranceApi.getGasCardList(this, new ResponseCallback<UGasCardListRsp>() {
                @Override
                public void onRequestSuccess(UGasCardListRsp response) {
                    // The server list replaces gasCards before the fragments are asked to refresh.
                    gasCards = response.plist;
                    showLoggedOutState();
                }

                @Override
                public void onRequestError(BaseRsp error) {
                    showNetworkError();
                }
            });
        } else {
            showLoggedOutState();
        }
    }

    protected void loadAds() {
        // Requests ads with type argument 4 and the three strings stored in AppConfig under
        // home_loc_p, home_loc_c and home_loc_a. Errors are ignored, so the slider keeps whatever
        // it showed before.
        ShopApi.getAdList(this, 4, AppConfig.getInstance().getString("home_loc_p"),
                AppConfig.getInstance().getString("home_loc_c"), AppConfig.getInstance().getString(
                "home_loc_a"), new ResponseCallback<SliderInfoRsp>() {
            @Override
            public void onRequestError(BaseRsp error) {
            }

            @Override
            public void onRequestSuccess(SliderInfoRsp result) {
                ArrayList<List<SliderInfoRsp.Slider>> items = result.getItems();
                if (items == null || items.isEmpty()) {
                    return;
                }
                // Only the first group of sliders is used and any further groups are ignored. An
                // empty first group leaves the slider untouched.
                List<SliderInfoRsp.Slider> oneList = items.get(0);
                if (oneList == null || oneList.isEmpty()) {
                    return;
                }
                ArrayList<SliderItem> listItems = new ArrayList<>();
                for (SliderInfoRsp.Slider slider : oneList) {
                    SliderItem item = new SliderItem(RefuelHomeActivity.this);
                    item.setSliderId(String.valueOf(slider.id));
                    item.setDescription(slider.desc);
                    item.setImageUrl(slider.img);
                    item.setTitle(slider.title);
                    item.setUrl(slider.url);
                    listItems.add(item);
                    item.setOnSliderItemClickListener(RefuelHomeActivity.this);

                }
                insuranceSlider.setSlider(listItems);
            }
        });
    }

    @Override
    public void onSliderItemClick(SliderItem item) {
        // The analytics event id carries the slider id as a suffix; the slider's url is then
        // opened.
        MobclickAgent.onEvent(this, "rp501-1_" + item.getSliderId());
        IntentUtils.openLink(this, item.getUrl());
    }
}
