/*
 * Valuation form for one saved car, with mileage, model and purchase date pre-filled from the
 * CarDetailEntity passed through newInstance's arguments. onCreate copies the model id, logo and
 * purchase date out of that entity, and onViewCreated fills the inputs. After that, the model
 * picker (request 1001) and the date dialog change those fields. startValuation validates the
 * form, then sends the mileage, the model id, the purchase date string, and the car's id and plate
 * to InsuranceApi, with ValuationCallback receiving the result.
 */
package com.lorlenor.o2o.android.ui.home.valuation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.EditText;

import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.entity.CarDetailEntity;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.widget.CustomDatePickerDialog;
import com.lorlenor.o2o.android.ui.widget.HintTextView;
import com.lorlenor.o2o.android.util.ImageUrls;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

// 爱车列表 - 某一张的内容视图
public class ValuationCarFragment extends ValuationBaseCarFragment implements View.OnClickListener, View.OnTouchListener {
    /**
     * Read from the arguments in onCreate; onViewCreated uses it to pre-fill the inputs.
     */
    CarDetailEntity carDetail;

    EditText mileageInput;
    private HintTextView modelsView;
    private HintTextView buyTimeView;

    String modelName;
    /**
     * Model id sent with the valuation; it starts as the car's own model and is replaced by the
     * picker result.
     */
    int modelId;
    String brandLogo;

    /**
     * Fallbacks passed to the D8To* parsers, and the date picker's starting point when no purchase
     * date is stored.
     */
    int buyYear = 2014;
    int buyMonth = 1;
    int buyDay = 1;

