/*
 * Lets the user pick a province, hands off to a city screen, and returns the chosen province, city
 * and area to the caller as an activity result. Arguments come from saved state or intent extras.
 * They seed both the current selection and a fixed initial province, which is shown in the second
 * list row. Once location permission is granted, a one-shot AMap fix drives the status row at the
 * top; a successful fix is saved to AppConfig and then resolved by name through InsuranceApi.
 * Picking a province opens the city screen, and its result under REQUEST_REGION_SELECT finishes
 * this screen with the merged selection.
 */
package com.lorlenor.o2o.android.ui.city;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lorlenor.o2o.android.XMDDApplication;
import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.entity.LocationInfoEntity;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.AppConfig;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.user.BackClickListener;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;

import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class SelectProvinceActivity extends BaseActivity implements AMapLocationListener {

    /**
     * Ids of the region resolved from the device location; each starts at -1, and the top row
     * refuses a tap until all three differ from -1.
     */
    int topProvinceId = -1;
    int topCityId = -1;
    int topAreaId = -1;
    String topProvinceName;
    String topCityName;
    String topAreaName;
    /**
     * Text for row 0; it is replaced when location fails or permission is denied, then rendered by
     * TopViewHolder.
     */
    String locationStatus = "正在定位中...";

    /**
     * Passed unchanged to the city screen; readArguments overwrites it, and a bundle without the
     * key yields false, not this default.
     */
    boolean hasArea = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments(savedInstanceState);
        // readArguments may have called finish; returning here leaves the layout, location client
        // and adapter uncreated.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_user_about_province);
        initLocationClient();
        initTopBar();
        initList();
    }

    /**
     * Uses the same extra keys that readArguments reads, so the caller gets back ids and names in
     * the shape it sent; any id not chosen keeps its earlier value, possibly -1.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("provinceId", provinceId);
        intent.putExtra("province", provinceName);
        intent.putExtra("cityId", cityId);
        intent.putExtra("city", cityName);
        intent.putExtra("areaId", areaId);
        intent.putExtra("area", areaName);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Current selection, which is what returnResult sends back; province fields change on a list
     * click, city and area on the city screen's result or a top-row click.
     */
    private int provinceId;
    private int cityId;
    private int areaId;

    private String provinceName;
    private String cityName;
    private String areaName;

    private void readArguments(final Bundle savedInstanceState) {
        // Saved state takes precedence over the intent, so a recreated screen keeps the selection
        // made before it was destroyed.
        Bundle bundle = (savedInstanceState != null) ? savedInstanceState : getIntent().getExtras();
        if (bundle != null) {
            provinceId = bundle.getInt("provinceId", -1);
            provinceName = bundle.getString("province");
            cityId = bundle.getInt("cityId", -1);
            cityName = bundle.getString("city");
            areaId = bundle.getInt("areaId", -1);
            areaName = bundle.getString("area");
            hasArea = bundle.getBoolean("hasArea");
            // The initial province is copied from whichever bundle was used, so after recreation
            // it equals the saved current province rather than the one first passed in.
            initialProvinceId = provinceId;
            initialProvinceName = provinceName;
        } else {
            ToastUtils.show(R.string.get_extra_fail);
            finish();
        }
    }

    /**
     * onActivityResult acts only on this request code.
     */
    static final int REQUEST_REGION_SELECT = 1000;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_REGION_SELECT:
                // A result without data leaves this screen open; province id and name were already
                // set by the click that opened the city screen.
                if (data != null) {
                    cityId = data.getIntExtra("cityId", -1);
                    cityName = data.getStringExtra("city");
                    areaId = data.getIntExtra("areaId", -1);
                    areaName = data.getStringExtra("area");
                    returnResult();
                }
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the same keys readArguments reads, including the current, possibly changed,
        // province.
        outState.putInt("provinceId", provinceId);
        outState.putString("province", provinceName);
        outState.putInt("cityId", cityId);
        outState.putString("city", cityName);
        outState.putInt("areaId", areaId);
        outState.putString("area", areaName);
        outState.putBoolean("hasArea", hasArea);
    }

    /**
     * Runs the area list request through InsuranceApi whether or not a fix was obtained; its reply
     * goes to LocateCallback.
     */
    private void locate() {
        InsuranceApi.getAreaList(this, 0L, 1, -1L, new LocateCallback(this));
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        for (String permission : perms) {
            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                locationStatus = "获取权限失败";
                locate();
                break;
            }
        }
    }

    /**
     * EasyPermissions calls this method again after request code 124 is granted, which is why the
     * request below uses the same code; the first call comes from initLocationClient.
     */
    @AfterPermissionGranted(124)
    final void checkLocationPermission() {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(this, perms)) {
            if (locationClient != null) {
                locationClient.startLocation();
            }
            locate();
        } else {
            ActivityCompat.requestPermissions(this, perms, 124);
        }
    }

    private void initTopBar() {
        TextView title = (TextView) findViewById(R.id.top_title);
        title.setText("选择地区");
        findViewById(R.id.top_back).setOnClickListener(new BackClickListener(this));
    }

    LoadingEmptyLayout loadingLayout;
    ProvinceAdapter adapter;
    private int initialProvinceId;
    List<LocationInfoEntity> provinces;
    private String initialProvinceName;

    /**
     * Rows appear only once provinces is non-null, because getItemCount returns 0 until then; the
     * loading view is shown meanwhile.
     */
    private void initList() {
        loadingLayout = (LoadingEmptyLayout) findViewById(R.id.loading_empty_layout);
        loadingLayout.showLoading();
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_province);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ProvinceAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        // the client is not created when the activity finishes early for missing arguments
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        super.onDestroy();
    }

    private AMapLocationClient locationClient;

    private void initLocationClient() {
        // Built with the application context and released in onDestroy.
        locationClient = new AMapLocationClient(XMDDApplication.getInstance());
        AMapLocationClientOption option = new AMapLocationClientOption();
        // One fix per start, in battery-saving mode; results arrive in onLocationChanged.
        option.setOnceLocation(true);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        locationClient.setLocationListener(this);
        option.setInterval(600000);
        locationClient.setLocationOption(option);
        // Called last, after listener and options are set, because a granted permission starts
        // location at once.
        checkLocationPermission();
    }

    @Override
    public void onLocationChanged(final AMapLocation aMapLocation) {
        // A null location is ignored; any non-zero error code counts as failure.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                // Caches the fix under home_loc keys with the time in milliseconds; ids are stored
                // as -1 because the fix gives only names. Coordinates are kept both as floats and
                // as strings, and the strings hold the full double value.
                AppConfig.getInstance().put("home_loc_time", new Date().getTime());
                AppConfig.getInstance().put("home_loc_p", aMapLocation.getProvince());
                AppConfig.getInstance().put("home_loc_p_id", -1);
                AppConfig.getInstance().put("home_loc_c", aMapLocation.getCity());
                AppConfig.getInstance().put("home_loc_c_id", -1);
                AppConfig.getInstance().put("home_loc_a", aMapLocation.getDistrict());
                AppConfig.getInstance().put("home_loc_a_id", -1);
                AppConfig.getInstance().put("home_loc_latidue", (float) aMapLocation.getLatitude());
                AppConfig.getInstance().put("home_loc_longitude", (float) aMapLocation.getLongitude());
                AppConfig.getInstance().put("home_loc_latidue_str", Double.toString(aMapLocation.getLatitude()));
                AppConfig.getInstance().put("home_loc_longitude_str", Double.toString(aMapLocation.getLongitude()));
                //定位成功再进行接口请求
                resolveRegion(aMapLocation.getProvince(), aMapLocation.getCity(), aMapLocation.getDistrict());
            } else {
                //定位失败原因~
                locationStatus = "定位失败～";
                // Only row 0 is redrawn; the null check is needed because location is started
                // before initList creates the adapter.
                if (adapter != null) {
                    adapter.notifyItemChanged(0);
                }
            }
        }
    }

    /**
     * Looks up the region by province, city and district names; the reply goes to ResolveCallback
     * together with those names.
     */
    private void resolveRegion(final String strP, final String strC, final String strA) {
        InsuranceApi.getAreaInfo(this, strP, strC, strA, new ResolveCallback(this, strA, strP, strC));
    }

    private static class ProvinceViewHolder extends RecyclerView.ViewHolder {
        private
        TextView nameView;

        public ProvinceViewHolder(final View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.province_name);
        }

        /**
         * Tags the name view with its adapter position so onClick can find the item. The divider
         * is hidden when the position equals provinceSize, which the adapter passes as
         * getItemCount() - 1, the last row. With 3 provinces the count is 5, so row 4 has no
         * divider.
         */
        protected void bind(final LocationInfoEntity item, int provinceSize) {
            nameView.setTag(getAdapterPosition());
            nameView.setText(item.getName());
            itemView.findViewById(R.id.province_divider).setVisibility(getAdapterPosition() == provinceSize ? View.GONE : View.VISIBLE);
        }
    }

    private static class AreaViewHolder extends RecyclerView.ViewHolder {
        private
        TextView selectedText;
        public int selectedId;
        public String selectedName;
        private
        RelativeLayout selectedArea;

        public AreaViewHolder(final View itemView) {
            super(itemView);
            selectedArea = (RelativeLayout) itemView.findViewById(R.id.selected_area);
            selectedText = (TextView) itemView.findViewById(R.id.selected_text);
        }

        /**
         * Stores the initial province and hides the row when the id is -1 or the name is empty;
         * otherwise it shows the name.
         */
        protected void bind(final int provinceId, final String provinceName) {
            selectedId = provinceId;
            selectedName = provinceName;
            if (selectedId == -1 || StringUtils.isEmpty(selectedName)) {
                itemView.findViewById(R.id.selected_area).setVisibility(View.GONE);
            } else {
                selectedText.setText(provinceName);
            }
        }
    }

    private static class TopViewHolder extends RecyclerView.ViewHolder {
        private
        TextView topTextView;

        public TopViewHolder(final View itemView) {
            super(itemView);
            topTextView = (TextView) itemView.findViewById(R.id.province_top_text);
        }

        /**
         * Shows locationStatus as it was at bind time; a later change appears only after the row
         * is rebound.
         */
        protected void bind(final String locationStatus) {
            topTextView.setText(locationStatus);
        }
    }

    /**
     * Row 0 is the location status, row 1 the initial province, and rows 2 onward the provinces
     * list offset by 2; this one listener handles clicks on all three kinds.
     */
    class ProvinceAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case 1: {//第一项定位当前城市
                    holder = new TopViewHolder(getLayoutInflater().inflate(R.layout.select_area_province_topitem, parent, false));
                    break;
                }
                case 2: {//第二项已经选择
                    holder = new AreaViewHolder(getLayoutInflater().inflate(R.layout.select_area_province_middleitem, parent, false));
                    break;
                }
                case 3: {
                    //最后一项要去掉分割线
                    holder = new ProvinceViewHolder(getLayoutInflater().inflate(R.layout.select_area_province_bottomitem, parent, false));
                    break;
                }
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // Province rows read provinces at position - 2, so row 2 shows the first entry; the
            // selected row always binds the initial province, not the current one.
            if (holder instanceof ProvinceViewHolder) {
                ((ProvinceViewHolder) holder).bind(provinces.get(position - 2), getItemCount() - 1);
                ((ProvinceViewHolder) holder).nameView.setOnClickListener(this);
            } else if (holder instanceof AreaViewHolder) {
                //用于记录切换选择
                ((AreaViewHolder) holder).bind(initialProvinceId, initialProvinceName);
                ((AreaViewHolder) holder).selectedArea.setOnClickListener(this);
            } else if (holder instanceof TopViewHolder) {
                ((TopViewHolder) holder).bind(locationStatus);
                ((TopViewHolder) holder).topTextView.setOnClickListener(this);
            }
        }

        @Override
        public int getItemCount() {
            // Two fixed rows precede the provinces; an empty but non-null list still gives 2 rows,
            // while a null list gives none.
            return provinces == null ? 0 : (provinces.size() + 2);
        }

        @Override
        public int getItemViewType(final int position) {
            if (position == 0) {
                return 1;
            }
            if (position == 1) {
                return 2;
            }
            return 3;
        }

        private ProvinceAdapter() {
        }

        @Override
        public void onClick(final View view) {
            switch (view.getId()) {
                case R.id.province_name: {
                    // The tag holds the adapter position set in bind; for example, tag 3 picks the
                    // second province.
                    int position = Integer.parseInt(view.getTag().toString());
                    LocationInfoEntity item = provinces.get(position - 2);
                    provinceId = item.getId();
                    provinceName = item.getName();
                    // City and area still hold earlier values here; the city screen's result
                    // replaces them.
                    Navigator.startSelectCity(SelectProvinceActivity.this, provinceId, cityId, cityName, areaId, areaName, hasArea);
                    break;
                }
                // Resets the current province to the initial one, undoing an earlier list pick,
                // before opening the city screen for it.
                case R.id.selected_area: {
                    //用于记录切换选择
                    provinceId = initialProvinceId;
                    provinceName = initialProvinceName;

                    Navigator.startSelectCity(SelectProvinceActivity.this,initialProvinceId,cityId,cityName,areaId,areaName,hasArea);
                    break;
                }
                case R.id.province_top_text: {
                    // Refused unless all three ids were supplied; otherwise the whole top
                    // selection replaces the current one and returns at once, skipping the city
                    // screen.
                    if (topProvinceId == -1 || topCityId == -1 || topAreaId == -1) {
                        ToastUtils.show(getString(R.string.location_failure));
                        return;
                    }
                    provinceId = topProvinceId;
                    provinceName = topProvinceName;
                    cityId = topCityId;
                    cityName = topCityName;
                    areaId = topAreaId;
                    areaName = topAreaName;
                    returnResult();
                    break;
                }
                default:
                    break;
            }
        }
    }

    View.OnClickListener clickListener = new ItemClickListener(this);
}
