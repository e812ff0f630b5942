/*
 * Shows the rescue home screen with a title bar and record link, the current address from the AMap
 * location SDK, and a list of rescue services from InsuranceApi. onCreate builds the views, starts
 * one battery-saving location fix and requests the service list, choosing the guest or per-user
 * endpoint by login state. renderServices turns the services list into one inflated row per entry.
 * A successful fix is saved to AppConfig, and the call button reads those saved coordinates back
 * to send a rescue request before it shows the hotline dialog. A login result for request 1000
 * reloads the list.
 */
package com.lorlenor.o2o.android.ui.home.rescue;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lorlenor.o2o.android.XMDDApplication;
import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.entity.RescueListEntity;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.AppConfig;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.widget.IconFontCatalog;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.ui.widget.MarqueeView;
import com.lorlenor.o2o.android.util.DensityUtils;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.joanzapata.iconify.IconDrawable;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class RescueHomeActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {
    /**
     * Resolved once in onCreate; every icon in renderServices is tinted with it.
     */
    private int orangeColor;
    LoadingEmptyLayout loadingLayout;
    /**
     * List that renderServices walks; it must be non-null when that method runs, and each row's
     * tag is an index into it.
     */
    ArrayList<RescueListEntity> services;
    private LinearLayout servicesLayout;

    /**
     * Created in initLocation during onCreate and released in onDestroy, which assumes it exists.
     */
    private AMapLocationClient locationClient;
    private MarqueeView locationTextView;

    View.OnClickListener itemClickListener = new RescueDefaultClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rescue_home);
        orangeColor = ContextCompat.getColor(this, R.color.rescue_orange);

        // Views are looked up first: requestLocation writes to locationTextView, and loadServices
        // reads loadingLayout.
        initTopBar();
        initViews();
        initLocation();

        loadServices();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client created in initLocation is stopped first and then destroyed.
        locationClient.stopLocation();
        locationClient.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload happens only for request 1000 with login_is_success set to true; loadServices
        // then switches to the per-user endpoint, whose entries can carry a service count.
        if (requestCode == 1000 && data != null && data.getBooleanExtra("login_is_success", false)) {
            // 重新加载可用的服务
            loadServices();
        }
    }

    private void initTopBar() {
        TextView titleView = (TextView) findViewById(R.id.top_title);
        titleView.setText("专业救援");

        findViewById(R.id.top_back).setOnClickListener(new TopBackClickListener(this));

        // top_ll is made visible and handles the click for the rescue-record entry, while
        // top_other only carries its label.
        View rescueRecord = findViewById(R.id.top_ll);
        rescueRecord.setVisibility(View.VISIBLE);
        TextView rescueRecordText = (TextView) findViewById(R.id.top_other);
        rescueRecordText.setVisibility(View.VISIBLE);
        rescueRecordText.setText("救援记录");

        rescueRecord.setOnClickListener(new TopOtherClickListener(this));
    }

    private void initViews() {
        loadingLayout = (LoadingEmptyLayout) findViewById(R.id.loading_empty_layout);
        // This full-page loading view covers the first load; loadServices uses the HUD once this
        // view is no longer shown.
        loadingLayout.showLoading();

        servicesLayout = (LinearLayout) findViewById(R.id.rescue_services_layout);
        locationTextView = (MarqueeView) findViewById(R.id.rescue_location_tv);
        ImageView refreshLocationIv = (ImageView) findViewById(R.id.rescue_refresh_location_iv);

        Drawable locationIcon = new IconDrawable(this, IconFontCatalog.IconFont.xmd_rescue_location).color(0xffffffff)
                .sizeDp(16);
        Drawable refreshIcon = new IconDrawable(this, IconFontCatalog.IconFont.xmd_rescue_refresh).color(0xffffffff)
                .sizeDp(16);
        locationTextView.setCompoundDrawablesWithIntrinsicBounds(locationIcon, null, null, null);
        refreshLocationIv.setImageDrawable(refreshIcon);

        // The three tiles, the call button and the refresh icon all go to onClick, which switches
        // on the view id.
        findViewById(R.id.layout_rescue_towing).setOnClickListener(this);
        findViewById(R.id.layout_rescue_pump).setOnClickListener(this);
        findViewById(R.id.layout_rescue_change).setOnClickListener(this);
        findViewById(R.id.rescue_call_btn).setOnClickListener(this);
        refreshLocationIv.setOnClickListener(this);

        locationTextView.setText("定位中...");
    }

    /**
     * Rebuilds every row from scratch, so clearing servicesLayout first stops a second call, such
     * as the reload after login, from stacking duplicate rows. The four icons are built once and
     * shared by all rows.
     */
    final void renderServices() {
        servicesLayout.removeAllViews();
        final Drawable arrowIcon = new IconDrawable(this, IconFontCatalog.IconFont.xmd_rescue_arrow).color(orangeColor)
                .sizeDp(18);
        final Drawable towingIcon = new IconDrawable(this, IconFontCatalog.IconFont.xmd_rescue_towing).color(orangeColor).sizeDp(18);
        final Drawable pumpIcon = new IconDrawable(this, IconFontCatalog.IconFont.xmd_rescue_pump_electrical).color(orangeColor).sizeDp(18);
        final Drawable changeIcon = new IconDrawable(this, IconFontCatalog.IconFont.xmd_rescue_tire_change).color(orangeColor).sizeDp(18);
        for (int i = 0; i < services.size(); i++) {
            // Inflated without a parent, so the XML root's layout params are dropped, and width
            // and margins are set in code below.
            View item = getLayoutInflater().inflate(R.layout.rescue_home_item, null);
            TextView rescueServiceTextView = (TextView) item.findViewById(R.id.rescue_service_name_tv);
            TextView price = (TextView) item.findViewById(R.id.rescue_price_tv);
            TextView rescueServiceTimes = (TextView) item.findViewById(R.id.rescue_times_tv);
            TextView rescueServiceItemsTv = (TextView) item.findViewById(R.id
                    .rescue_service_items_tv);
            ImageView arrowIv = (ImageView) item.findViewById(R.id.rescue_arrow_iv);
            arrowIv.setImageDrawable(arrowIcon);

            // The amount is formatted by StringUtils.intdoubleTwoStr and inserted into the
            // pay_price template; the description is rendered as HTML.
            price.setText(getString(R.string.pay_price, StringUtils.intdoubleTwoStr(services.get(i).getAmount())));
            rescueServiceItemsTv.setText(Html.fromHtml(services.get(i).getDescription()));
            rescueServiceTextView.setText(services.get(i).getServicename());
            // Types 1, 2 and 3 get the towing, charging and tire-change icon; any other type
            // leaves the name without a left icon.
            switch (services.get(i).getType()) {
                case 1://拖车
                    rescueServiceTextView.setCompoundDrawablesWithIntrinsicBounds(towingIcon,null,null,null);
                    break;
                case 2://充电
                    rescueServiceTextView.setCompoundDrawablesWithIntrinsicBounds(pumpIcon,null,null,null);
                    break;
                case 3://换胎
                    rescueServiceTextView.setCompoundDrawablesWithIntrinsicBounds(changeIcon,null,null,null);
                    break;
            }

            // The count badge appears only for a logged-in user whose count is above zero;
            // otherwise the view keeps its layout visibility.
            if (XMDDContext.getInstance().getUserInfo().isLogin() && services.get(i).getServicecount() > 0) {
                rescueServiceTimes.setVisibility(View.VISIBLE);
                // The spans assume the formatted text has exactly two characters before the count
                // and at least one after it. For a count of 12, length is 2: chars 0-2 get 12dp
                // and the highlight colour, 2-4 (the digits) get 14dp, and 4-5 gets 12dp plus the
                // colour. A template of another shape can push an end past the text and make
                // setSpan throw.
                int length = ("" + services.get(i).getServicecount()).length();
                SpannableString ss = new SpannableString(getString(R.string.rescue_service_times, services.get(i)
                        .getServicecount()));
                ss.setSpan(new AbsoluteSizeSpan(DensityUtils.dp(12)), 0, 2, Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color
                        .user_car_one_key_upload_enable)), 0, 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(DensityUtils.dp(14)), 2, length + 2, Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(DensityUtils.dp(12)), length + 2, length + 3, Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color
                        .user_car_one_key_upload_enable)), length + 2, length + 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                rescueServiceTimes.setText(ss);
            }
            // The row index goes in the tag so the row's click listener can map the view back to
            // its services entry.
            item.setTag(i);
            item.setOnClickListener(new RescueItemClickListener(this));
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.WRAP_CONTENT);
            // A 15dp margin on the left, top and right and none at the bottom, so each row's top
            // margin spaces it from the one above.
            ll.setMargins(DensityUtils.dp(15), DensityUtils.dp(15), DensityUtils.dp(15), 0);
            item.setLayoutParams(ll);
            item.setMinimumHeight(DensityUtils.dp(80));
            servicesLayout.addView(item);
        }
    }

    /**
     * Sets up a single fix in battery-saving mode with this activity as listener. The interval
     * below is 1000*60*10 = 600,000 ms, or ten minutes.
     */
    private void initLocation() {
        // 初始化定位
        locationClient = new AMapLocationClient(XMDDApplication.getInstance());
        // 初始化AMapLocationClientOption对象
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //是否采用单次定位模式
        mLocationOption.setOnceLocation(true);
        // 设置定位模式为低功耗模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置定位监听
        locationClient.setLocationListener(this);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(1000 * 60 * 10);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(mLocationOption);

        // The first fix also goes through the permission check in requestLocation.
        requestLocation();
    }

    /**
     * 124 must equal the request code passed to requestPermissions below; EasyPermissions uses it
     * to call this method again once the permission is granted, provided the permission result is
     * forwarded to it.
     */
    @AfterPermissionGranted(124)
    private void requestLocation() {
        String[] perms = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(this, perms)) {
            if (locationClient != null) {
                // Resets the label, so a refresh shows progress until onLocationChanged replaces
                // it.
                locationTextView.setText("定位中...");
                locationClient.startLocation();
            }
        } else {
            // Do not have permissions, request them now
            ActivityCompat.requestPermissions(this, perms, 124);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rescue_call_btn:
                MobclickAgent.onEvent(this, "rp701-2");
                // A logged-in user also sends a rescue request with the last saved position; the
                // hotline dialog is shown in both cases.
                if (XMDDContext.getInstance().getUserInfo().isLogin()) {
                    callRescue();
                }
                Navigator.showCallDialog(this, "救援电话", "4000-123-456");
                break;
            case R.id.rescue_refresh_location_iv:
                MobclickAgent.onEvent(this, "rp701-6");
                requestLocation();
                break;
        }
    }

    private void callRescue() {
        // Reads the string copies written by onLocationChanged, which keep full double precision;
        // if no fix has succeeded yet, whatever AppConfig already holds for these keys is sent.
        String lo = AppConfig.getInstance().getString("home_loc_longitude_str");
        String lat = AppConfig.getInstance().getString("home_loc_latidue_str");
        String address = AppConfig.getInstance().getString("home_loc_address");
        InsuranceApi.sendRescueRequest(this, -1, lo, lat, address, new RescueCallCallback(this));
    }

    // 加载项目列表数据
    final void loadServices() {
        if (!loadingLayout.isLoadingShown()) {
            showHUD();
        }
        RescueDataCallback callback = new RescueDataCallback(this);
        // Guests get the general list and logged-in users get their own; both requests use the
        // same callback type.
        if (!XMDDContext.getInstance().getUserInfo().isLogin()) {
            InsuranceApi.getRescueServices(this, callback);
        } else {
            InsuranceApi.getUserRescueServices(this, callback);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null location is ignored and the label is left unchanged.
        if (location == null) return;
        // An error code of 0 is the AMap SDK's success value; only then are the coordinates and
        // address saved.
        if (location.getErrorCode() == 0) {
            // Saves the fix time in ms and the province, city and district. Coordinates are saved
            // twice, as floats and as Double.toString strings, and callRescue uses the strings:
            // 30.123456789 stays exact as text but becomes about 30.123457 as a float.
            AppConfig.getInstance().put("home_loc_time", new Date().getTime());
            AppConfig.getInstance().put("home_loc_p", location.getProvince());
            AppConfig.getInstance().put("home_loc_c", location.getCity());
            AppConfig.getInstance().put("home_loc_a", location.getDistrict());
            AppConfig.getInstance().put("home_loc_latidue", (float) location.getLatitude());
            AppConfig.getInstance().put("home_loc_longitude", (float) location.getLongitude());
            AppConfig.getInstance().put("home_loc_latidue_str", Double.toString(location.getLatitude()));
            AppConfig.getInstance().put("home_loc_longitude_str", Double.toString(location.getLongitude()));
            AppConfig.getInstance().put("home_loc_address", location.getAddress());

            locationTextView.setText(location.getAddress());
        } else {
            // On failure the values saved by an earlier fix stay in AppConfig; only the label
            // changes.
            locationTextView.setText("定位失败");
        }
    }

}
