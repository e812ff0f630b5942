/*
 * Hosts the car valuation home screen: a tab pager with one page per saved car, an optional
 * add-car page, a city selector and a banner. onCreate reads the requested start page, restores
 * the saved location, builds the pager and registers a local broadcast receiver that rebuilds the
 * pager when the car list changes. The submit button forwards to the current page's fragment,
 * which CarPagerAdapter tracks by position. Results from city selection, login and page-edit
 * screens update the location or rebuild the pager.
 */
package com.lorlenor.o2o.android.ui.home.valuation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.api.XmddHttpCallback;
import com.lorlenor.o2o.android.entity.CarDetailEntity;
import com.lorlenor.o2o.android.httprsp.NewXmddApiHttpRsp;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.city.SelectProvinceActivity;
import com.lorlenor.o2o.android.ui.common.AppConfig;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.astuetz.PagerSlidingTabStrip;
import com.lorlenor.o2o.android.ui.widget.decentbanner.BannerItem;
import com.lorlenor.o2o.android.ui.widget.decentbanner.DecentBanner;
import com.lorlenor.o2o.android.util.IntentUtils;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 估值主页
 */
public class ValuationHomeActivity extends BaseActivity implements BannerItem.OnBannerClickListener {

    LoadingEmptyLayout loadingLayout;
    DecentBanner banner;

    ViewPager viewPager;
    CarPagerAdapter adapter;
    private PagerSlidingTabStrip tabStrip;

    /**
     * Rebuilds the pager whenever the car-update broadcast arrives; it is registered in onCreate
     * and unregistered in onDestroy.
     */
    private BroadcastReceiver carUpdateReceiver;

    /**
     * Page to open; -1 means none was requested, and setupPager then falls back to the user's
     * default car.
     */
    private int pageIndex = -1;
    private View bottomLayout;

    private LocalBroadcastManager broadcastManager;

    int provinceId = -1, cityId = -1;
    String provinceName, cityName;
    TextView cityText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setupPager so a requested page index is used instead of the default car
        // index.
        readIntentExtras();
        setContentView(R.layout.activity_valuation_home);
        initTopBar();
        loadSavedLocation();
        initViews();
        // Needs bottomLayout, viewPager and tabStrip, which initViews finds first.
        setupPager();

