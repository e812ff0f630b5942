/*
 * Shows the areas of one city, fetched from the server, and returns the chosen area to the caller.
 * The city and current selection come from saved state or the launching extras. onCreate reads
 * them and, unless that failed, inflates the layout, sets up the title bar and list, then starts
 * the request. AreaAdapter puts a header row for the current selection at position 0 and one row
 * per fetched location after it, so list positions are one ahead of indexes into locations.
 * Tapping either kind of row ends the activity with the area id and name as its result.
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
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.lorlenor.o2o.android.ui.common.ToastUtils;

import java.util.List;

public class SelectAreaActivity extends BaseActivity {
    private RecyclerView areaList;
    LoadingEmptyLayout loadingLayout;

    /**
     * Null until assigned; while null the adapter reports no rows and onClick ignores taps.
     */
    List<LocationInfoEntity> locations;
    AreaAdapter adapter;
    private int cityId;
    /**
     * The current selection: seeded from the arguments, shown in the header row, overwritten by a
     * tapped location and sent back by returnResult.
     */
    int areaId;
    String areaName;
    View.OnClickListener clickListener = new AreaClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the isFinishing check, because it calls finish() when no arguments exist
        // and the remaining setup is then skipped.
        readArguments(savedInstanceState);
        if (!isFinishing()) {
            setContentView(R.layout.activity_select_area);
            initTitleBar();
            initViews();
            loadAreas();
        }
    }

    private void readArguments(Bundle savedInstanceState) {
        // Saved state wins over the intent, so a recreated activity keeps the values written in
        // onSaveInstanceState rather than the original extras.
        if (savedInstanceState == null) {
            Intent i = getIntent();
            savedInstanceState = i.getExtras();
        }
        if (savedInstanceState != null) {
            // Missing keys read as 0 here and null for the name.
            cityId = savedInstanceState.getInt("cityId");
            areaId = savedInstanceState.getInt("areaId");
            areaName = savedInstanceState.getString("area");
        } else {
            ToastUtils.showToast(R.string.get_extra_fail);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same keys that readArguments reads back.
        outState.putInt("cityId", cityId);
        outState.putInt("areaId", areaId);
        outState.putString("area", areaName);
    }

    private void initTitleBar() {
        TextView titleTxt = (TextView) findViewById(R.id.top_title);
        titleTxt.setText("选择地区");
        View backImg = findViewById(R.id.top_back);
        backImg.setOnClickListener(new AreaBackListener(this));
    }

    private void initViews() {
        loadingLayout = (LoadingEmptyLayout) findViewById(R.id.loading_empty_layout);
        loadingLayout.showLoading();
        areaList = (RecyclerView)findViewById(R.id.city_list);
        areaList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AreaAdapter();
        areaList.setAdapter(adapter);
    }

    final void loadAreas() {
        // cityId must already be set by readArguments; the callback is given this activity.
        InsuranceApi.getLocationInfo(this, 0L, 3, cityId, new LoadAreasCallback(this));
    }

    private void returnResult() {
        Intent i = new Intent();
        i.putExtra("areaId", areaId);
        i.putExtra("area", areaName);
        // The caller reads the areaId and area extras from this result.
        setResult(RESULT_OK, i);
        finish();
    }

    class AreaAdapter extends RecyclerView.Adapter implements View.OnClickListener{

        private AreaAdapter() {}

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            // Type 1 is the header and type 2 a location row, matching getItemViewType.
            switch (viewType) {
                case 1:
                    viewHolder = new AreaSelectedHolder(getLayoutInflater()
                            .inflate(R.layout.select_area_province_middleitem, parent, false));
                    break;
                case 2:
                    viewHolder = new AreaProvinceHolder(getLayoutInflater()
                            .inflate(R.layout.select_area_province_bottomitem, parent, false));
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Location rows read index position-1 because row 0 is the header. getItemCount()-1 is
            // the last row, where the divider is hidden; for 3 locations there are 4 rows and row
            // 3 has no divider.
            if (holder instanceof AreaProvinceHolder) {
                ((AreaProvinceHolder)holder).bindProvince(locations.get(position-1), getItemCount()-1);
            } else if (holder instanceof AreaSelectedHolder) {
                ((AreaSelectedHolder)holder).bindSelected(areaId, areaName);
            }
            // Every row shares the adapter as its listener; onClick works out the row from the
            // clicked view.
            holder.itemView.setOnClickListener(this);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemCount() {
            // One extra row for the header, but only once locations is set; an empty list still
            // yields the header alone.
            return locations == null ? 0 : locations.size() + 1;
        }

        // Position 0 is the header showing the current selection
        @Override
        public int getItemViewType(int position) {
            return position == 0? 1 : 2;
        }

        @Override
        public void onClick(View v) {
            RecyclerView.ViewHolder viewHolder = areaList.getChildViewHolder(v);
            // Adapter position is NO_POSITION while the row is being removed or rebound, and such
            // taps are ignored.
            int pos = viewHolder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION && locations != null) {
                // A header tap skips this and returns the current selection unchanged.
                if (viewHolder instanceof  AreaProvinceHolder) {
                    LocationInfoEntity area = locations.get(pos-1);
                    areaId = area.getId();
                    areaName = area.getName();
                }
                returnResult();
            }
        }
    }

    private static class AreaProvinceHolder extends RecyclerView.ViewHolder{
        private TextView provinceName;

        public AreaProvinceHolder(View itemView) {
            super(itemView);
            provinceName = (TextView)itemView.findViewById(R.id.province_name);
        }

        protected void bindProvince(LocationInfoEntity area, int lastPos) {
            provinceName.setText(area.getName());
            itemView.findViewById(R.id.province_divider).setVisibility(getAdapterPosition() == lastPos ? View.GONE : View.VISIBLE);
        }
    }

    private static class AreaSelectedHolder extends RecyclerView.ViewHolder {
        private TextView selectedText;

        public AreaSelectedHolder(View itemView) {
            super(itemView);
            selectedText = (TextView)itemView.findViewById(R.id.selected_text);
        }

        protected void bindSelected(int areaId, String areaName) {
            // An id of -1 or an empty name means there is no prior selection, so the selected_area
            // view is hidden.
            if (areaId != -1 && !StringUtils.isEmpty(areaName)) {
                selectedText.setText(areaName);
            } else {
                itemView.findViewById(R.id.selected_area).setVisibility(View.GONE);
            }
        }
    }
}
