/*
 * Shows nearby shops of one kind on an AMap map, with a swipeable card pager under it, and keeps
 * the two in step through the shared selectedIndex field. onCreate reads the shop type from the
 * saved state or the intent, picks the marker icons and sets up the map. The map is given this
 * activity as its location source, so it calls activate, which starts a single high-accuracy
 * location fix. A successful fix animates the camera. Each finished camera move posts refreshTask
 * with a 200 ms debounce, and updateMarkers and refreshPager both draw whatever shopList currently
 * holds. Marker taps and card buttons lead to shop details, navigation or a phone-number dialog.
 */
package com.lorlenor.o2o.android.ui.home.nearby;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.lorlenor.o2o.android.XMDDApplication;
import com.lorlenor.o2o.android.api.ShopApi;
import com.lorlenor.o2o.android.util.DensityUtils;
import com.lorlenor.o2o.android.utils.log.Logger;
import com.lorlenor.o2o.android.entity.ExtShopEntity;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.MapUtils;
import com.lorlenor.o2o.android.ui.common.PrefsManager;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.user.BackClickListener;
import com.lorlenor.o2o.android.ui.widget.DividerView;
import com.lorlenor.o2o.android.ui.widget.XMDDIcon;
import com.lorlenor.o2o.android.ui.widget.animation.ScalePageTransformer;
import com.lorlenor.o2o.android.xmdd.R;
import com.mikepenz.iconics.IconicsDrawable;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 高德地图附近服务网点页面
 */
