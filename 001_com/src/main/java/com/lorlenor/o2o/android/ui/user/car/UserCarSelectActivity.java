/*
 * Lets the user pick one of their cars, and carType decides what a tap on a row does. Arguments
 * come from saved state or intent extras. loadCars then fetches the car list, stores it and the
 * server-flagged pay car in the shared user info, and fills a RecyclerView whose rows report taps
 * back through CarItemListener. In carType 1 a tap moves the checkmark and records
 * selectedPayCarId, which finishWithResult(0) writes to user info; a car without mileage is sent
 * to the edit screen first, and onActivityResult picks up the edited car. In carType 2 a tap sends
 * a join-group request that closes the screen on success.
 */
package com.lorlenor.o2o.android.ui.user.car;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.api.JsonResponseHandler;
import com.lorlenor.o2o.android.api.ShopApi;
import com.lorlenor.o2o.android.entity.CarDetailEntity;
import com.lorlenor.o2o.android.entity.UserDetailEntity;
import com.lorlenor.o2o.android.XMDDUserInfo;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.home.xmhz.GroupEntityParcelable;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.ui.widget.XDividerItemDecoration;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.util.Util;
import com.lorlenor.o2o.android.xmdd.R;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 车辆选择
 */
public class UserCarSelectActivity extends BaseActivity {

    public static final String TAG = UserCarSelectActivity.class.getSimpleName();

    /**
     * 1 means taps choose the pay car and move the checkmark; 2 means a tap applies to join the
     * group. For any other value, including the default 0, a tap only records its position, and
     * rows show the server's pay-car flag.
     */
    private int carType;
    /**
     * Group to join when carType is 2; applyToGroup sends its id, and onSaveInstanceState keeps it
     * across recreation.
     */
    GroupEntityParcelable group;
    LoadingEmptyLayout loadingLayout;

    /**
     * Assigned only by updateSelectedCar, after the edit or add screen returns; its plate is shown
     * in licensePlateText.
     */
    CarDetailEntity selectedCar;

    /**
     * Read from arguments or saved state and not changed on this screen; loadCars copies it into
     * currentCarId each time the list arrives.
     */
    long selectedCarId = -1; // 当前选中的爱车carid
    /**
     * Set only in carType 1, by a tap or on return from editing a tapped car. It is written to user info only when the screen closes with
     * type 0, and -1 leaves user info as the load set it.
     */
    long selectedPayCarId = -1;

    /**
     * Id that gets the checkmark when carType is 1. It is not saved in state, so loadCars rebuilds
     * it from selectedCarId or the first car, and taps and updateSelectedCar move it.
     */
    private long currentCarId = -1;

    /**
     * List position of the last tapped row, set before onCarSelected runs. onActivityResult uses
     * it to find the edited car, and -1 means it takes the user info's selected car instead.
     */
    int pendingIndex = -1;

    CarListAdapter adapter;
    /**
     * Null until loadCars succeeds, then replaced by the user info list after an edit or add; the
     * adapter reads it directly.
     */
    ArrayList<CarDetailEntity> cars = null;

    TextView licensePlateText;

    private View selectedCarLayout;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readArguments(savedInstanceState);

        // readArguments calls finish() when there are no arguments at all, so the layout, views
        // and request are skipped in that case.
        if (isFinishing()) {
            return;
        }

        setContentView(R.layout.activity_user_car_select);

