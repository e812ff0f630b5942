/*
 * Shows one shop's detail screen. It has an image header, a service list that collapses to two
 * entries, a rates section and a title bar that fades in as the page scrolls. onCreate restores
 * the shop parcel, binds views and listeners, requests the shop detail and registers a local
 * broadcast receiver, which onDestroy unregisters. The cached collected flag is shared by
 * refreshCollectButton and onScrollChanged; both pick the collect label, colour and icon from it
 * and from the title alpha. Picking a service runs login and car checks before opening booking,
 * and results for requests 1010 and 1018 come back through onActivityResult.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenor.o2o.android.XMDDApplication;
import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.api.ShopApi;
import com.lorlenor.o2o.android.util.DensityUtils;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.util.ImageUrls;
import com.lorlenor.o2o.android.entity.CarDetailEntity;
import com.lorlenor.o2o.android.entity.ServiceEntity;
import com.lorlenor.o2o.android.entity.ShopEntity;
import com.lorlenor.o2o.android.httprsp.ShopRatesGetRsp;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.base.BaseBusinessDetailTopView;
import com.lorlenor.o2o.android.ui.base.BaseBusinessRateBottomView;
import com.lorlenor.o2o.android.ui.base.BaseListView;
import com.lorlenor.o2o.android.ui.common.BookingNavigator;
import com.lorlenor.o2o.android.ui.user.BackClickListener;
import com.lorlenor.o2o.android.ui.widget.observablescrollview.ObservableScrollView;
import com.lorlenor.o2o.android.ui.widget.observablescrollview.ObservableScrollViewCallbacks;
import com.lorlenor.o2o.android.ui.widget.observablescrollview.ScrollState;
import com.lorlenor.o2o.android.ui.widget.observablescrollview.ScrollUtils;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.lorlenor.o2o.android.xmdd.R;

import java.util.List;

/**
 * Acts as its own scroll callback, to fade the title bar, and as the click listener for every
 * slide in the full-screen image dialog.
 */
public class BusinessDetailsActivity extends BaseActivity implements ObservableScrollViewCallbacks, BaseSliderView.OnSliderClickListener {
    public static final String TAG = BusinessDetailsActivity.class.getSimpleName();


    BaseBusinessDetailTopView topView = null;
    BaseBusinessRateBottomView rateBottomView = null;
    BaseListView serviceListView = null;
    ServiceAdapter serviceAdapter = null;
    /**
     * When true, ServiceAdapter lists every service instead of at most two; updateMoreButton sets
     * it when the shop has two or fewer services.
     */
    boolean showAllServices = false;
    TextView serviceMoreText;
    ShopEntity shop = null;

    /**
     * Remembered by selectService before the login and car checks, so a later openBooking,
     * including the one from onActivityResult for request 1010, books the service the user tapped.
     */
    private ServiceEntity selectedService = null;
    CarDetailEntity selectedCar;
    ShopRatesGetRsp shopRates = null;
    /**
     * Cached result of isCollected; onScrollChanged reads it without querying user info again.
     */
    private boolean collected = false; // Is this store collected.
    /**
     * Set to true by selectService whenever it shows a loading dialog instead of continuing to
     * booking.
     */
    boolean waitingCarInfo = false; // Are we waiting for car info.
    private SystemBarTintManager tintManager;
    private RelativeLayout titleBar;
    private View titleView;
    ObservableScrollView scrollView;
    private View actionDivider;

    private TextView collectText;
    private ImageButton backButton;
    private Dialog fullImageDialog;
    /**
     * Scroll distance in pixels over which the title bar goes from fully transparent to opaque.
     */
    private int parallaxImageHeight;
    private int whiteColor, primaryDarkColor;

    private Drawable backWhiteIcon;
    private Drawable backSelectorIcon;
    private Drawable uncollectIcon;
    private Drawable uncollectIconGreen;
    private Drawable collectIcon;
    private Drawable collectIconGreen;

    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before bindViews, which reads the status bar height from tintManager on KitKat
        // and later.
        initStatusBar();
        setContentView(R.layout.activity_wash_details);