public class NearbyServeAMapActivity extends BaseActivity implements AMapLocationListener,
        AMap.OnCameraChangeListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener,
        LocationSource {
    public static final String TAG = NearbyServeAMapActivity.class.getSimpleName();
    /**
     * Read from the "extra_intent_type" extra; 1 and 2 each pick their own marker icons, and any
     * other value, including 0, gets the third pair.
     */
    int shopType; // 附近加油站、汽车服务
    private MapView mapView;
    private LocationSource.OnLocationChangedListener locationListener;
    AMap aMap;
    private AMapLocationClient locationClient;
    ViewPager viewPager;
    private NearbyShopPagerAdapter pagerAdapter;
    private ScalePageTransformer pageTransformer;
    /**
     * Map centre after the last finished camera move, written in onCameraChangeFinish.
     */
    double centerLongitude, centerLatitude;
    double lastLatitude, lastLongitude;
    double shopLongitude, shopLatitude, homeLatitude, homeLongitude;
    ArrayList<ExtShopEntity> shopList = null;
    /**
     * Index into shopList of the highlighted shop, where -1 means none; only the non-reset path of
     * updateMarkers changes it.
     */
    int selectedIndex = -1;
    String cityName = "";
    /**
     * Set to true whenever a marker is tapped.
     */
    boolean markerTapped = false; // 地图是否点击了Marker
    boolean locationPending = false;
    boolean cameraMoving = false;
    /**
     * Zoom used by zoomToLocation and by both camera animations in onLocationChanged.
     */
    private int zoomLevel = 16; // 默认缩放级别
    private int normalIconRes, selectedIconRes; // 普通、选中的附近加油站、汽车服务Icon
    boolean followUser = true;
    /**
     * Posted on the main-thread handler with a delay after each camera move; removeCallbacks keeps
     * at most one pending.
     */
    private Runnable refreshTask = new MapRefreshTask(this);
    /**
     * Every shop marker added by updateMarkers, each tagged with its Integer index into shopList.
     */
    List<Marker> markers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // parseIntent may call finish(), and the isFinishing check then skips all view and map
        // setup.
        parseIntent(savedInstanceState);
        if (!isFinishing()) {
            setContentView(R.layout.activity_nearby_serve_map);
            initTopBar();
            initMapViews();
            mapView = (MapView) findViewById(R.id.map_view);
            if (savedInstanceState != null) {
                Logger.info("MAP", "savedInstanceState: " + savedInstanceState.toString());
            }
            // The MapView must receive onCreate before setupMap calls getMap.
            mapView.onCreate(savedInstanceState);
            setupMap();
        }
    }

    /**
     * The title depends on shopType, the top_ll area is hidden and the back button closes the
     * screen.
     */
    private void initTopBar() {
        String title;
        switch (shopType) {
            case 1:
                title = "";
                break;
            case 2:
                title = "";
                break;
            case 3:
                title = "";
                break;
            default:
                title = "";
                break;
        }
        ((TextView) findViewById(R.id.top_title)).setText(title);
        findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
        findViewById(R.id.top_back).setOnClickListener(new BackClickListener(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that parseIntent, which prefers the saved bundle over the intent, restores the
        // same shop type after recreation.
        outState.putInt("extra_intent_type", shopType);
    }

    /**
     * If the key is missing, getInt returns 0 and the default branches apply; with neither a
     * bundle nor extras, the screen shows a toast and finishes.
     */
    private void parseIntent(Bundle bundle) {
        Bundle extras = bundle != null ? bundle : getIntent().getExtras();
        if (extras != null) {
            shopType = extras.getInt("extra_intent_type");
        } else {
            ToastUtils.show(R.string.get_extra_fail);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null checks matter because onCreate can finish before mapView or the location client
        // exists.
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
        // Rebinds the pager to the current shopList; before any results arrive shopList is null
        // and the pager shows no pages.
        refreshPager();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
        // deactivate destroys the location client and nulls it, so the next activate call builds a
        // fresh one.
        deactivate();
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        locationListener = listener;
        // Only builds and starts a client when none exists, so repeated activate calls do not
        // start parallel clients.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationClient.setLocationListener(this);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setNeedAddress(true);
            // Once-location mode gives one fix per client, so the camera recentres on the user
            // only once per activation.
            option.setOnceLocation(true);
            if (option.isOnceLocationLatest()) {
                option.setOnceLocationLatest(true);
            }
            option.setWifiActiveScan(true);
            option.setMockEnable(false);
            locationClient.setLocationOption(option);
            // Runs only after the client is configured; startLocation checks the location
            // permission first.
            startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        locationListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    /**
     * Request code 126 makes EasyPermissions call this again once the storage permission is
     * granted.
     */
    @AfterPermissionGranted(126)
    private void setupMap() {
        if (EasyPermissions.hasPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            // The aMap null check keeps the listeners and the UI from being set up twice when this
            // runs again after the permission grant.
            if (aMap == null) {
                aMap = mapView.getMap();
                // Makes the map call activate and deactivate on this activity and show the fixes
                // it is given.
                aMap.setLocationSource(this);// 设置定位监听
                aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
                aMap.setOnCameraChangeListener(this);// 设置地图状态更改监听器
                aMap.setOnMapClickListener(this); // 设置地图点击监听器
                aMap.getUiSettings().setZoomControlsEnabled(false);
                aMap.getUiSettings().setMyLocationButtonEnabled(true);
                aMap.setMyLocationEnabled(true);
                aMap.setMyLocationType(2);
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 126);
        }
    }

    /**
     * Two instant moves: zoom first, then centre, so the result is zoomLevel at the given point.
     */
    void zoomToLocation(double latitude, double longitude) {
        aMap.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(latitude, longitude)));
    }

    /**
     * Recentres without changing the current zoom.
     */
    void moveCameraTo(double latitude, double longitude) {
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(latitude, longitude)));
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (locationListener != null && amapLocation != null) {
            // Error code 0 is AMap's success code; any other code takes the fallback branch.
            if (amapLocation.getErrorCode() == 0) {
                Logger.info("MAP", "" + amapLocation.toString());
                //定位成功回调信息，设置相关消息
                locationListener.onLocationChanged(amapLocation);
                LatLng latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                cityName = amapLocation.getCity();
                // LocateCameraCallback receives the fix's LatLng and runs after the zoom animation
                // ends.
                aMap.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel), new LocateCameraCallback(this, latLng));
            } else {
                // Redraws every marker with index 0 in the selected icon, but the reset path
                // leaves the selectedIndex field unchanged.
                updateMarkers(0, true);
                if (shopList != null && shopList.size() > 0) {
                    aMap.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel), new FallbackCameraCallback(this));
                }
                refreshPager();
            }
        } else if (amapLocation != null) {
            String errText = "" + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
            Logger.error(TAG, errText);
        }
    }

    /**
     * Request code 124 reruns this after the location permission is granted; locationClient may be
     * null by then if deactivate ran.
     */
    @AfterPermissionGranted(124)
    private void startLocation() {
        MobclickAgent.onEvent(this, "");
        if (EasyPermissions.hasPermissions(this, "android.permission.ACCESS_FINE_LOCATION")) {
            if (locationClient != null) {
                locationClient.startLocation();
            }
        } else {
            // Do not have permissions, request them now
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 124);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        MobclickAgent.onEvent(this, "");
        Logger.info(TAG, "onMarkerClick: " + marker.toString());
        markerTapped = true;
        // The marker object is the index set in updateMarkers. Selection must be updated before
        // refreshPager so the pager jumps to the new index.
        updateMarkers((Integer) marker.getObject(), false);
        refreshPager();
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
        LatLng latLng = marker.getPosition();
        shopLatitude = latLng.latitude;
        shopLongitude = latLng.longitude;
        // Returning true consumes the tap, so the map's own marker-click handling does not run.
        return true;
    }

    @Override
    public void onMapClick(LatLng latLng) {
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        // Any camera movement is reported as user activity under this activity's class name.
        XMDDApplication.onUserAction(getClass().getSimpleName());
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        Logger.info(TAG, "onCameraChangeFinish " + position.toString());
        centerLongitude = position.target.longitude;
        centerLatitude = position.target.latitude;
        // A burst of camera finishes less than 200 ms apart runs refreshTask once, 200 ms after
        // the last one.
        Handler mainHandler = getWindow().getDecorView().getHandler();
        mainHandler.removeCallbacks(refreshTask);
        mainHandler.postDelayed(refreshTask, 200);
    }

    /**
     * With reset, only markers tagged with an Integer are destroyed, and one marker is added per
     * shop. Example: with 3 shops and selectedIndex 1, markers 0 and 2 get the normal icon and
     * marker 1 the selected icon.
     */
    void updateMarkers(int selectedIndex, boolean reset) {
        if (reset) {
            for (Iterator<Marker> iterator = markers.iterator(); iterator.hasNext(); ) {
                Marker marker = iterator.next();
                Object object = marker.getObject();
                if (object != null && object instanceof Integer) {
                    marker.destroy();
                    iterator.remove();
                }
            }
            if (shopList != null && shopList.size() > 0) {
                int count = shopList.size();
                for (int index = 0; index < count; index++) {
                    ExtShopEntity shop = shopList.get(index);
                    int markerIcon = index == selectedIndex ? selectedIconRes : normalIconRes;
                    Marker marker = aMap.addMarker(new MarkerOptions()
                            .position(new LatLng(shop.getLatitude(), shop.getLongitude()))
                            .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), markerIcon)))
                            .draggable(false)
                            .setFlat(true));//设置marker平贴地图效果
                    // This index is what onMarkerClick and the non-reset path read back from each
                    // marker.
                    marker.setObject(index); //多设置一个索引值，方便后续处理
                    marker.hideInfoWindow();
                    markers.add(marker);
                }
            }
        } else {
            // Without reset, only two icons are swapped, from the old selection back to normal and
            // from the new one to selected; nothing happens if the index is unchanged or shopList
            // is empty.
            if (shopList != null && shopList.size() > 0) {
                if (selectedIndex != this.selectedIndex) {
                    for (Iterator<Marker> iterator = markers.iterator(); iterator.hasNext(); ) {
                        Marker marker = iterator.next();
                        Object object = marker.getObject();
                        if (object != null && object instanceof Integer) {
                            int target = (Integer) object;
                            if (target == this.selectedIndex) {
                                marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), normalIconRes)));
                            }
                            if (target == selectedIndex) {
                                marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), selectedIconRes)));
                            }
                        }
                    }
                    this.selectedIndex = selectedIndex;
                }
            }
        }
    }

    /**
     * Example: shopType 2 gives the 4s icon pair, while 0 or 3 gives the refuel pair.
     */
    private void initMapViews() {
        normalIconRes = shopType == 1 ? R.drawable.ic_amap_marker_stop_g :
                shopType == 2 ? R.drawable.ic_amap_marker_4s_g : R.drawable.ic_amap_marker_refuel_g;
        selectedIconRes = shopType == 1 ? R.drawable.ic_amap_marker_stop_y :
                shopType == 2 ? R.drawable.ic_amap_marker_4s_y : R.drawable.ic_amap_marker_refuel_y;
        mapView = (MapView) findViewById(R.id.map_view);
        pageTransformer = new ScalePageTransformer();
        viewPager = (ViewPager) findViewById(R.id.nearby_serve_map_view_pager);
        // The adapter's mode is shopType, so mode 1 hides calling on the cards.
        pagerAdapter = new NearbyShopPagerAdapter(this, new ShopActionHandler(this), shopType);
        // pageChangeListener is a field initializer, so it is already set when onCreate reaches
        // this line.
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * shopIndex must lie within shopList, since get throws otherwise; the camera moves but the
     * zoom is kept.
     */
    void moveToShop(int shopIndex) {
        if (aMap != null && shopList != null) {
            if (shopList.get(shopIndex) != null) {
                aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(shopList.get(shopIndex).getLatitude(),
                        shopList.get(shopIndex).getLongitude())));
            }
        }
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ShopPageChangeListener(this);

    /**
     * Reinstalls the adapter so every page is rebuilt from shopList. The transformer is removed
     * while jumping to selectedIndex and restored afterwards; ViewPager clamps -1 to the first
     * page.
     */
    final void refreshPager() {
        pagerAdapter.setShops(shopList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(true, null);
        viewPager.setCurrentItem(selectedIndex, false);
        viewPager.setPageTransformer(true, pageTransformer);
        // Keeps up to three pages on each side of the current one in memory.
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * 搜索附近的服务网点
     *
     * @param longitude
     * @param latitude
     */
    final void requestNearbyShops(double longitude, double latitude) {
        XMDDApplication.onUserAction(getClass().getSimpleName());
        // The search origin is passed to NearbyShopsCallback along with the request.
        ShopApi.searchNearby(this, longitude, latitude, 1, shopType,
                2, new NearbyShopsCallback(this, longitude, latitude));
    }

    void showNavigationDialog(ExtShopEntity shop) {
        // Only the results 0, 1 and 2 give a list of options; any other result shows a toast and
        // no dialog.
        int mapAppType = MapUtils.getInstalledMaps(this);
        String[] navAppNames;
        switch (mapAppType) {
            case 0:
                navAppNames = new String[]{"", ""};
                break;
            case 1:
                navAppNames = new String[]{""};
                break;
            case 2:
                navAppNames = new String[]{""};
                break;
            default:
                ToastUtils.show("请安装高德地图或百度地图后再使用");
                return;
        }
        new AlertDialog.Builder(this).setItems(navAppNames,
                new NavigationAppClickListener(this, navAppNames, shop))
                .show();
    }

    void navigateWithApp(String appName, ExtShopEntity shop) {
        // These fields are written before routeToShop reads them, so this order must be kept.
        shopLongitude = shop.getLongitude();
        shopLatitude = shop.getLatitude();
        homeLongitude = PrefsManager.getInstance().getDouble("home_loc_longitude");
        homeLatitude = PrefsManager.getInstance().getDouble("home_loc_latidue");
        // The chosen dialog item decides between route planning from the stored home point and
        // opening the shop in the external map app.
        if ("".endsWith(appName)) {
            routeToShop();
        } else if ("".endsWith(appName)) {
            MapUtils.openGaodeMap(this, shopLatitude, shopLongitude);
        }
    }

    private void routeToShop() {
        // The loading indicator is shown before the route request; RouteSuccessCallback and
        // NearbyErrorCallback handle the outcome.
        showLoading();
        ShopApi.planRoute(homeLatitude, homeLongitude, shopLatitude, shopLongitude,
                new RouteSuccessCallback(this), new NearbyErrorCallback(this));
    }

    /**
     * Each instantiateItem overwrites the view fields, so they point only at the most recently
     * built page, and bindShop must run straight after the lookups. Clicks use the listener's
     * selected index, not the page's position.
     */
    public static class NearbyShopPagerAdapter extends PagerAdapter implements View.OnClickListener {
        Context context;
        private final LayoutInflater inflater;
        private ArrayList<ExtShopEntity> shops;
        private TextView nameView, addressView;
        private ShopActionListener listener;
        private ImageView navImage, callImage;
        private TextView callText;
        private View callLayout;
        private DividerView dividerView;
        private int mode; //告诉适配器现在所用场景
        private boolean hasNoPhone;
        private Drawable navDrawable, callDrawable, highlightCallDrawable;

        /**
         * The three icons are built once and shared by every page.
         */
        public NearbyShopPagerAdapter(Context context, ShopActionListener listener, int mode) {
            this.context = context;
            this.listener = listener;
            inflater = LayoutInflater.from(context);
            this.mode = mode;
            navDrawable = new IconicsDrawable(context).icon(XMDDIcon.Icon.xmd_insured_navigate)
                    .color(ContextCompat.getColor(context, R.color.colorPrimary)).sizeDp(15);
            callDrawable = new IconicsDrawable(context).icon(XMDDIcon.Icon.xmd_insured_call)
                    .color(ContextCompat.getColor(context, R.color.gray11)).sizeDp(15);
            highlightCallDrawable = new IconicsDrawable(context).icon(XMDDIcon.Icon.xmd_insured_call)
                    .color(ContextCompat.getColor(context, R.color.colorPrimary)).sizeDp(15);
        }

        /**
         * A null list is allowed, and getCount then reports 0.
         */
        public void setShops(ArrayList<ExtShopEntity> shops) {
            this.shops = shops;
            notifyDataSetChanged();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own root view, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.nearby_map_item, container, false);
            nameView = (TextView) view.findViewById(R.id.map_shop_name_tv);
            addressView = (TextView) view.findViewById(R.id.map_shop_address_tv);
            navImage = (ImageView) view.findViewById(R.id.nearby_nav_img);
            callImage = (ImageView) view.findViewById(R.id.nearby_call_img);
            callText = (TextView) view.findViewById(R.id.nearby_call_tv);
            callLayout = view.findViewById(R.id.map_bottom_call_ll);
            dividerView = (DividerView) view.findViewById(R.id.divider);
            callLayout.setOnClickListener(this);
            view.findViewById(R.id.map_bottom_nav_ll).setOnClickListener(this);
            view.findViewById(R.id.map_bottom_ll).setOnClickListener(this);
            // position is below getCount, which is only non-zero when shops is non-null.
            bindShop(shops.get(position));
            container.addView(view);
            return view;
        }


        private void bindShop(ExtShopEntity shop) {
            // In mode 1 the call button and its divider are hidden and their icons are not
            // updated.
            boolean carlifeMode = mode == 1;
            callLayout.setVisibility(carlifeMode ? View.GONE : View.VISIBLE);
            dividerView.setVisibility(carlifeMode ? View.GONE : View.VISIBLE);
            // A shop with no phone list or an empty one gets the grey call icon and secondary text
            // colour.
            hasNoPhone = shop.getContactphones() == null || shop.getContactphones().size() <= 0;
            navImage.setImageDrawable(navDrawable);
            if (!carlifeMode) {
                callImage.setImageDrawable(hasNoPhone ? callDrawable : highlightCallDrawable);
                callText.setTextColor(ContextCompat.getColor(context, hasNoPhone ? R.color.secondary_text_color : R.color.normal_text_color));
            }
            nameView.setText(shop.getName());
            addressView.setText(shop.getAddress());
        }

        @Override
        public int getCount() {
            return shops == null ? 0 : shops.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so no card
            // shows an old shop.
            return POSITION_NONE;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                int index = listener.getSelectedIndex();
                // A selection of -1 or an index past the end of shops ignores the click.
                if (index != -1 && shops != null && shops.size() > index) {
                    ExtShopEntity shop = shops.get(index);
                    switch (v.getId()) {
                        case R.id.map_bottom_ll: //查看详情
                            listener.onShopClicked(index);
                            break;
                        case R.id.map_bottom_nav_ll: //起点到终点导航
                            MobclickAgent.onEvent(context, "");
                            listener.onNavigate(shop);
                            break;
                        case R.id.map_bottom_call_ll://打电话
                            MobclickAgent.onEvent(context, "");
                            // Only opens the dialog when the shop has at least one number and mode
                            // is not 1.
                            if (shop.getContactphones() != null && shop.getContactphones().size() > 0 && mode != 1) { //该场景下不可拨号
                                showPhoneDialog(shops.get(index).getContactphones());
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        /**
         * One row per number, bound through the "list" key to the nearby_phone view; for example,
         * two numbers give two rows. PhoneItemClickListener gets the same list to handle taps.
         */
        private void showPhoneDialog(ArrayList<String> phones) {
            ListView listView = (ListView) LayoutInflater.from(context).inflate(R.layout.nearby_phone, null);
            listView.setOnItemClickListener(new PhoneItemClickListener(this, phones));
            List<Map<String, Object>> map = new ArrayList<>();
            for (String phone : phones) {
                Map<String, Object> table = new HashMap<>();
                table.put("list", phone);
                map.add(table);
            }
            ListAdapter adapter = new SimpleAdapter(context, map, R.layout.nearby_phones_item,
                    new String[]{"list"}, new int[]{R.id.nearby_phone});
            listView.setAdapter(adapter);
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);

            TextView textSBC = new TextView(context);
            LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // Adds 10 dp of padding above and below the custom title, converted with DensityUtils.
            textSBC.setPadding(0, DensityUtils.dp(10.0F), 0, DensityUtils.dp(10.0F));
            textSBC.setGravity(Gravity.CENTER);
            textSBC.setLayoutParams(params);
            textSBC.setText("");
            textSBC.setTextSize(20);
            textSBC.setTextColor(ContextCompat.getColor(context, R.color.normal_text_color));

            dialog.setCustomTitle(textSBC);
            dialog.setView(listView);
            // The cancel button has no listener, so it only closes the dialog.
            dialog.setPositiveButton(R.string.cancel, null).show();
        }

        /**
         * getSelectedIndex returns -1 when nothing is selected, and onClick then ignores the
         * click.
         */
        public interface ShopActionListener {
            void onNavigate(ExtShopEntity shop);

            void onShopClicked(int selectedIndex);

            int getSelectedIndex();
        }
    }
}