        initTitleBar();
        initViews();
        loadCars();
        updateSelectedCarVisibility();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // currentCarId is not saved; loadCars rebuilds it from selectedCarId when the list comes
        // back.
        outState.putInt("select_car_type", carType);
        outState.putParcelable(GroupEntityParcelable.TAG, group);
        outState.putLong("selected_car_id", selectedCarId);
        outState.putLong("selected_pay_car_id", selectedPayCarId);
    }

    private void readArguments(Bundle savedInstanceState) {
        // Saved state takes priority over the intent, so a pay car tapped during the session
        // survives recreation; missing keys fall back to 0 or -1.
        Bundle bundle = savedInstanceState;

        if (bundle == null) {
            Intent intent = getIntent();
            bundle = intent.getExtras();
        }

        if (bundle != null) {
            carType = bundle.getInt("select_car_type", 0);
            group = bundle.getParcelable(GroupEntityParcelable.TAG);
            selectedCarId = bundle.getLong("selected_car_id", -1);
            selectedPayCarId = bundle.getLong("selected_pay_car_id", -1);
        } else {
            ToastUtils.show(R.string.get_extra_fail);
            finish();
        }
    }

    protected void initTitleBar() {
        TextView titleTv = (TextView) (findViewById(R.id.top_title));
        titleTv.setText("添加/选择爱车");
        ((ImageView) findViewById(R.id.top_back)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(0);
            }
        });
    }

    private void initViews() {
        selectedCarLayout = findViewById(R.id.user_selected_car);

        licensePlateText = (TextView) findViewById(R.id.car_list_license_plate_number);

        Button okBtn = (Button) findViewById(R.id.ok_btn);
        emptyView = findViewById(R.id.user_car_empty);

        okBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(0);
            }
        });

        loadingLayout = (LoadingEmptyLayout) findViewById(R.id.loading_empty_layout);
        loadingLayout.showLoading();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.refuel_card_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        XDividerItemDecoration decoration = new XDividerItemDecoration(
                this, R.drawable.list_divider_holo_light, false, false);
        recyclerView.addItemDecoration(decoration);
        adapter = new CarListAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * 显示爱车信息不完善提示框
     */
    private void showIncompleteCarDialog(final CarDetailEntity car) {
        // Used in carType 1 when the tapped car has no mileage. The positive button opens the edit
        // screen with request 1009, and pendingIndex already holds the tapped row; the neutral
        // button only closes the dialog.
        new AlertDialog.Builder(this, R.style.XMDD_AlertDialog_Theme_Orange)
                .setIcon(R.drawable.alert_tips_icon)
                .setTitle(R.string.tips)
                .setMessage("您的爱车信息不完善，请先完善爱车信息后再申请入团。")
                .setPositiveButton("立即完善", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Navigator.gotoEditCarForResult(UserCarSelectActivity.this, car, 1009);
                    }
                })
                .setNeutralButton("取消", null).show();
    }

    /**
     * 发送入团申请
     */
    private void applyToGroup(CarDetailEntity car) {
        showLoadingDialog();
        ShopApi.applyJoinGroup(this, group.getId(), car.getCarid(), new JsonResponseHandler() {
            @Override
            public void processResponse(int statusCode, JSONObject json) {

                // The dialog is dismissed before any check, so every response clears it.
                UserCarSelectActivity.this.dismissLoadingDialog();

                // A null body ends here with no message, and the screen stays open.
                if (json == null) {
                    return;
                }

                int status = json.optInt("status");
                String message = json.optString("message", "");

                // Status 0 is success; any other status shows the server's message and leaves the
                // screen open for another choice.
                if (status != 0) {
                    Toast.makeText(UserCarSelectActivity.this, message, Toast.LENGTH_SHORT).show();
                    return;
                }

                Toast.makeText(UserCarSelectActivity.this, "您的加团申请已发出，请等待处理结果",
                        Toast.LENGTH_SHORT).show();

                // Type 1 closes without writing selectedPayCarId to user info.
                finishWithResult(1);
            }
        });
    }

    private void finishWithResult(int type) {

        // Example: in carType 1 the user taps the car with id 9 and presses back, so
        // setSelectedPayCar(9) runs; with no tap, selectedPayCarId stays -1 and user info is left
        // as loadCars set it.
        if (type == 0 && selectedPayCarId != -1) {
            XMDDContext.getInstance().getUserInfo().setSelectedPayCar(selectedPayCarId);
        }

        Intent intent = new Intent();
        // Both types return RESULT_OK with the same "selected" extra, so the result itself carries
        // no car id.
        intent.putExtra("selected", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult(0);
    }

    public void addNewCar(View view) {
        // Clearing pendingIndex makes onActivityResult take the user info's selected car rather
        // than a list row when the add screen returns.
        pendingIndex = -1;
        Navigator.gotoAddCarForResult(this, 1009);
    }

    final void loadCars() {
        ShopApi.getUserCars(this, new JsonResponseHandler() {
            @Override
            public void processResponse(int statusCode, JSONObject json) {
                // Content is shown first, so a failure below can switch the layout to its error
                // view with retry.
                loadingLayout.showContent();

                UserDetailEntity user;

                if (Util.isResponseFailed(UserCarSelectActivity.this, statusCode, json)
                        || (user = Util.parseUserDetail(UserCarSelectActivity.this, json)) == null) {
                    showLoadError();
                    return;
                }

                XMDDUserInfo userInfo = XMDDContext.getInstance()
                        .getUserInfo();

                // The fetched list becomes the shared user info list. The pay car there is reset
                // to the first car the server flags, or to -1 if none is flagged.
                cars = user.getCarList();
                userInfo.setMyCars(cars);
                userInfo.userUpdated();

                // 更新当前选中的爱车
                boolean selected = false;
                if (cars != null) for (CarDetailEntity car : cars) {
                    if (car.ismSelectPayCar()) {
                        selected = true;
                        userInfo.setSelectedPayCar(car.getCarid());
                        break;
                    }
                }

                if (!selected) {
                    userInfo.setSelectedPayCar(-1L);
                }

                // With no cars, the empty view replaces the list and the selected-car bar is
                // hidden, whatever carType is.
                if (cars == null || cars.size() == 0) {
                    loadingLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    selectedCarLayout.setVisibility(View.GONE);
                    return;
                }

                emptyView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);

                adapter.notifyDataSetChanged();

                // Example in carType 1: cars with ids 7 and 9 and selectedCarId -1 give
                // currentCarId 7, so the first row is checked.
                currentCarId = selectedCarId;

                if (carType == 1) {
                    if (selectedCarId == -1) {
                        currentCarId = cars.get(0).getCarid();
                    }

                    // 默认选中第一辆车
                    if (selectedPayCarId == -1) {
                        // Only user info changes here; selectedPayCarId stays -1, so a later close
                        // with type 0 does not overwrite this default.
                        userInfo.setSelectedPayCar(cars.get(0).getCarid());
                    }
                }
            }
        });
    }

    private void updateSelectedCarVisibility() {
        // The bar shows only in carType 1; loadCars hides it again when the list is empty.
        if (carType == 1) {
            selectedCarLayout.setVisibility(View.VISIBLE);
        } else {
            selectedCarLayout.setVisibility(View.GONE);
        }
    }

    final void showLoadError() {
        loadingLayout.showError(
                getString(R.string.network_server_failed_unavailable, "爱车"),
                retryListener);
    }

    /**
     * Passed to the error view; a tap returns to the loading state and repeats the request.
     */
    private OnClickListener retryListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            loadingLayout.showLoading();
            loadCars();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled edit or add screen changes nothing here.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        // 更新爱车数据
        if (requestCode == 1009) {
            // Only a true "data" extra triggers the refresh, and cars is then re-read from user
            // info rather than fetched again.
            if (data.getBooleanExtra("data", false)) {
                cars = XMDDContext.getInstance().getUserInfo().getMyCars();

                CarDetailEntity car = null;

                // A pending index means the edit came from the incomplete-car dialog. The car is
                // taken from the refreshed list at the tapped position and, in carType 1, becomes
                // the pay car.
                if (pendingIndex != -1) {
                    car = cars.get(pendingIndex);
                    pendingIndex = -1;
                    if (car != null && carType == 1) {
                        selectedPayCarId = car.getCarid();
                    }
                } else {
                    car = XMDDContext.getInstance().getUserInfo().getSelectedCar();
                }

                if (car != null) {
                    updateSelectedCar(car);
                }
            }
        }
    }

    /**
     * 更新默认显示的小车信息
     */
    final void updateSelectedCar(CarDetailEntity car) {
        // An empty list shows the empty view and leaves selectedCar and the checkmark as they
        // were.
        if (cars == null || cars.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            return;
        }

        emptyView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);

        if (car != null) {
            selectedCar = car;
            licensePlateText.setText(selectedCar.getLicencenumber());
            // Moving currentCarId and refreshing the adapter moves the checkmark onto this car.
            currentCarId = selectedCar.getCarid();

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Rows come straight from cars, and a list shorter than five cars gets one extra footer row.
     */
    public class CarListAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;

            // Type 0 rows are cars and get a listener that routes taps by carType; type 1 is the
            // footer, which has no listener.
            if (viewType == 0) {
                // With expectedType 1, the holder checks rows by currentCarId in carType 1 and by
                // the server's pay-car flag in any other mode.
                CarViewHolder carHolder = new CarViewHolder(getLayoutInflater().inflate(R.layout.user_select_car_item, parent, false), UserCarSelectActivity.this, carType, 1);
                holder = carHolder;
                carHolder.setListener(new CarViewHolder.CarItemListener() {
                    @Override
                    public void onCarSelected(CarDetailEntity car) {
                        if (carType == 1) {
                            // 引导完善爱车信息
                            if (StringUtils.isEmpty(car.getMileage())) {
                                showIncompleteCarDialog(car);
                            } else {
                                currentCarId = car.getCarid();
                                selectedPayCarId = car.getCarid();
                                adapter.notifyDataSetChanged();
                            }
                        } else if (carType == 2) {
                            applyToGroup(car);
                        }
                    }

                    @Override
                    public void onPositionSelected(int position) {
                        // Runs before onCarSelected, so pendingIndex already matches the tapped
                        // row when the edit dialog opens.
                        pendingIndex = position;
                    }
                });
            } else if (viewType == 1) {
                holder = new FixBottomViewHolder(getLayoutInflater().inflate(R.layout.user_select_car_item_fix_bottom, parent, false));
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The footer holder binds nothing, so its position, equal to cars.size(), is never
            // used as an index.
            if (holder instanceof CarViewHolder) {
                ((CarViewHolder) holder).bind(cars.get(position), currentCarId);
            }
        }

        @Override
        public int getItemCount() {
            if (cars == null || cars.size() == 0) {
                return 0;
            } else {
                // Example: 3 cars give 4 items, and the last one is the footer; 5 or more cars
                // give exactly cars.size() items and no footer.
                return (cars.size() < 5) ? (cars.size() + 1) : cars.size();
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The last position is the footer only while there are fewer than five cars; otherwise
            // every row is a car.
            return cars.size() >= 5 ? 0 : ((getItemCount() - 1) == position) ? 1 : 0;
        }

        class FixBottomViewHolder extends RecyclerView.ViewHolder {

            public FixBottomViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Static holder that receives the screen mode through its constructor; carType is copied once,
     * when the holder is created.
     */
    public static class CarViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView plateText;
        private TextView brandText;
        private ImageView checkedIcon;
        private Activity activity;
        int carType;
        int expectedType;
        CarItemListener listener;

        public void setListener(CarItemListener listener) {
            this.listener = listener;
        }

        public CarViewHolder(View itemView, Activity activity, int carType, int expectedType) {
            super(itemView);

            this.activity = activity;
            this.carType = carType;
            this.expectedType = expectedType;

            icon = (ImageView) itemView.findViewById(R.id.select_car_icon);
            plateText = (TextView) itemView.findViewById(R.id.car_license_plate_number);
            brandText = (TextView) itemView.findViewById(R.id.car_brand_content);
            checkedIcon = (ImageView) itemView.findViewById(R.id.select_car_checked_iv);
        }

        public void bind(final CarDetailEntity car, long selectedId) {
            // A null car returns early, so a recycled row keeps whatever it showed before.
            if (car == null) return;

            plateText.setText(car.getLicencenumber());
            brandText.setText(String.format("%s %s", car.getMake(), car.getModel()));
            // A car without a logo shows the default icon; Picasso also shows it while loading and
            // on a load error.
            if (!StringUtils.isEmpty(car.getLogo())) {
                Picasso.with(activity).load(car.getLogo())
                        .placeholder(R.drawable.ic_default_shop)
                        .error(R.drawable.ic_default_shop)
                        .fit()
                        .into(icon);
            } else {
                icon.setImageResource(R.drawable.ic_default_shop);
            }

            // When carType equals expectedType, the screen's own choice (selectedId) decides the
            // checkmark; otherwise the car's server pay-car flag does.
            if (carType == expectedType) {
                if (car.getCarid() == selectedId) {
                    checkedIcon.setVisibility(View.VISIBLE);
                    checkedIcon.setImageResource(R.drawable.checkbox_round_select);
                } else {
                    checkedIcon.setVisibility(View.GONE);
                }
            } else {
                if (car.ismSelectPayCar()) {
                    checkedIcon.setVisibility(View.VISIBLE);
                    checkedIcon.setImageResource(R.drawable.checkbox_round_select);
                } else {
                    checkedIcon.setVisibility(View.GONE);
                }
            }

            // The listener is replaced on each bind, so it reports the car now shown; the position
            // is read at click time.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPositionSelected(getPosition());
                        listener.onCarSelected(car);
                    }
                }
            });
        }

        interface CarItemListener {
            void onCarSelected(CarDetailEntity car);

            void onPositionSelected(int position);
        }
    }
}
