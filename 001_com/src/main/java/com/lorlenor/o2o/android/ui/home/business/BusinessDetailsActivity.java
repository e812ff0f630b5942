/*
 * Shows a shop's detail page: a header view filled from the shop, a title bar that fades in as the
 * page scrolls, and a segmented tab bar that switches between service fragments. The shop and
 * service type come from saved state or the intent. The status bar must be set up before
 * initViews, because on KitKat and later the title bar is offset by the status-bar height. A
 * collect button reflects the user's saved shops and is refreshed on every resume. Choosing a
 * service checks login and the selected car before starting an order. One lazily built dialog
 * shows the shop's pictures full screen.
 */
package com.lorlenor.o2o.android.ui.home.business;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenor.o2o.android.XMDDApplication;
import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.entity.CarDetailEntity;
import com.lorlenor.o2o.android.entity.ServiceEntity;
import com.lorlenor.o2o.android.entity.ShopEntity;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.base.BaseBusinessDetailTopView;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.widget.SegmentedGroup;
import com.lorlenor.o2o.android.ui.widget.StyledDialog;
import com.lorlenor.o2o.android.ui.widget.decentbanner.BannerItem;
import com.lorlenor.o2o.android.ui.widget.decentbanner.BannerView;
import com.lorlenor.o2o.android.ui.widget.decentbanner.DecentBanner;
import com.lorlenor.o2o.android.ui.widget.observablescrollview.ScrollUtils;
import com.lorlenor.o2o.android.util.DensityUtils;
import com.lorlenor.o2o.android.util.ImageUrls;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

