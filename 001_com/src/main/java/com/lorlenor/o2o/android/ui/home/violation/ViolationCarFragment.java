/*
 * Shows the traffic violations of one of the user's cars: a header row with the city, engine and
 * chassis number inputs, then a total row and one row per violation, all drawn from a single list.
 * onCreate builds the car's state from the user's car list, a JSON cache kept in PrefsManager
 * under the car id, and the home location prefs, then starts a query. The query first asks ShopApi
 * for the rules of the chosen city and hands the result to callback classes that receive this
 * fragment, and requestViolations then sends the car's numbers. The fields are shared between the
 * fragment, its view holders and those callbacks, and onSaveInstanceState writes the current state
 * back to the same cache entry.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.api.ShopApi;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.entity.CarDetailEntity;
import com.lorlenor.o2o.android.entity.ViolationCityInfoEntity;
import com.lorlenor.o2o.android.entity.ViolationEntity;
import com.lorlenor.o2o.android.ui.base.BaseFragment;
import com.lorlenor.o2o.android.ui.common.PrefsManager;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.widget.HintTextView;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.ui.widget.SafeEditText;
import com.lorlenor.o2o.android.xmdd.R;

import java.util.ArrayList;

public class ViolationCarFragment extends BaseFragment {

    /**
     * Used as the Bundle key for the car index, so newInstance and initCarData must use the same
     * key.
     */
    private static final String tag = ViolationCarFragment.class.getSimpleName();
    /**
     * Backs the whole adapter: each entry's getViewType picks its row kind, so header, total, item
     * and empty rows are all entries of this list.
     */
    ArrayList<ViolationEntity> violations;
    int carIndex;
    CarDetailEntity car;
    ViolationCityInfoEntity cityInfo;
    LoadingEmptyLayout loadingLayout;
    ViolationCallback host;

    int provinceId;
    String province;
    int cityId;
    String city;
    /**
     * Snapshot of the location as it was after initCarData; onActivityResult changes only the
     * current province and city fields, not these.
     */
    int lastProvinceId;
    String lastProvince;
    int lastCityId;
    String lastCity;
    String engineNumber;
    String chassisNumber;

    /**
     * Shown in the header's update line next to updateDate; both are read from the cache and
     * written back in onSaveInstanceState.
     */
    int updateCount = 0;
    String updateDate;

    ViolationAdapter adapter;

    /**
     * Starts true so the first query uses the full-screen loading layout instead of the progress
     * dialog; onViewCreated reads these two flags to pick the layout state.
     */
    boolean loading = true;
    boolean loadFailed = false;
    Gson gson;
    ViolationCache cache;
    ViolationActivity activity;

    /**
     * The index points into the user's car list in XMDDContext and is read back in initCarData, so
     * the list must not change order while this fragment lives.
     */
    public static ViolationCarFragment newInstance(int carIndex) {
        ViolationCarFragment fragment = new ViolationCarFragment();
        Bundle args = new Bundle();
        args.putInt(tag, carIndex);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Empty strings rather than null, so TextUtils checks and setText calls have a value before
     * initCarData runs.
     */
    public ViolationCarFragment() {
        updateDate = "";
        engineNumber = "";
        chassisNumber = "";
    }

    public ViolationCityInfoEntity getCityInfo() {
        return cityInfo;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // a restored instance is not supported, so the screen is closed
        if (savedInstanceState != null) {
            // Only a fresh instance builds its state from the arguments and cache; a recreated one
            // shows a data-error toast and closes the activity instead of running with unset
            // fields.
            if (!getActivity().isFinishing()) {
                ToastUtils.showToast(getActivity().getApplicationContext(), "数据异常！");
                getActivity().finish();
            }
        } else {
            // gson must exist before initCarData, which parses the cache with it.
            gson = new Gson();
            initCarData();
            queryViolations();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1000 is the city picker result; a missing extra gives id -1. The new city
        // triggers a fresh query because the city rules may differ.
        if (requestCode == 1000 && data != null) {
            provinceId = data.getIntExtra("provinceId", -1);
            province = data.getStringExtra("province");
            cityId = data.getIntExtra("cityId", -1);
            city = data.getStringExtra("city");

            queryViolations();
        }
    }

    private void initCarData() {
        carIndex = getArguments().getInt(tag);
        // The cast assumes the entry at carIndex is a CarDetailEntity.
        car = (CarDetailEntity) XMDDContext.getInstance().getUserInfo().getmMyCar().get(carIndex);
        // The cache key is the car id as a string; if no entry was stored, fromJson yields null
        // and an empty ViolationCache is used.
        cache = gson.fromJson(PrefsManager.getInstance().getString(car.getCarid() + ""), ViolationCache.class);

        if (cache == null) {
            cache = new ViolationCache();
        }
        violations = cache.getViolations();
        updateCount = cache.getUpdateCount();
        updateDate = cache.getUpdateDate();

        // Car fields that are empty are filled from the cache, so values entered in an earlier
        // session come back; province, province id, city and city id are copied together only when
        // the province name is empty.
        if (TextUtils.isEmpty(car.getPname())) {
            car.setPname(cache.getProvince());
            car.setPid(cache.getProvinceId());
            car.setCname(cache.getCity());
            car.setCid(cache.getCityId());
        }
        if (TextUtils.isEmpty(car.getEnginenumber())) {
            car.setEnginenumber(cache.getEngineNumber());
        }
        if (TextUtils.isEmpty(car.getCarframenumber())) {
            car.setCarframenumber(cache.getChassisNumber());
        }

        engineNumber = car.getEnginenumber();
        chassisNumber = car.getCarframenumber();
        provinceId = car.getPid();
        province = car.getPname();
        cityId = car.getCid();
        city = car.getCname();

        // If neither the car nor the cache has a location, the home location prefs are used, with
        // -1 as the id when that pref is missing.
        if (TextUtils.isEmpty(province)) {
            provinceId = PrefsManager.getInstance().getInt("home_loc_p_id", -1);
            province = PrefsManager.getInstance().getString("home_loc_p");
        }
        if (TextUtils.isEmpty(city)) {
            cityId = PrefsManager.getInstance().getInt("home_loc_c_id", -1);
            city = PrefsManager.getInstance().getString("home_loc_c");
        }

        lastProvince = province;
        lastCity = city;
        lastProvinceId = provinceId;
        lastCityId = cityId;
    }

    /**
     * The view is rebuilt from fields, so onViewCreated restores the loading or error state that
     * callbacks may have set while no view existed.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.violation_car_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadingLayout = (LoadingEmptyLayout) view.findViewById(R.id.loading_empty_layout);
        if (loading) {
            loadingLayout.showLoading();
        } else if (loadFailed) {
            // The error view offers retryListener, whose RetryClickListener holds this fragment.
            loadingLayout.showError(getString(R.string.network_server_failed_unavailable, "信息"), retryListener);
        } else {
            loadingLayout.hide();
        }

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // A new adapter is created for each view; it reads the violations field directly, so
        // replacing that list and notifying the adapter updates the screen.
        adapter = new ViolationAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The current city, update stats and violation list are written to the car's cache entry,
        // which initCarData reads on the next open; engine and chassis numbers are not set here.
        cache.setProvince(province);
        cache.setCity(city);
        cache.setProvinceId(provinceId);
        cache.setCityId(cityId);
        cache.setUpdateCount(updateCount);
        cache.setUpdateDate(updateDate);
        cache.setViolations(violations);
        PrefsManager.getInstance().putString(car.getCarid() + "", gson.toJson(cache));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity must be a ViolationActivity that also implements ViolationCallback, or
        // these casts throw ClassCastException.
        activity = (ViolationActivity) context;
        host = (ViolationCallback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so nothing keeps the activity after detach; code using activity or host must run
        // only while attached.
        activity = null;
        host = null;
    }

    /**
     * Step one of a query: fetch the rule set for the current province and city; the
     * ViolationCityInfoCallback receives this fragment and handles the response.
     */
    public void queryViolations() {
        // During the first load the loading layout is already showing, so the dialog is used only
        // for later queries.
        if (!loading) {
            showProgressDialog();
        }

        ShopApi.getViolationCityInfo(getActivity(), province, city, new ViolationCityInfoCallback(this));
    }

    View.OnClickListener retryListener = new RetryClickListener(this);

    /**
     * Step two of a query, sending the given numbers with the car's licence number and id to the
     * city code held in cityInfo, so cityInfo must already be set.
     */
    void requestViolations(final String engineNum, final String chassisNum) {
        // Returns without a request once the fragment has left its activity, since getActivity
        // would no longer give a usable context.
        if (!isAdded() || isDetached()) {
            return;
        }

        ShopApi.getViolations(getActivity(), cityInfo.getCitycode(), car.getLicencenumber(), engineNum, chassisNum, car.getCarid(), new ViolationQueryCallback(this, chassisNum, engineNum));
    }

    /**
     * Header row holding the city, engine and chassis inputs and the search button; it is also the
     * focus listener for both number fields.
     */
    class QueryHeaderViewHolder extends BaseViewHolder implements View.OnFocusChangeListener {

        ImageView searchIv;
        private TextView searchTv;
        private TextView searchTipsTv;
        ProgressBar searchProgress;

        LinearLayout engineLayout;
        LinearLayout chassisLayout;

        private TextView engineTipsTv;
        private TextView chassisTipsTv;

        private HintTextView cityEdt;
        SafeEditText engineEdt;
        SafeEditText chassisEdt;

        public QueryHeaderViewHolder(View itemView) {
            super(itemView);

            searchIv = (ImageView) itemView.findViewById(R.id.search_iv);
            searchTv = (TextView) itemView.findViewById(R.id.search_violation_tv);
            searchTipsTv = (TextView) itemView.findViewById(R.id.search_tips_tv);
            searchProgress = (ProgressBar) itemView.findViewById(R.id.search_update_pro);

            engineLayout = (LinearLayout) itemView.findViewById(R.id.layout_engine_number);
            chassisLayout = (LinearLayout) itemView.findViewById(R.id.layout_chassis_number);

            engineTipsTv = (TextView) itemView.findViewById(R.id.violation_engine_number_tips_tv);
            chassisTipsTv = (TextView) itemView.findViewById(R.id.violation_chassis_number_tips_tv);

            cityEdt = (HintTextView) itemView.findViewById(R.id.city_edt);
            engineEdt = (SafeEditText) itemView.findViewById(R.id.engine_edt);
            chassisEdt = (SafeEditText) itemView.findViewById(R.id.chassis_edt);
        }

        /**
         * Gives the listener classes, which get this holder, a way to reach the fragment's fields.
         */
        ViolationCarFragment fragment() {
            return ViolationCarFragment.this;
        }

        /**
         * Every bind sets all listeners and filters again and reads the fragment fields, so a
         * rebind after a query shows the newest cityInfo and numbers.
         */
        @Override
        protected void bind(ViolationEntity item) {
            super.bind(item);

            itemView.findViewById(R.id.city_layout).setOnClickListener(new CitySelectClickListener(this));
            engineEdt.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            chassisEdt.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            engineEdt.setOnEditClickListener(new EngineEditClickListener(this));
            chassisEdt.setOnEditClickListener(new ChassisEditClickListener(this));
            engineEdt.setOnFocusChangeListener(this);
            chassisEdt.setOnFocusChangeListener(this);
            itemView.findViewById(R.id.chassis_help_iv).setOnClickListener(new ChassisHelpClickListener(this));
            itemView.findViewById(R.id.engine_help_iv).setOnClickListener(new EngineHelpClickListener(this));
            itemView.findViewById(R.id.search_layout).setOnClickListener(new SearchClickListener(this));

            if (!TextUtils.isEmpty(city)) {
                cityEdt.setRealText(city);
            }

            // Layout follows the city rules: engine or classa equal to 0 hides that field;
            // engineno or classno equal to 0 asks for the full number, otherwise the tip shows how
            // many characters are needed, e.g. classno 6 gives a six-character hint.
            if (cityInfo != null) {
                if (cityInfo.getEngine() == 0) {
                    engineLayout.setVisibility(View.GONE);
                } else {
                    engineLayout.setVisibility(View.VISIBLE);
                    if (cityInfo.getEngineno() == 0) {
                        engineTipsTv.setText("(全填)");
                    } else {
                        engineTipsTv.setText(getString(R.string.violation_chassis_number_tips, cityInfo.getEngineno()));
                    }
                    engineEdt.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
                }

                if (cityInfo.getClassa() == 0) {
                    chassisLayout.setVisibility(View.GONE);
                } else {
                    chassisLayout.setVisibility(View.VISIBLE);
                    if (cityInfo.getClassno() == 0) {
                        chassisTipsTv.setText("(全填)");
                    } else {
                        chassisTipsTv.setText(getString(R.string.violation_chassis_number_tips, cityInfo.getClassno()));
                    }
                    // Replaces the earlier filters, so the chassis field becomes upper case and at
                    // most 17 characters only when the city needs it.
                    chassisEdt.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(17)});
                }
            }

            // Rebinding replaces whatever the user typed with the stored engineNumber and
            // chassisNumber.
            engineEdt.setText(engineNumber);
            chassisEdt.setText(chassisNumber);

            // The header is itself one entry of violations, so more than one entry means other
            // rows exist and the button offers an update instead of a first search.
            if (violations.size() > 1) {
                searchProgress.setVisibility(View.GONE);
                searchIv.setVisibility(View.VISIBLE);
                searchIv.setImageResource(R.drawable.ic_violate_regulations_update);
                searchTv.setText("更新违章信息");

                // If no update date was stored, the current time is used and kept in the field, so
                // later binds and the cache show the same value.
                if (TextUtils.isEmpty(updateDate)) {
                    updateDate = StringUtils.formatTime(System.currentTimeMillis(), "yyyy.MM.dd HH:mm:ss");
                }
                searchTipsTv.setText(getString(R.string.violation_update_date, updateDate, updateCount));
            } else {
                searchProgress.setVisibility(View.GONE);
                searchIv.setVisibility(View.VISIBLE);
                searchIv.setImageResource(R.drawable.ic_violate_regulations_search);
                searchTv.setText("查询违章信息");
                searchTipsTv.setText("暂无更新信息");
            }
        }

        /**
         * Shows the help image in a dialog with the NoBgAlertDialog style; both help icons lead
         * here through their listeners.
         */
        final void showHelpDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.NoBgAlertDialog);
            ImageView imageView = new ImageView(getActivity());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setImageResource(R.drawable.violation_help_bg);
            builder.setView(imageView);
            builder.show();
        }

        /**
         * Checks inputs in a fixed order and stops at the first failure, showing one toast and
         * shaking the field at fault; returns true only if every check passes.
         */
        final boolean validateInput() {
            boolean result = false;

            Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
            if (TextUtils.isEmpty(cityEdt.getRealText())) {
                cityEdt.startAnimation(shake);
                ToastUtils.show("请选择行驶城市！");
            } else {
                // With city rules known, each check applies only when the city requires that field
                // (classa or engine equal to 1). Example: classno 6 and chassis "ABC12" fail on
                // length 5 < 6. When classno is 0 the length check can never fail, so the full
                // number is checked with StringUtils.isChassisNumberValid instead.
                if (cityInfo != null) {
                    if (cityInfo.getClassa() == 1 && TextUtils.isEmpty(chassisEdt.getText().toString())) {
                        ToastUtils.show("车架号码不能为空！");
                        chassisEdt.startAnimation(shake);
                    } else if (cityInfo.getClassa() == 1 && chassisEdt.getText().toString().length() < cityInfo.getClassno()) {
                        ToastUtils.show("车架号码不足" + cityInfo.getClassno() + "位！");
                        chassisEdt.startAnimation(shake);
                    } else if (cityInfo.getClassa() == 1 && cityInfo.getClassno() == 0 && !StringUtils.isChassisNumberValid(chassisEdt.getText().toString())) {
                        ToastUtils.show("车架号码不正确！");
                        chassisEdt.startAnimation(shake);
                    } else if (cityInfo.getEngine() == 1 && TextUtils.isEmpty(engineEdt.getText().toString())) {
                        ToastUtils.show("发动机号不能为空！");
                        engineEdt.startAnimation(shake);
                    } else if (cityInfo.getEngine() == 1 && engineEdt.getText().toString().length() < cityInfo.getEngineno()) {
                        ToastUtils.show("发动机号不足" + cityInfo.getEngineno() + "位！");
                        engineEdt.startAnimation(shake);
                    } else if (cityInfo.getBreak_flag() == 0) {
                        ToastUtils.show("暂不支持该行驶城市违章查询！");
                        cityEdt.startAnimation(shake);
                    } else {
                        return true;
                    }
                } else if (TextUtils.isEmpty(engineEdt.getText().toString())) {
                    ToastUtils.show("发动机号不能为空！");
                    engineEdt.startAnimation(shake);
                } else if (TextUtils.isEmpty(chassisEdt.getText().toString())) {
                    ToastUtils.show("车架号码不能为空！");
                    chassisEdt.startAnimation(shake);
                } else {
                    result = true;
                }
            }

            return result;
        }

        /**
         * When either number field loses focus, the activity is told unless its focusHandled flag
         * is set, so the activity decides whether to act on it.
         */
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus && !activity.focusHandled) {
                activity.onEditFocusLost();
            }
        }
    }

    /**
     * Row for one violation; colours and the status label depend on its handled value.
     */
    private class ViolationItemViewHolder extends BaseViewHolder {

        private TextView roundMoneyTv;
        private TextView violationMoneyTv;
        private TextView roundNumberTv;
        private TextView violationNumberTv;
        private TextView violationDate;
        private TextView violationLocation;
        private TextView violationAction;
        private TextView handleTv;

        public ViolationItemViewHolder(View itemView) {
            super(itemView);

            roundMoneyTv = (TextView) itemView.findViewById(R.id.round_money_tv);
            violationMoneyTv = (TextView) itemView.findViewById(R.id.violation_money_tv);
            roundNumberTv = (TextView) itemView.findViewById(R.id.round_number_tv);
            violationNumberTv = (TextView) itemView.findViewById(R.id.violation_number_tv);
            violationDate = (TextView) itemView.findViewById(R.id.violation_date);
            violationLocation = (TextView) itemView.findViewById(R.id.violation_location);
            violationAction = (TextView) itemView.findViewById(R.id.violation_action);
            handleTv = (TextView) itemView.findViewById(R.id.violation_handle_tv);
        }

        @Override
        protected void bind(ViolationEntity item) {
            super.bind(item);

            String money = item.getMoney();
            String number = item.getFen();

            // Missing fine or points are shown as unknown instead of an empty field.
            if (TextUtils.isEmpty(money)) {
                money = "未知";
            }
            if (TextUtils.isEmpty(number)) {
                number = "未知";
            }

            violationMoneyTv.setText(money);
            violationNumberTv.setText(number);
            violationDate.setText(item.getDate());
            violationLocation.setText(item.getArea());
            violationAction.setText(item.getAct());
            // "0" is shown as not handled and "1" as handled with green styling; any other value
            // gets the unknown label with the same orange styling as "0".
            switch (item.getHandled()) {
                case "0":
                    handleTv.setText("未处理");
                    handleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.violation_untreated_icon, 0);
                    handleTv.setBackgroundResource(R.drawable.violation_state_orange_bg);

                    violationMoneyTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.orange));
                    violationNumberTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.orange));
                    roundMoneyTv.setBackgroundResource(R.drawable.shape_oval_orange_bg);
                    roundNumberTv.setBackgroundResource(R.drawable.shape_oval_orange_bg);
                    break;
                case "1":
                    handleTv.setText("已处理");
                    handleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.violation_treated_icon, 0);
                    handleTv.setBackgroundResource(R.drawable.violation_state_green_bg);

                    violationMoneyTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.btn_green_rectangle_bg_nor));
                    violationNumberTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.btn_green_rectangle_bg_nor));
                    roundMoneyTv.setBackgroundResource(R.drawable.shape_oval_green_bg);
                    roundNumberTv.setBackgroundResource(R.drawable.shape_oval_green_bg);
                    break;
                default:
                    handleTv.setText("未知");
                    handleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.violation_untreated_icon, 0);
                    handleTv.setBackgroundResource(R.drawable.violation_state_orange_bg);

                    violationMoneyTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.orange));
                    violationNumberTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.orange));
                    roundMoneyTv.setBackgroundResource(R.drawable.shape_oval_orange_bg);
                    roundNumberTv.setBackgroundResource(R.drawable.shape_oval_orange_bg);
                    break;
            }
        }
    }

    /**
     * Summary row showing the total points and total money of the entry bound to it.
     */
    private class TotalViewHolder extends BaseViewHolder {
        private TextView totalTv;

        public TotalViewHolder(View itemView) {
            super(itemView);

            totalTv = (TextView) itemView.findViewById(R.id.violation_total);
        }

        @Override
        protected void bind(ViolationEntity item) {
            super.bind(item);

            totalTv.setText(getString(R.string.violation_total, item.getTotalfen(), item.getTotalmoney()));
        }
    }

    /**
     * View types come from each entry: 1 header, 2 total, 3 violation, 4 empty message; any other
     * type returns null from onCreateViewHolder.
     */
    class ViolationAdapter extends RecyclerView.Adapter {

        private ViolationAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            switch (viewType) {
                case 1:
                    viewHolder = new QueryHeaderViewHolder(getActivity().getLayoutInflater().
                            inflate(R.layout.violation_query_header, parent, false));
                    break;
                case 2:
                    viewHolder = new TotalViewHolder(getActivity().getLayoutInflater().
                            inflate(R.layout.violation_total, parent, false));
                    break;
                case 3:
                    viewHolder = new ViolationItemViewHolder(getActivity().getLayoutInflater().
                            inflate(R.layout.violation_item, parent, false));
                    break;
                case 4:
                    // The empty row needs no data, so the plain BaseViewHolder with its empty bind
                    // is enough.
                    viewHolder = new BaseViewHolder(getActivity().getLayoutInflater().
                            inflate(R.layout.violation_empty, parent, false));
                    break;
            }

            return viewHolder;
        }

        /**
         * Every holder is a BaseViewHolder, so the cast holds for all four types and each subclass
         * draws its own row.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((BaseViewHolder) holder).bind(violations.get(position));
        }

        @Override
        public int getItemCount() {
            return violations.size();
        }

        @Override
        public int getItemViewType(int position) {
            return violations.get(position).getViewType();
        }
    }

    /**
     * Common base whose bind does nothing, letting rows without data share the adapter's single
     * bind call.
     */
    private class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        protected void bind(ViolationEntity item) {

        }
    }
}
