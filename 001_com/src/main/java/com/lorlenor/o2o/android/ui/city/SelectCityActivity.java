/*
 * Lists the cities of one province and either returns the chosen city at once or continues to the
 * area screen to pick an area within it. Province, current city, current area and the hasArea flag
 * come from saved state or the launching extras; onCreate reads them, sets up the list and starts
 * the request. When hasArea is true, a tapped city opens the area screen, and its result,
 * delivered under request code 1000, is returned together with the chosen city. When hasArea is
 * false, the city is returned immediately with the stored area unchanged. Changing to a different
 * city first clears the stored area, so an area of the old city is not returned with the new one.
 */
package com.lorlenor.o2o.android.ui.city;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.entity.LocationInfoEntity;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;

import java.util.List;

public class SelectCityActivity extends BaseActivity {
    LoadingEmptyLayout loadingLayout;

    /**
     * Null until assigned; while null the adapter shows no rows and taps are ignored.
     */
    List<LocationInfoEntity> locations;
    CityAdapter adapter;
    private RecyclerView cityList;
    private int provinceId = -1;
    int cityId;
    String cityName;
    private int areaId;
    private String areaName;
    /**
     * Defaults to true, so callers must pass false explicitly to skip area selection.
     */
    private boolean hasArea = true;
    View.OnClickListener clickListener =new CityClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments(savedInstanceState);
        if (!isFinishing()) {
            setContentView(R.layout.activity_select_area);
            initViews();
            loadCities();
        }
    }

    private void readArguments(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            Intent i = getIntent();
            savedInstanceState = i.getExtras();
        }
        if (savedInstanceState != null) {
            provinceId = savedInstanceState.getInt("provinceId");
            // City and area default to -1, the value the header treats as no selection; provinceId
            // defaults to 0 when the key is absent.
            cityId = savedInstanceState.getInt("cityId", -1);
            cityName = savedInstanceState.getString("city");
            areaId = savedInstanceState.getInt("areaId", -1);
            areaName = savedInstanceState.getString("area");
            hasArea = savedInstanceState.getBoolean("hasArea", true);
        } else {
            ToastUtils.showToast(R.string.get_extra_fail);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same keys that readArguments reads back.
        outState.putInt("provinceId", provinceId);
        outState.putInt("cityId", cityId);
        outState.putString("city", cityName);
        outState.putInt("areaId", areaId);
        outState.putString("area", areaName);
        outState.putBoolean("hasArea", hasArea);
    }

    private void returnResult() {
        Intent i = new Intent();
        i.putExtra("cityId", cityId);
        i.putExtra("city", cityName);
        i.putExtra("areaId", areaId);
        i.putExtra("area", areaName);
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 with non-null data is handled; with no data this activity stays
        // open so another city can be picked.
        if (requestCode == 1000 && data != null) {
            // The area screen's extras replace the stored area, and the city chosen in onClick is
            // sent back with them.
            areaId = data.getIntExtra("areaId", -1);
            areaName = data.getStringExtra("area");
            returnResult();
        }
    }

    private void initViews() {
        TextView titleTxt = (TextView) findViewById(R.id.top_title);
        titleTxt.setText("选择地区");
        View backImg = findViewById(R.id.top_back);
        backImg.setOnClickListener(new CityBackListener(this));
        loadingLayout = (LoadingEmptyLayout)findViewById(R.id.loading_empty_layout);
        loadingLayout.showLoading();
        adapter = new CityAdapter();
        cityList =(RecyclerView) findViewById(R.id.city_list);
        cityList.setLayoutManager(new LinearLayoutManager(this));
        cityList.setAdapter(adapter);
    }

    final void loadCities() {
        // provinceId must already be set by readArguments.
        InsuranceApi.getLocationInfo(this, 0L, 2, provinceId, new LoadCitiesCallback(this));
    }

    class CityAdapter extends RecyclerView.Adapter implements View.OnClickListener{

        private CityAdapter() {}

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            switch (viewType) {
                case 1:
                    viewHolder = new CitySelectedHolder(getLayoutInflater()
                            .inflate(R.layout.select_area_province_middleitem, parent, false));
                    break;
                case 2:
                    viewHolder = new CityProvinceHolder(getLayoutInflater()
                            .inflate(R.layout.select_area_province_bottomitem, parent, false));
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Location rows read index position-1 because row 0 is the header; getItemCount()-1
            // marks the last row, which hides its divider.
            if (holder instanceof CityProvinceHolder) {
                ((CityProvinceHolder)holder).bindProvince(locations.get(position-1), getItemCount()-1);
            } else if (holder instanceof CitySelectedHolder) {
                ((CitySelectedHolder)holder).bindSelected(cityId, cityName);
            }
            holder.itemView.setOnClickListener(this);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemCount() {
            // One extra row for the header once locations is set.
            return locations == null? 0 : locations.size()+1;
        }

        // Position 0 is the header showing the current selection
        @Override
        public int getItemViewType(int position) {
            return position == 0? 1 : 2;
        }

        @Override
        public void onClick(View v) {
            RecyclerView.ViewHolder viewHolder = cityList.getChildViewHolder(v);
            // Adapter position is NO_POSITION while the row is being removed or rebound, and such
            // taps are ignored.
            int pos = viewHolder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION && locations != null) {
                if (viewHolder instanceof CityProvinceHolder) {
                    LocationInfoEntity city = locations.get(pos-1);
                    // The area is cleared only when the city really changes; picking the same city
                    // again keeps its area so the area screen can show it. With cityId 5 and area
                    // 12 stored, tapping city 7 sets the area to -1 and null before navigating.
                    if (hasArea && city.getId() != cityId) {
                        areaId = -1;
                        areaName = null;
                    }
                    cityId = city.getId();
                    cityName = city.getName();
                    // With hasArea the result is not set here; it is sent from onActivityResult
                    // after the area screen returns.
                    if (hasArea) {
                        Navigator.startSelectAreaActivity(SelectCityActivity.this, cityId, areaId, areaName);
                    } else {
                        returnResult();
                    }
                } else if (viewHolder instanceof  CitySelectedHolder) {
                    // The header holder keeps the id and name it was last bound with, so tapping
                    // it reuses that city.
                    CitySelectedHolder holder = (CitySelectedHolder)viewHolder;
                    // Same clearing rule as for a location row.
                    if (hasArea && holder.selectedId != cityId) {
                        areaId = -1;
                        areaName = null;
                    }
                    // The header's stored city replaces the current fields before navigating or
                    // returning.
                    cityId = holder.selectedId;
                    cityName = holder.selectedName;
                    if (hasArea) {
                        Navigator.startSelectAreaActivity(SelectCityActivity.this, holder.selectedId, areaId, areaName);
                    } else {
                        returnResult();
                    }
                }
            }
        }
    }

    private static class CityProvinceHolder extends RecyclerView.ViewHolder{
        private TextView provinceName;

        public CityProvinceHolder(View itemView) {
            super(itemView);
            provinceName = (TextView)itemView.findViewById(R.id.province_name);
        }

        protected void bindProvince(LocationInfoEntity city, int lastPos) {
            provinceName.setText(city.getName());
            itemView.findViewById(R.id.province_divider).setVisibility(getAdapterPosition() == lastPos ? View.GONE : View.VISIBLE);
        }
    }

    private static class CitySelectedHolder extends RecyclerView.ViewHolder{
        private TextView selectedText;
        public int selectedId;
        public String selectedName;

        public CitySelectedHolder(View itemView) {
            super(itemView);
            selectedText = (TextView)itemView.findViewById(R.id.selected_text);
        }

        protected void bindSelected(int cityId, String cityName) {
            // Stored on the holder so onClick can read the bound city straight from the tapped
            // view's holder.
            selectedId = cityId;
            selectedName = cityName;
            // An id of -1 or an empty name means no city has been chosen, so the selected_area
            // view is hidden.
            if (selectedId != -1 && !StringUtils.isEmpty(selectedName)) {
                selectedText.setText(cityName);
            } else {
                itemView.findViewById(R.id.selected_area).setVisibility(View.GONE);
            }
        }
    }
}