public class BusinessDetailsActivity extends BaseActivity implements
        NestedScrollView.OnScrollChangeListener, BannerItem.OnBannerClickListener {

    /**
     * Also used as the Bundle key for the shop parcelable in both readExtras and
     * onSaveInstanceState.
     */
    public static final String TAG = BusinessDetailsActivity.class.getSimpleName();

    /**
     * 广播相关
     */
    private LocalBroadcastManager broadcastManager;
    /**
     * Registered in registerReceivers and released in onDestroy.
     */
    private BroadcastReceiver receiver;

    /**
     * Tab key such as "type_pu_wash", "type_sperm_wash", "type_mei_rong" or "type_bao_yang"; it
     * picks the first tab shown and names each fragment's tag.
     */
    private String serviceType;

    protected BaseBusinessDetailTopView topView;
    private RelativeLayout titleBar;
    private NestedScrollView scrollView;
    private TextView collectButton;
    private ImageButton backButton;
    private View titleView, divider;

    private Dialog loadingDialog;
    /**
     * Scroll distance in pixels over which the title bar goes from transparent to opaque.
     */
    private int imageHeight;

    private SystemBarTintManager systemBarManager;
    private int whiteColor;
    private int primaryDarkColor;
    private Drawable backWhiteIcon;
    private Drawable backIcon;
    private Drawable uncollectIcon;
    private Drawable uncollectGreenIcon;
    private Drawable collectIcon;
    private Drawable collectGreenIcon;

    CarDetailEntity selectedCar;

    ShopEntity shopEntity = null;
    private ServiceEntity serviceEntity = null;
    /**
     * Cached result of checkCollected; onScrollChange reads it to pick the collect icon without
     * querying user info again.
     */
    private boolean collected = false;
    /**
     * Set by onServiceSelected when it stops to show loading instead of continuing to an order.
     */
    boolean waitingForCar = false;
    boolean isSpermWash = false;
    FragmentManager fragmentManager;

    /**
     * Stays null until the first committed showTab, which is how that call knows to skip slide
     * animations.
     */
    String currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readExtras(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        // Must run before initViews, which reads systemBarManager's status-bar height on KitKat
        // and later.
        setupStatusBar();
        setContentView(R.layout.activity_business_details);
        initViews();
        registerReceivers();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(TAG, shopEntity);
        // Paired with the TAG entry so readExtras restores both values from the same Bundle.
        outState.putString("extra_service_type", serviceType);
    }

    private void readExtras(Bundle savedInstanceState) {
        Bundle bundle = savedInstanceState;
        if (bundle == null)
            bundle = getIntent().getExtras();
        if (bundle != null) {
            shopEntity = bundle.getParcelable(TAG);
            // A missing type defaults to the plain wash tab; isSpermWash is derived from the same
            // string.
            serviceType = bundle.getString("extra_service_type", "type_pu_wash");
            isSpermWash = serviceType.equals("type_sperm_wash");
        } else {
            ToastUtils.show(R.string.get_extra_fail);
            finish();
        }
    }

    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lorlenor.o2o.android.xmdd.ACTION_COLLECT_UPDATE");
        filter.addAction("com.lorlenor.o2o.android.xmdd.ACTION_CAR_UPDATE");
        filter.addAction("com.lorlenor.o2o.android.xmdd.ACTION_UPDATE_COMMENT");
        receiver = new CollectReceiver(this);
        broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.registerReceiver(receiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads collection state from user info each time the screen returns to the front.
        refreshCollectButton();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed while the window still exists, before the base class tears the
        // activity down.
        dismissDialog();
        loadingDialog = null;
        // The receiver is only registered when onCreate did not finish early
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    private void setupStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // A translucent status bar lets content draw under it; the tint starts fully
            // transparent and onScrollChange raises its alpha.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            systemBarManager = new SystemBarTintManager(this);
            systemBarManager.setStatusBarTintEnabled(true);
            systemBarManager.setNavigationBarTintEnabled(false);
            systemBarManager.setStatusBarTintColor(Color.parseColor("#00000000"));
        }
    }

    private void initViews() {
        imageHeight = getResources().getDimensionPixelSize(R.dimen.parallax_image_height);
        whiteColor = ContextCompat.getColor(this, R.color.white);
        primaryDarkColor = ContextCompat.getColor(this, R.color.colorPrimaryDark);
        backWhiteIcon = ContextCompat.getDrawable(this, R.drawable.ic_back_white_avg);
        backIcon = ContextCompat.getDrawable(this, R.drawable.ic_back_avg);
        uncollectIcon = ContextCompat.getDrawable(this, R.drawable.ic_wash_shop_title_uncollct);
        uncollectGreenIcon = ContextCompat.getDrawable(this, R.drawable.ic_wash_shop_title_uncollct_green);
        collectIcon = ContextCompat.getDrawable(this, R.drawable.ic_wash_shop_title_collct);
        collectGreenIcon = ContextCompat.getDrawable(this, R.drawable.ic_wash_shop_title_collct_green);

        collectButton = (TextView) findViewById(R.id.top_right_iv_wash_detail);
        topView = (BaseBusinessDetailTopView) findViewById(R.id.bdt_view);
        topView.updateUI(shopEntity);
        scrollView = (NestedScrollView) findViewById(R.id.shop_home_detail_sv);
        titleBar = (RelativeLayout) findViewById(R.id.top_title_bar_wash_detail);
        titleBar.setClickable(true);
        backButton = (ImageButton) findViewById(R.id.top_back_wash_detail);
        titleView = findViewById(R.id.top_title);
        divider = findViewById(android.support.design.R.id.action_divider);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            FrameLayout.LayoutParams layoutParams =
                    (FrameLayout.LayoutParams) titleBar.getLayoutParams();
            // Pushes the title bar down by the status-bar height so it is not drawn under the
            // translucent status bar.
            layoutParams.setMargins(0, systemBarManager.getConfig().getStatusBarHeight(), 0, 0);
            titleBar.setLayoutParams(layoutParams);
        }
        backButton.setOnClickListener(new TitleBackClickListener(this));
        collectButton.setOnClickListener(new CollectClickListener(this));

        topView.setImageListener(new ImageClickListener(this));
        topView.setNavListener(new NavClickListener(this));
        topView.setCallListener(new CallClickListener(this));

        scrollView.setOnScrollChangeListener(this);
        fragmentManager = getSupportFragmentManager();
        // The radio button is checked before the change listener is attached at the end of this
        // method, so this call is the only showTab for the initial tab.
        showTab(serviceType);
        int checkId;
        // Both wash types fall through to the single wash radio button.
        switch (serviceType) {
            case "type_mei_rong":
                checkId = R.id.type_mei_rong;
                break;
            case "type_bao_yang":
                checkId = R.id.type_bao_yang;
                break;
            default:
                checkId = R.id.type_wash;
        }
        ((RadioButton) findViewById(checkId)).setChecked(true);
        SegmentedGroup tabGroup = (SegmentedGroup) findViewById(R.id.tab_group);
        RadioButton washTab = (RadioButton) findViewById(R.id.type_wash);
        RadioButton mrTab = (RadioButton) findViewById(R.id.type_mei_rong);
        RadioButton byTab = (RadioButton) findViewById(R.id.type_bao_yang);
        // Each tab is removed when the shop has no services of that kind; e.g. a shop with only
        // wash services keeps one button, so the whole tab panel is hidden below.
        if (shopEntity.getServices() == null || shopEntity.getServices().size() == 0) {
            tabGroup.removeView(washTab);
        }
        if (shopEntity.getMrservices() == null || shopEntity.getMrservices().size() == 0) {
            tabGroup.removeView(mrTab);
        }
        if (shopEntity.getByservices() == null || shopEntity.getByservices().size() == 0) {
            tabGroup.removeView(byTab);
        }
        tabGroup.refreshBackgrounds();
        findViewById(R.id.tab_group_panel).setVisibility(tabGroup.getChildCount() > 1 ? View.VISIBLE : View.GONE);
        ((RadioGroup) findViewById(R.id.tab_group)).setOnCheckedChangeListener(new TabCheckedListener(this));
    }

    /**
     * Reuses the fragment tagged newTab or creates one, hides every fragment, then shows the
     * target. Slide direction follows the tab order wash, mei rong, bao yang: moving to bao yang
     * always enters from the right, to a wash tab always from the left, and to mei rong from the
     * right only when coming from a wash tab. E.g. going from type_bao_yang to type_mei_rong
     * enters from the left.
     */
    void showTab(String newTab) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(newTab);
        if (currentTab != null) {
            switch (newTab) {
                case "type_bao_yang":
                    transaction.setCustomAnimations(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit);
                    break;
                case "type_mei_rong":
                    if ("type_pu_wash".equals(currentTab) || "type_sperm_wash".equals(currentTab)) {
                        transaction.setCustomAnimations(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit);
                    } else {
                        transaction.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_right_exit);
                    }
                    break;
                default:
                    transaction.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_right_exit);
                    break;
            }
        }
        if (fragmentManager.getFragments() != null) {
            for (int i = 0; i < fragmentManager.getFragments().size(); i++) {
                Fragment fm = fragmentManager.getFragments().get(i);
                // The target is hidden here as well; the show added later in the same transaction
                // makes it visible again.
                transaction.hide(fm);
            }
        }
        if (fragment != null) {
            transaction.show(fragment);
        } else {
            fragment = BusinessServicesFragment.newInstance(shopEntity, newTab);
            transaction.add(android.support.design.R.id.contentPanel, fragment, newTab);
        }
        // No commit happens while finishing, and currentTab moves only when a commit is made.
        if (!isFinishing()) {
            transaction.commit();
            currentTab = newTab;
        }
    }

    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int i, int scrollY, int i2, int i3) {
        // Fraction of the header scrolled past, capped at 1; e.g. imageHeight 600 with scrollY 300
        // gives 0.5, and scrollY 900 gives 1.
        float alpha = Math.min(1.0f, (float) scrollY / imageHeight);

        titleBar.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, whiteColor));
        if (systemBarManager != null) {
            systemBarManager.setTintColor(ScrollUtils.getColorWithAlpha(alpha, primaryDarkColor));
        }

        // Past 0.7 the bar is mostly white, so dark back and green collect icons are used. The
        // title's alpha is then either 0 or above 0.7, which is the threshold refreshCollectButton
        // tests.
        if (alpha > 0.7) {
            titleView.setAlpha(alpha);
            titleView.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            backButton.setImageDrawable(backIcon);
            collectButton.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            collectButton.setCompoundDrawablePadding(DensityUtils.dp(5.0F));
            if (collected) {
                collectButton.setText("已收藏");
                collectButton.setCompoundDrawablesWithIntrinsicBounds(collectGreenIcon, null, null, null);
            } else {
                collectButton.setText("收藏");
                collectButton.setCompoundDrawablesWithIntrinsicBounds(uncollectGreenIcon, null, null, null);
            }
        } else {
            // Only alpha is reset here, not visibility, and refreshCollectButton reads this alpha
            // to choose white or green styling.
            titleView.setAlpha(0.0f);
            divider.setVisibility(View.GONE);
            backButton.setImageDrawable(backWhiteIcon);
            collectButton.setTextColor(ContextCompat.getColor(this, R.color.white));
            collectButton.setCompoundDrawablePadding(DensityUtils.dp(5.0F));
            if (collected) {
                collectButton.setText("已收藏");
                collectButton.setCompoundDrawablesWithIntrinsicBounds(collectIcon, null, null, null);
            } else {
                collectButton.setText("收藏");
                collectButton.setCompoundDrawablesWithIntrinsicBounds(uncollectIcon, null, null, null);
            }
        }
    }

    /**
     * Looks up the current shop id in the user's collected shops and caches the answer in
     * collected.
     */
    private boolean checkCollected() {
        collected = XMDDContext.getInstance().getUserInfo().hasCollectShop(shopEntity.getShopid());
        return collected;
    }

    /**
     * Picks one of four styles from collected state and whether the title is showing, i.e. its
     * alpha is at least 0.7.
     */
    final void refreshCollectButton() {
        if (checkCollected()) {
            if (titleView.getAlpha() >= 0.7f) {
                collectButton.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                collectButton.setText("已收藏");
                collectButton.setCompoundDrawablesWithIntrinsicBounds(collectGreenIcon, null, null, null);
            } else {
                collectButton.setTextColor(ContextCompat.getColor(this, R.color.white));
                collectButton.setText("已收藏");
                collectButton.setCompoundDrawablesWithIntrinsicBounds(collectIcon, null, null, null);
            }
        } else {
            if (titleView.getAlpha() >= 0.7f) {
                collectButton.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                collectButton.setText("收藏");
                collectButton.setCompoundDrawablesWithIntrinsicBounds(uncollectGreenIcon, null, null, null);
            } else {
                collectButton.setTextColor(ContextCompat.getColor(this, R.color.white));
                collectButton.setText("收藏");
                collectButton.setCompoundDrawablesWithIntrinsicBounds(uncollectIcon, null, null, null);
            }
        }
        collectButton.setCompoundDrawablePadding(DensityUtils.dp(5.0F));
    }

    final void sendCollectUpdate() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(
                "action_collect_update"));
    }

    @Override
    public void onBannerClick(BannerItem item) {
        // Tapping a picture in the full-image dialog closes it, since loadingDialog holds that
        // dialog.
        loadingDialog.dismiss();
    }

    /**
     * Shows loading first; the callbacks receive the outcome of the InsuranceApi call.
     */
    final void loginWith(String phone) {
        showLoading();
        InsuranceApi.login(BusinessDetailsActivity.this, phone, new LoginCallback(this, phone));
    }

    final void registerWith(String phone) {
        showLoading();
        InsuranceApi.register(BusinessDetailsActivity.this, phone, new RegisterCallback(this));
    }

    /**
     * Stores the service for startOrder, then stops at the first unmet condition. A user who is
     * not logged in is sent to login. With no selected car and car-info status 1000 it only waits.
     * With status 3000 it first calls initUserCar and then waits. Otherwise it asks the user to
     * add a car or to fill in a missing make or model. With a complete car it starts the order.
     */
    public void onServiceSelected(ServiceEntity service) {
        serviceEntity = service;
        if (!XMDDContext.getInstance().getUserInfo().isLogin()) {
            Navigator.startLogin(BusinessDetailsActivity.this);
        } else {
            selectedCar = XMDDContext.getInstance().getUserInfo().getSelectPayCar();
            if (selectedCar == null && XMDDContext.getInstance().getUserInfo().getCarInfoStatus() == 1000) {
                waitingForCar = true;
                showLoading();
            } else if (selectedCar == null && XMDDContext.getInstance().getUserInfo().getCarInfoStatus() == 3000) {
                XMDDApplication.getInstance().initUserCar();
                waitingForCar = true;
                showLoading();
            } else if (selectedCar == null) {
                new AlertDialog.Builder(BusinessDetailsActivity.this, R.style.XMDD_AlertDialog_Theme_Orange)
                        .setIcon(R.drawable.alert_tips_icon).setTitle(R.string.tips)
                        .setMessage("您尚未添加爱车，请先添加")
                        .setPositiveButton("前往添加", new AddCarListener(this))
                        .setNegativeButton("取消", null).show();
            } else if (StringUtils.isEmpty(selectedCar.getMake())
                    || StringUtils.isEmpty(selectedCar.getModel())) {
                new AlertDialog.Builder(BusinessDetailsActivity.this, R.style.XMDD_AlertDialog_Theme_Orange)
                        .setIcon(R.drawable.alert_tips_icon).setTitle(R.string.tips)
                        .setMessage("您的爱车信息不完善，请先完善")
                        .setPositiveButton("前往完善", new CompleteCarInfoListener(this))
                        .setNegativeButton("取消", null).show();
            } else {
                startOrder();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Continues to the order only for request 1010 when the result carries a true "data" extra
        // and a shop is loaded.
        if (requestCode == 1010 && data != null && data.getBooleanExtra("data", false)) {
            if (shopEntity != null)
                startOrder();
        }
    }

    final void startOrder() {
        Navigator.startOrder(BusinessDetailsActivity.this, shopEntity, serviceEntity);
    }

    final void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * One StyledDialog is created lazily and reused; each call replaces its content with a freshly
     * built banner.
     */
    final void showFullImage() {
        if (loadingDialog == null) {
            loadingDialog = new StyledDialog(this, R.style.BaseDialog);
        }
        buildFullImageDialog();
    }

    private void buildFullImageDialog() {
        View view = View.inflate(this, R.layout.pop_banner_full_image, null);
        DecentBanner decentBanner = (DecentBanner) view.findViewById(R.id.full_image_viewpager);
        view.findViewById(R.id.pop_productc_out_full_image_rl).setOnClickListener(new FullImageCloseListener(this));
        // One zoomable BannerView per shop picture, loading the full URL with a thumbnail first;
        // tapping any of them calls onBannerClick.
        List<BannerItem> items = new ArrayList<>(shopEntity.getPics().size());
        for (String pic : shopEntity.getPics()) {
            BannerView bannerView = new BannerView(BusinessDetailsActivity.this);
            bannerView.setImageUrl(ImageUrls.getFullUrl(pic)).setThumbnailUrl(ImageUrls.toThumbnailUrl(pic))
                    .setZoomEnabled(true).setScaleType(BannerItem.ScaleType.CenterInside)
                    .setOnBannerClickListener(BusinessDetailsActivity.this);
            items.add(bannerView);
        }
        decentBanner.setItems(items);
        loadingDialog.setContentView(view);
        loadingDialog.show();
    }

}