        loadArea();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lorlenor.o2o.android.xmdd.ACTION_CAR_UPDATE");
        carUpdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setupPager();
            }
        };
        broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.registerReceiver(carUpdateReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        broadcastManager.unregisterReceiver(carUpdateReceiver);
    }

    private void readIntentExtras() {
        pageIndex = getIntent().getIntExtra("extra_page_number", -1);
    }

    @SuppressWarnings("ConstantConditions")
    private void initTopBar() {
        ((TextView) findViewById(R.id.top_title)).setText("爱车估值");
        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.top_ll).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.top_other)).setText("估值记录");
        // The whole right-hand area of the bar opens the history screen.
        findViewById(R.id.top_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ValuationHomeActivity.this, ValuationHistoryActivity.class));
            }
        });
    }

    private void loadSavedLocation() {
        cityText = (TextView) findViewById(R.id.val_city);
        cityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ValuationHomeActivity.this, SelectProvinceActivity.class);
                intent.putExtra("hasArea", false);
                // Request code 1000 is matched in onActivityResult to take the chosen province and
                // city.
                startActivityForResult(intent, 1000);
            }
        });
        provinceId = AppConfig.getInstance().getInt("home_loc_p_id", -1);
        provinceName = AppConfig.getInstance().getString("home_loc_p");
        cityId = AppConfig.getInstance().getInt("home_loc_c_id", -1);
        cityName = AppConfig.getInstance().getString("home_loc_c");
        // Shows the saved location only when a city id and both names are present; the province id
        // is not part of the check.
        if (!(cityId == -1 || StringUtils.isEmpty(provinceName) || StringUtils.isEmpty(cityName))) {
            showLocation(true);
        } else {
            showLocation(false);
        }
    }

    private void showLocation(boolean loaded) {
        if (loaded) {
            cityText.setText(String.format("%s/%s", provinceName, cityName));
        } else {
            cityText.setText("定位失败，请选择！");
        }
    }

    private void initViews() {
        loadingLayout = (LoadingEmptyLayout) findViewById(R.id.loading_empty_layout);
        banner = (DecentBanner) findViewById(R.id.val_slider);
        viewPager = (ViewPager) findViewById(R.id.pager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        bottomLayout = findViewById(R.id.bottom_layout);

        tabStrip.setShouldExpand(true);

        findViewById(R.id.val_submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment comes from the map filled in instantiateItem under the current position.
                ValuationBaseCarFragment fragment = adapter.getFragmentAt(viewPager.getCurrentItem());
                fragment.evaluate();
            }
        });
    }

    final void setupPager() {
        if (XMDDContext.getInstance().getUserInfo().isLogin()) {
            // Logged-in users get the add-car page only while they have fewer than 5 cars: 3 cars
            // give 4 pages with the last one for adding, 5 cars give exactly 5 car pages.
            boolean hasAddPage = XMDDContext.getInstance().getUserInfo().getmMyCar().size() < 5;
            adapter = new CarPagerAdapter(getSupportFragmentManager(), XMDDContext.getInstance().getUserInfo().getmMyCar(), hasAddPage);
            // The bottom bar with the submit button is hidden when there are no cars, since the
            // only page is then the add page.
            bottomLayout.setVisibility(XMDDContext.getInstance().getUserInfo().getmMyCar().size() == 0 ? View.GONE : View.VISIBLE);
        } else {
            // Logged-out users see a single add-car page and no submit bar.
            adapter = new CarPagerAdapter(getSupportFragmentManager(), null, true);
            bottomLayout.setVisibility(View.GONE);
        }
        // Once pageIndex is set it is kept, so later rebuilds from the broadcast stay on that page
        // unless code 1009 updates it.
        if (pageIndex == -1) {
            pageIndex = XMDDContext.getInstance().getUserInfo().getDefaultCarIndex();
        }
        // A fresh adapter is created on every call, so the fragment map of the previous adapter is
        // dropped along with it.
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(pageIndex, false);
        tabStrip.setViewPager(viewPager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 1000:
                    // Updates only the fields and the label; the chosen location is not written
                    // back to AppConfig here.
                    provinceId = data.getIntExtra("provinceId", -1);
                    provinceName = data.getStringExtra("province");
                    cityId = data.getIntExtra("cityId", -1);
                    cityName = data.getStringExtra("city");
                    showLocation(true);
                    break;
                case 1001:
                    boolean isLoginSuccess = data.getBooleanExtra("login_is_success", false);
                    if (isLoginSuccess) {
                        Navigator.afterLogin(ValuationHomeActivity.this);
                    }
                    break;
                case 1009:
                    if (data.getBooleanExtra("data", false)) {
                        // Keeps the current tab before rebuilding, so the rebuilt pager reopens on
                        // the same page.
                        pageIndex = viewPager.getCurrentItem();
                        setupPager();
                    }
                    break;
            }
        }
    }

    private void loadArea() {
        // Asks for banner type 12 for the saved province, city and area; either outcome only makes
        // the banner clickable, and the response body is not read here.
        InsuranceApi.getBannerList(this, 12, AppConfig.getInstance().getString("home_loc_p"),
                AppConfig.getInstance().getString("home_loc_c"), AppConfig.getInstance().getString("home_loc_a"), new XmddHttpCallback<NewXmddApiHttpRsp>() {

                    @Override
                    public void onError(Exception e, String desc) {
                        banner.setClickable(true);
                        banner.setOnBannerClickListener(ValuationHomeActivity.this);
                    }

                    @Override
                    public void onResponse(NewXmddApiHttpRsp rsp) {
                        banner.setClickable(true);
                        banner.setOnBannerClickListener(ValuationHomeActivity.this);
                    }
                });
    }

    @Override
    public void onBannerClick(BannerItem item) {
        // The event id carries the banner's position as a suffix.
        MobclickAgent.onEvent(this, "rp601-5_" + item.getPosition());
        IntentUtils.openLink(this, item.getLink());
    }

    public static class CarPagerAdapter extends FragmentPagerAdapter {

        /**
         * Starts at 1 so that with no car list the adapter shows just the add-car page.
         */
        private int count = 1;
        /**
         * Maps each position to its fragment so the submit button can call evaluate on the visible
         * page.
         */
        private HashMap<Object, ValuationBaseCarFragment> fragments;
        private ArrayList<CarDetailEntity> cars;
        private boolean hasAddPage = true;

        public CarPagerAdapter(FragmentManager fm, ArrayList<CarDetailEntity> cars, boolean hasAddPage) {
            super(fm);
            if (cars != null) {
                // With an add page the count is cars plus one, for example 2 cars give 3; without
                // it the count equals the number of cars.
                if (hasAddPage)
                    count += cars.size();
                else
                    count = cars.size();
            }
            fragments = new HashMap<>();
            this.cars = cars;
            this.hasAddPage = hasAddPage;
        }

        ValuationBaseCarFragment getFragmentAt(int pos) {
            return fragments.get(pos);
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Fragment getItem(int position) {
            ValuationBaseCarFragment fragment;
            // The last position is the add-car page only when hasAddPage is set; every other
            // position shows the car at that index.
            if (hasAddPage && count - 1 == position) {
                fragment = new ValuationEmptyFragment();
            } else {//爱车估值
                fragment = ValuationCarFragment.newInstance(cars.get(position));
            }
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter may return a fragment already held by the FragmentManager
            // without calling getItem, so the map is refreshed here to keep it matching the shown
            // pages.
            Object item = super.instantiateItem(container, position);
            fragments.put(position, (ValuationBaseCarFragment) item);
            return item;
        }

        @Override
        public long getItemId(int position) {
            // Returns the car id, or -1 for the add page; FragmentPagerAdapter tags fragments by
            // this id, so a fragment stays tied to its car when the list is rebuilt.
            return hasAddPage ? (count - 1 == position ? -1 : cars.get(position).getCarid()) : cars.get(position).getCarid();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (hasAddPage) {
                // Tabs show each car's licence number; the add page, or the only page when there
                // are no cars, is labelled "添加爱车".
                return cars != null && position != count - 1 ? cars.get(position).getLicencenumber() : "添加爱车";
            } else {
                return cars == null ? "添加爱车" : cars.get(position).getLicencenumber();
            }
        }
    }
}