        // shop must be set before the next lines, because fetchShopDetail(shop.getShopid())
        // dereferences it; a launch with no parcel under TAG fails here.
        restoreShop(savedInstanceState);
        bindViews();
        bindListeners();
        fetchShopDetail(shop.getShopid());
        // Fills the header from the parcelled shop at once, while the detail request is still in
        // flight.
        topView.updateUI(shop);

        // Register local broadcast to observe collect, car and comment updates
        IntentFilter localFilter = new IntentFilter();
        localFilter.addAction("com.lorlenor.o2o.android.xmdd.ACTION_COLLECT_UPDATE");
        localFilter.addAction("com.lorlenor.o2o.android.xmdd.ACTION_CAR_UPDATE");
        localFilter.addAction("com.lorlenor.o2o.android.xmdd.ACTION_UPDATE_COMMENT");
        receiver = new ActionReceiver(this);
        broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.registerReceiver(receiver, localFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The collected state is read again from user info on every resume, so a change made on
        // another screen shows here.
        refreshCollectButton();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the window goes away, then undoes the registration made in
        // onCreate so the receiver no longer holds this activity.
        hideFullImageDialog();
        fullImageDialog = null;
        broadcastManager.unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under TAG, the same key that restoreShop reads from both the intent extras and
        // the saved state.
        outState.putParcelable(TAG, shop);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1018 returning a true "data" extra reloads the shop detail. Request 1010
        // returning true resumes booking with the service chosen earlier.
        if (requestCode == 1018 && data != null) {
            boolean bData = data.getBooleanExtra("data", false);
            if (bData && shop != null) {
                fetchShopDetail(shop.getShopid());
            }
        }
        if (requestCode == 1010 && data != null) {
            boolean bData = data.getBooleanExtra("data", false);
            if (bData && shop != null) {
                openBooking();
            }
        }
    }

    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(false);
            // A fully transparent tint lets the header image show under the translucent status bar
            // until scrolling tints it.
            tintManager.setStatusBarTintColor(Color.parseColor("#00000000"));
        }
    }

    private void restoreShop(Bundle savedInstanceState) {
        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            shop = arguments.getParcelable(TAG);
        }
        // Saved state is read after the intent extras, so after recreation it overrides the shop
        // passed at launch.
        if (savedInstanceState != null) {
            shop = savedInstanceState.getParcelable(TAG);
        }
    }

    /**
     * Only collapses the "more" control when the list already fits. For example, 2 services hide
     * the text and set showAllServices, while 3 services leave it visible and the adapter shows 2.
     * Null services change nothing.
     */
    void updateMoreButton() {
        if (shop != null && shop.getServices() != null) {
            if (shop.getServices().size() <= 2) {
                showAllServices = true;
                serviceMoreText.setVisibility(View.GONE);
            }
        }
    }

    private void bindViews() {
        parallaxImageHeight = getResources().getDimensionPixelSize(R.dimen.parallax_image_height);

        whiteColor = ContextCompat.getColor(this, R.color.white);
        primaryDarkColor = ContextCompat.getColor(this, R.color.colorPrimaryDark);

        backWhiteIcon = ContextCompat.getDrawable(this, R.drawable.ic_top_title_back_white);
        backSelectorIcon = ContextCompat.getDrawable(this, R.drawable.title_bar_back_selector);
        uncollectIcon = ContextCompat.getDrawable(this, R.drawable.ic_wash_shop_title_uncollct);
        uncollectIconGreen = ContextCompat.getDrawable(this, R.drawable.ic_wash_shop_title_uncollct_green);
        collectIcon = ContextCompat.getDrawable(this, R.drawable.ic_wash_shop_title_collct);
        collectIconGreen = ContextCompat.getDrawable(this, R.drawable.ic_wash_shop_title_collct_green);

        collectText = findViewById(R.id.top_right_iv_wash_detail);
        topView = findViewById(R.id.bdt_view);
        serviceListView = findViewById(R.id.servier_listview);
        rateBottomView = findViewById(R.id.detail_shop_rate_buttom);
        serviceMoreText = findViewById(R.id.service_more_tv);
        updateMoreButton();
        serviceAdapter = new ServiceAdapter();

        scrollView = findViewById(R.id.shop_home_detail_sv);
        // The global layout listener gets the scroll view after it has been measured and laid out.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));

        titleBar = findViewById(R.id.top_title_bar_wash_detail);
        titleBar.setClickable(true);
        backButton = findViewById(R.id.top_back_wash_detail);
        titleView = findViewById(R.id.top_title);

        actionDivider = findViewById(R.id.action_divider);

        // Moves the title bar down by the status bar height, so it is not drawn under the
        // translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) titleBar.getLayoutParams();
            lp.setMargins(0, tintManager.getConfig().getStatusBarHeight(), 0, 0);
            titleBar.setLayoutParams(lp);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        Log.d(TAG, "onScrollChanged: scroll " + scrollY);

        // Alpha is scroll progress through the header, capped at 1. With parallaxImageHeight 300
        // and scrollY 150, alpha is 0.5; at scrollY 600 it stays at 1.
        float alpha = Math.min(1, (float) scrollY / parallaxImageHeight);
        titleBar.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, whiteColor));
        if (tintManager != null) {
            tintManager.setTintColor(ScrollUtils.getColorWithAlpha(alpha, primaryDarkColor));
        }

        // Past 0.7 the bar is mostly white, so the icons switch to green ones. Below that,
        // titleView alpha is forced to 0. Because of this, refreshCollectButton's
        // titleView.getAlpha() >= .7f test gives the same choice as this branch.
        if (alpha > 0.7) {
            titleView.setAlpha(alpha);
            titleView.setVisibility(View.VISIBLE);
            actionDivider.setVisibility(View.VISIBLE);
            backButton.setImageDrawable(backSelectorIcon);
            collectText.setTextColor(ContextCompat.getColor(this, R.color.common_green));
            collectText.setCompoundDrawablePadding(DensityUtils.dp(5.0F));
            if (collected) {
                collectText.setText("已收藏");
                collectText.setCompoundDrawablesWithIntrinsicBounds(collectIconGreen, null, null, null);
            } else {
                collectText.setText("收藏");
                collectText.setCompoundDrawablesWithIntrinsicBounds(uncollectIconGreen, null, null, null);
            }
        } else {
            titleView.setAlpha(0);
            actionDivider.setVisibility(View.GONE);
            backButton.setImageDrawable(backWhiteIcon);
            collectText.setTextColor(ContextCompat.getColor(this, R.color.white));
            collectText.setCompoundDrawablePadding(DensityUtils.dp(5.0F));
            if (collected) {
                collectText.setText("已收藏");
                collectText.setCompoundDrawablesWithIntrinsicBounds(collectIcon, null, null, null);
            } else {
                collectText.setText("收藏");
                collectText.setCompoundDrawablesWithIntrinsicBounds(uncollectIcon, null, null, null);
            }
        }
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    /**
     * Runs after bindViews; every view used here must already be found.
     */
    private void bindListeners() {
        backButton.setOnClickListener(new BackClickListener(this));
        collectText.setOnClickListener(new CollectClickListener(this));
        topView.setImageListener(new ImageClickListener(this));
        topView.setNavListener(new NavClickListener(this));
        topView.setCallListener(new CallClickListener(this));
        serviceMoreText.setOnClickListener(new MoreServicesListener(this));
        rateBottomView.setListener(new RateClickListener(this));
        scrollView.setScrollViewCallbacks(this);
    }

    /**
     * Also updates the cached collected field as a side effect; it needs a non-null shop and user
     * info.
     */
    private boolean isCollected() {
        collected = XMDDContext.getInstance().getUserInfo().hasCollectShop(shop.getShopid());
        return collected;
    }

    /**
     * Sets the same four label, colour and icon combinations as onScrollChanged. It uses the
     * title's current alpha, so the button matches the bar's scrolled state after a change in
     * collection status.
     */
    final void refreshCollectButton() {
        if (isCollected()) {
            if (titleView.getAlpha() >= .7f) {
                collectText.setTextColor(ContextCompat.getColor(this, R.color.common_green));
                collectText.setText("已收藏");
                collectText.setCompoundDrawablesWithIntrinsicBounds(collectIconGreen, null, null, null);
            } else {
                collectText.setTextColor(ContextCompat.getColor(this, R.color.white));
                collectText.setText("已收藏");
                collectText.setCompoundDrawablesWithIntrinsicBounds(collectIcon, null, null, null);
            }
        } else {
            if (titleView.getAlpha() >= .7f) {
                collectText.setTextColor(ContextCompat.getColor(this, R.color.common_green));
                collectText.setText("收藏");
                collectText.setCompoundDrawablesWithIntrinsicBounds(uncollectIconGreen, null, null, null);
            } else {
                collectText.setTextColor(ContextCompat.getColor(this, R.color.white));
                collectText.setText("收藏");
                collectText.setCompoundDrawablesWithIntrinsicBounds(uncollectIcon, null, null, null);
            }
        }
        collectText.setCompoundDrawablePadding(DensityUtils.dp(5.0F));
    }

    final void fetchShopDetail(String shopId) {
        // The shop id is sent as is; the reply is handled by ShopDetailCallback, which holds this
        // activity.
        ShopApi.getShopDetail(this, shopId, 1, new ShopDetailCallback(this));
    }

    /**
     * Backs the service list from shop.getServices() directly; it has no list of its own.
     */
    class ServiceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The starting value is always overwritten. The result is 0 for null or empty
            // services, every service when showAllServices is set, and otherwise min(size, 2). For
            // example, 5 services collapsed give 2 rows.
            int retCount = 2;
            if (shop != null && shop.getServices() != null && shop.getServices().size() != 0) {
                if (showAllServices) {
                    retCount = shop.getServices().size();
                } else {
                    if (shop.getServices().size() <= 2) {
                        retCount = shop.getServices().size();
                    } else {
                        retCount = 2;
                    }
                }
            } else {
                retCount = 0;
            }
            return retCount;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the entity; callers look up the service from shop
            // by index.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ServiceViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wash_service, parent, false);
                holder = new ServiceViewHolder();

                holder.nameText = convertView.findViewById(R.id.item_servic_name);
                holder.tagText = convertView.findViewById(R.id.item_service_tag);
                holder.tagNumberText = convertView.findViewById(R.id.item_service_tag_number);
                holder.detailText = convertView.findViewById(R.id.item_service_detail);
                holder.oldPriceText = convertView.findViewById(R.id.item_service_old_price);
                // ORs the strike-through flag into the existing paint flags, so the original price
                // is drawn crossed out. It is set once, when the row is inflated, and recycled
                // rows keep it.
                holder.oldPriceText.getPaint().setFlags(holder.oldPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.priceText = convertView.findViewById(R.id.item_service_price);
                holder.payButton = convertView.findViewById(R.id.item_service_pay);
                holder.divider = convertView.findViewById(R.id.item_wash_sp_view);
                convertView.setTag(holder);
            } else {
                holder = (ServiceViewHolder) convertView.getTag();
            }
            // The divider is hidden only for the last index of the full service list, compared
            // against the list size and not against getCount().
            if ((shop.getServices().size() - 1) == position) {
                holder.divider.setVisibility(View.INVISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            ServiceEntity entity = shop.getServices().get(position);
            String sName = entity.getName();
            holder.nameText.setText(sName);

            holder.detailText.setText(entity.getDescription());
            holder.oldPriceText.setText(getString(R.string.pay_price, StringUtils.formatPrice(entity.getOrigprice())));

            holder.priceText.setText(getString(R.string.pay_price, StringUtils.formatPrice(entity.getContractprice())));

            holder.tagText.setVisibility(View.GONE);
            holder.tagNumberText.setVisibility(View.GONE);
            // The row position is stored on the pay button so its click can find which service was
            // tapped.
            holder.payButton.setTag(position);
            // A shop whose isvacation is 1 gets every pay button disabled.
            if (shop.getIsvacation() == 1) {
                holder.payButton.setEnabled(false);
            } else {
                holder.payButton.setEnabled(true);
            }
            // A new listener is attached on each bind, so a recycled row never keeps a listener
            // from its earlier position.
            holder.payButton.setOnClickListener(new OrderClickListener(this));
            return convertView;
        }
    }

    /**
     * Checks run in order: login, then car status 1000 (wait), then 3000 (reload cars and wait),
     * then no car (offer to add one), then missing make or model (offer to complete it), then
     * booking. Each blocking branch returns before openBooking.
     */
    void selectService(int position) {
        selectedService = shop.getServices().get(position);
        if (!XMDDContext.getInstance().getUserInfo().isLogin()) {
            // selectedService is already set, so a later return through onActivityResult can still
            // book it.
            BookingNavigator.gotoLogin(this);
        } else {
            selectedCar = XMDDContext.getInstance().getUserInfo().getSelectPayCar();
            if (selectedCar == null && XMDDContext.getInstance().getUserInfo().getCarInfoStatus() == 1000) {
                // car info not available yet, wait for it
                waitingCarInfo = true;
                showLoadingDialog();
                return;
            } else if (selectedCar == null && XMDDContext.getInstance().getUserInfo().getCarInfoStatus() == 3000) {
                // reload car info and wait for it
                XMDDApplication.getInstance().initUserCar();
                waitingCarInfo = true;
                showLoadingDialog();
                return;
            } else if (selectedCar == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("温馨提示");
                builder.setMessage("您尚未添加爱车，请先添加");
                builder.setPositiveButton("前往添加", new AddCarClickListener(this));
                builder.setNegativeButton("取消", new CancelAddCarListener(this));
                builder.show();
                return;
            } else if (StringUtils.isEmpty(selectedCar.getMake()) || StringUtils.isEmpty(selectedCar.getModel())) {
                // 爱车信息不完善，提示先完善
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("温馨提示");
                builder.setMessage("您的爱车信息不完善，请先完善");
                builder.setPositiveButton("前往完善", new CompleteCarInfoListener(this));
                builder.setNegativeButton("取消", new CancelCompleteCarListener(this));
                builder.show();
                return;
            } else {
                openBooking();
            }
        }
    }

    final void openBooking() {
        // Uses whatever selectedService holds, so it relies on selectService having run first.
        BookingNavigator.gotoBooking(this, shop, selectedService);
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Any slide click closes the dialog. Slides are only created in populateFullImages, after
        // fullImageDialog exists.
        fullImageDialog.dismiss();
    }

    final void collectShop(String shopId) {
        // A loading dialog covers the request; the callback gets shopId along with this activity.
        showLoadingDialog();
        ShopApi.collectShop(this, shopId, new CollectShopCallback(this, shopId));
    }

    final void cancelCollect(String shopId) {
        showLoadingDialog();
        ShopApi.uncollectShop(this, shopId, new UncollectShopCallback(this));
    }

    final void hideFullImageDialog() {
        if (null != fullImageDialog) {
            fullImageDialog.dismiss();
        }
    }

    final void showFullImageDialog() {
        // The dialog is created once and reused. Each call inflates a fresh layout and replaces
        // the content view, so slides never pile up across openings.
        if (fullImageDialog == null) {
            fullImageDialog = new Dialog(this, R.style.FullScreenDialog);
        }
        populateFullImages();
    }

    private void populateFullImages() {
        final View view = View.inflate(this, R.layout.pop_productdetail_full_image, null);
        SliderLayout fullImageViewPager = view.findViewById(R.id.full_image_viewpager);
        view.findViewById(R.id.pop_productc_out_full_image_rl).setOnClickListener(new FullImageDismissListener(this));
        // Every picture URL in shop.getPics() becomes one slide. The URL is used as the caption
        // and expanded with ImageUrls.getFullUrl for loading; failed images are hidden.
        List<String> images = shop.getPics();
        for (String url : images) {
            TextSliderView textSliderView = new TextSliderView(this);
            textSliderView
                    .description(url)
                    .image(ImageUrls.getFullUrl(url))
                    .errorDisappear(true)
                    .setScaleType(BaseSliderView.ScaleType.CenterInside)
                    .setOnSliderClickListener(this);

            fullImageViewPager.addSlider(textSliderView);
        }
        fullImageDialog.setContentView(view);
        fullImageDialog.show();
    }

    /**
     * Caches the row's subviews in the row's tag, so getView skips findViewById when a row is
     * recycled.
     */
    public static class ServiceViewHolder {
        public TextView nameText;
        public TextView tagText;
        public TextView tagNumberText;
        public TextView detailText;
        public TextView oldPriceText;
        public TextView priceText;
        public TextView payButton;

        public View divider;
    }
}