    /**
     * Passes the car in the arguments Bundle so the fragment can be recreated with it.
     */
    static ValuationCarFragment newInstance(CarDetailEntity carDetail) {
        Bundle args = new Bundle();
        args.putParcelable(CarDetailEntity.TAG, carDetail);

        ValuationCarFragment fragment = new ValuationCarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        carDetail = getArguments().getParcelable(CarDetailEntity.TAG);
        if (carDetail != null) {
            modelId = carDetail.getModelid();
            brandLogo = carDetail.getLogo();
            // Each part keeps its current default when the parser cannot use the stored date.
            buyYear = StringUtils.D8ToYear(carDetail.getPurchasedate(), buyYear);
            buyMonth = StringUtils.D8ToMonth(carDetail.getPurchasedate(), buyMonth);
            buyDay = StringUtils.D8ToDay(carDetail.getPurchasedate(), buyDay);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        switch (requestCode) {
            case 1001:
                // A missing id becomes 0; modelsView is null-checked in case the view has not been
                // created yet.
                int mid = data.getIntExtra("extra_models_id", 0);
                String mname = data.getStringExtra("extra_models_name");

                modelId = mid;
                if (modelsView != null) modelsView.setRealText(mname);

                brandLogo = data.getStringExtra("extra_brand_logo");
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.valuation_page_card, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // 行驶里程
        mileageInput = (EditText) view.findViewById(R.id.val_car_mileage);
        ImageUrls.setDecimalInput(mileageInput);
        // setFilters replaces the whole filter list with the ImageUrls decimal filter (argument 2)
        // and a seven-character cap, so 12345.6 just fits.
        mileageInput.setFilters(new InputFilter[]{
                ImageUrls.decimalInputFilter(2),
                new InputFilter.LengthFilter(7)
        });
        // An odometer value of 0 leaves the field empty, so validateInput asks for a value.
        if (carDetail.getOdo() != 0) {
            mileageInput.setText(StringUtils.formatPrice(carDetail.getOdo()));
        }
        // 车型信息
        modelsView = (HintTextView) view.findViewById(R.id.val_car_models);
        // Not focusable and without a key listener, so the model changes only through the layout
        // click that opens the picker.
        modelsView.setOnKeyListener(null);
        modelsView.setFocusable(false);

        modelsView.setRealText(carDetail.getCarmodel());
        // 购车时间
        buyTimeView = (HintTextView) view.findViewById(R.id.val_car_buy_time);
        buyTimeView.setOnKeyListener(null);
        buyTimeView.setFocusable(false);
        // Without a stored date the view stays empty, and validateInput refuses until a date is
        // chosen.
        if (!StringUtils.isEmpty(carDetail.getPurchasedate())) updateBuyTimeText();
        // 统计埋点
        mileageInput.setOnTouchListener(this);
        mileageInput.setOnFocusChangeListener(new MileageFocusListener(this));
        view.findViewById(R.id.val_car_mileage_label).setOnClickListener(new MileageLabelClickListener(this));
        view.findViewById(R.id.val_car_models_layout).setOnClickListener(this);
        view.findViewById(R.id.val_car_buy_time_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.val_car_models_layout:
                MobclickAgent.onEvent(getActivity(), "rp601-7");
                // 1001 must match the case in onActivityResult.
                Navigator.selectCarModels(this, 1001);
                break;
            case R.id.val_car_buy_time_layout:
                MobclickAgent.onEvent(getActivity(), "rp601-8");
                showDatePicker(buyYear, buyMonth, buyDay);
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the EditText still handle the touch for focus and cursor; only
        // ACTION_UP is logged.
        boolean consumeIt = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                MobclickAgent.onEvent(getActivity(), "rp601-6");
                break;
        }
        return consumeIt;
    }

    private void showDatePicker(int year, int month, int day) {
        // DatePicker months are 0-based while buyMonth is 1-based, so month 1 is passed as 0,
        // January.
        DatePickerDialog datePickerDialog = new CustomDatePickerDialog(getActivity(),
                new BuyDateSetListener(this), year, month - 1, day);
        datePickerDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DatePickerOkListener(this));
        // Dates after the current moment cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        // Blocks focus on the picker's inner fields, so the date is changed by scrolling, not by
        // typing.
        datePickerDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        //去除DatePickerDialog的标题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) datePickerDialog.setTitle("");
        datePickerDialog.show();
    }

    final void updateBuyTimeText() {
        // Shows year年month月day日, with the month and day passed through StringUtils.padZero.
        buyTimeView.setRealText(new StringBuilder()
                .append(buyYear).append("年").append(StringUtils.padZero(buyMonth)).append("月").append(StringUtils.padZero(buyDay)).append("日"));
    }

    @Override
    public void startValuation(int valu_type, String f_name) {
        // validateInput runs first, so parseFloat never sees empty text.
        if (validateInput()) {
            showHUD("估值中...", true);
            float mileage = Float.parseFloat(mileageInput.getText().toString());
            String carmodel = modelsView.getRealText();
            // The year, padded month and padded day are joined into one string.
            String purchasedate = buyYear + StringUtils.padZero(buyMonth) + StringUtils.padZero(buyDay);
            // The mileage, model text, f_name and valu_type also go to ValuationCallback for use
            // when the response arrives.
            InsuranceApi.getCarValuation(getActivity(), mileage, modelId,
                    purchasedate, carDetail.getCarid(), valu_type, carDetail.getLicencenumber(),
                    new ValuationCallback(this, mileage, carmodel, f_name, valu_type));
        }
    }

    // 验证输入
    private boolean validateInput() {
        // Checks stop at the first failure, which shows a toast and shakes that field.
        Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        if (StringUtils.isEmpty(mileageInput.getText().toString())) {
            ToastUtils.show("请填写行驶里程！");
            mileageInput.startAnimation(shake);
            return false;
        }
        // Zero mileage is rejected with the same message as an empty field.
        if (Float.parseFloat(mileageInput.getText().toString()) == 0) {
            ToastUtils.show("请填写行驶里程！");
            mileageInput.startAnimation(shake);
            return false;
        }
        if (StringUtils.isEmpty(modelsView.getRealText())) {
            ToastUtils.show("请填写行车型信息！");
            modelsView.startAnimation(shake);
            return false;
        }
        // Checks the displayed date text, which only updateBuyTimeText sets.
        if (StringUtils.isEmpty(buyTimeView.getRealText())) {
            ToastUtils.show("请填写购车时间！");
            buyTimeView.startAnimation(shake);
            return false;
        }
        return true;
    }

}
