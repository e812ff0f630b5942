/*
 * Confirms an application for the currently selected car, showing its licence number, an
 * appointment date and its coupon count before submitting. The date starts three days ahead and
 * can be changed in a picker limited to a fixed window. The car is read again on each resume, and
 * a car found there leads to a coupon-count request. Applying checks, in order, that a coupon is
 * available and that a car with make and model exists, then sends the date and licence number with
 * a loading overlay shown.
 */
package com.lorlenor.o2o.android.ui.home.co;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.entity.CarDetailEntity;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.user.BackClickListener;
import com.lorlenor.o2o.android.ui.widget.CustomDatePickerDialog;
import com.lorlenor.o2o.android.ui.widget.IconFontCatalog;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.joanzapata.iconify.IconDrawable;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public class CoConfirmActivity extends BaseActivity implements View.OnClickListener {

    CarDetailEntity selectedCar;
    LoadingEmptyLayout loadingLayout;
    View.OnClickListener clickListener = new CoConfirmClickListener(this);
    TextView dateText;
    /**
     * The chosen appointment date; month is stored counting from 1 and turned back to counting
     * from 0 only for the picker.
     */
    int year;
    int month;
    int day;
    /**
     * Stays 0 until a count is set, so applying is refused before the coupon count arrives.
     */
    int couponCount = 0;
    private TextView carNameText;
    private TextView timesText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_co_confirm);
        Calendar calendar = Calendar.getInstance();
        // The default date is three days from today, the earliest day the picker allows.
        calendar.add(Calendar.DAY_OF_MONTH, 3);
        year = calendar.get(Calendar.YEAR);
        // Calendar months count from 0, so 1 is added to store the month counting from 1.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        setupTitleBar();
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The car is read again on every resume, so a car added or edited on another screen is
        // picked up. With no car the fields are blanked, no coupons are requested and the form is
        // shown.
        selectedCar = XMDDContext.getInstance().getUserInfo().getSelectPayCar();
        if (selectedCar != null) {
            loadCoupons();
        } else {
            carNameText.setText("");
            timesText.setText("");
            loadingLayout.showContent();
        }
    }

    private void setupTitleBar() {
        TextView titleView = (TextView) findViewById(R.id.top_title);
        titleView.setText("协办信息确认");

        findViewById(R.id.top_back).setOnClickListener(new BackClickListener(this));
    }

    private void setupViews() {
        loadingLayout = (LoadingEmptyLayout) findViewById(R.id.loading_empty_layout);
        loadingLayout.showLoading();

        TextView serviceNameText = (TextView) findViewById(R.id.co_service_name_tv);
        serviceNameText.setCompoundDrawablesWithIntrinsicBounds(new IconDrawable(this, IconFontCatalog.IconFont.xmd_co)
                .color(ContextCompat.getColor(this, R.color.colorPrimary)).sizeDp(38), null, null, null);

        timesText = (TextView) findViewById(R.id.co_times_tv);
        carNameText = (TextView) findViewById(R.id.co_car_name_tv);
        dateText = (TextView) findViewById(R.id.co_date_tv);
        findViewById(R.id.co_apply_btn).setOnClickListener(this);
        findViewById(R.id.co_car_layout).setOnClickListener(this);
        findViewById(R.id.co_date_layout).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.co_car_layout:
                // The car row opens the car's detail screen, or a prompt to add a car when none is
                // selected.
                if (selectedCar != null) {
                    Navigator.openCarDetail(this, selectedCar.getCarid());
                } else {
                    showCarPrompt();
                }
                break;
            case R.id.co_date_layout:
                showDatePicker(year, month, day);
                break;
            case R.id.co_apply_btn:
                MobclickAgent.onEvent(this, "rp802-1");
                // The coupon check comes first, so a car with no coupons is refused before its
                // make and model are looked at.
                if (couponCount < 1) {
                    ToastUtils.show("当前车辆无协办券可用，请尝试其他车辆。");
                } else if (selectedCar == null || StringUtils.isEmpty(selectedCar.getMake())
                        || StringUtils.isEmpty(selectedCar.getModel())) {
                    showCarPrompt();
                } else {
                    submitApply();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows an add-car dialog when there is no car and a complete-info dialog when make or model
     * is empty; for a complete car it shows nothing.
     */
    private void showCarPrompt() {
        if (selectedCar == null) {
            new AlertDialog.Builder(this, R.style.XMDD_AlertDialog_Theme_Orange)
                    .setIcon(R.drawable.alert_tips_icon)
                    .setTitle(R.string.tips)
                    .setMessage("您尚未添加爱车，请先添加")
                    .setPositiveButton("前往添加", new AddCarListener(this))
                    .setNegativeButton("取消", null)
                    .show();
        } else if (StringUtils.isEmpty(selectedCar.getMake()) || StringUtils.isEmpty(selectedCar.getModel())) {
            new AlertDialog.Builder(this, R.style.XMDD_AlertDialog_Theme_Orange)
                    .setIcon(R.drawable.alert_tips_icon)
                    .setTitle(R.string.tips)
                    .setMessage("您的爱车信息不完善，请先完善")
                    .setPositiveButton("前往完善", new CompleteCarInfoListener(this))
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    private void submitApply() {
        showHUD();
        // Month and day pass through StringUtils.padZero; the parts are joined with dashes for the
        // request but with dots in refreshInfo.
        InsuranceApi.applyCo(this, String.format("%d-%s-%s", year, StringUtils.padZero(month), StringUtils.padZero(day)),
                selectedCar.getLicencenumber(), new SubmitCallback(this));
    }

    final void loadCoupons() {
        // The overlay is skipped while the full-screen loading view is still up, as on the first
        // resume, so two loading indicators never show at once.
        if (!loadingLayout.isLoadingShown()) {
            showHUD();
        }
        InsuranceApi.getCoCouponCount(this, selectedCar.getLicencenumber(), new CouponCallback(this));
    }

    /**
     * Needs a non-null selectedCar and writes the current year, month, day and couponCount into
     * the form.
     */
    final void refreshInfo() {
        carNameText.setText(selectedCar.getLicencenumber());
        dateText.setText(String.format("%d.%s.%s", year, StringUtils.padZero(month), StringUtils.padZero(day)));
        timesText.setText(getString(R.string.co_times, couponCount));
    }

    private void showDatePicker(int year, int month, int day) {
        // month - 1 turns the stored month back into the 0-based month the picker expects.
        DatePickerDialog datePickerDialog = new CustomDatePickerDialog(this, new DateSetListener(this), year, month - 1, day);

        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, 3);

        // The window runs from the start of the day three days ahead to the end of the day 29 days
        // ahead (3 + 26), built as text and turned into milliseconds by StringUtils.parseDate.
        String minDate = start.get(Calendar.YEAR) + "." +
                StringUtils.padZero(start.get(Calendar.MONTH) + 1) + "." +
                StringUtils.padZero(start.get(Calendar.DAY_OF_MONTH)) + " 00:00:00";
        start.add(Calendar.DAY_OF_MONTH, 26);
        String maxDate = start.get(Calendar.YEAR) + "." +
                StringUtils.padZero(start.get(Calendar.MONTH) + 1) + "." +
                StringUtils.padZero(start.get(Calendar.DAY_OF_MONTH)) + " 23:59:59";
        datePickerDialog.getDatePicker().setMinDate(StringUtils.parseDate(minDate).getTime());
        datePickerDialog.getDatePicker().setMaxDate(StringUtils.parseDate(maxDate).getTime());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            datePickerDialog.setTitle("");
        }
        // The positive button is replaced by a listener that holds this activity, so the picked
        // date is handled there and not by the dialog's own callback.
        datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DatePickerOkListener(this));
        datePickerDialog.show();
    }

    /**
     * Rejects a date that StringUtils.isWithinDays, using pattern yyyy.MM.dd, reports as within 2
     * days, and also one it does not report as within 29 days, showing a toast for each; the
     * string must use the dotted form.
     */
    boolean isDateValid(String date) {
        boolean isValid;
        if (StringUtils.isWithinDays(date, "yyyy.MM.dd", 2)) {
            isValid = false;
            ToastUtils.show("亲，只能预约3天之后的时间哦！");
        } else if (!StringUtils.isWithinDays(date, "yyyy.MM.dd", 29)) {
            isValid = false;
            ToastUtils.show("不好意思，预约时间需在30天内，请修改后再尝试！");
        } else {
            isValid = true;
        }
        return isValid;
    }
}
