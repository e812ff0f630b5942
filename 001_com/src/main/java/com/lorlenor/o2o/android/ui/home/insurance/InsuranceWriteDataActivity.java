/*
 * Collects vehicle registration data for an insurance submission and sends it through
 * InsuranceApi. onCreate reads either an InsuranceToWriteEntity (type NORMAL) or an
 * InsuranceForIDToWriteEntity from the Intent or saved state. It also loads the home province and
 * city from AppConfig and seeds the date picker defaults with today. It then fills the form from
 * the entity directly, or, for the ID entity, requests the car record by carPremiumId. Three text
 * fields are typed through an in-layout keyboard fragment that acts on currentEdit, and the date
 * pickers serve the registration or transfer date according to pickerTarget. Submission checks the
 * fields in a fixed order before posting them with a callback object.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.SwitchCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenor.o2o.android.ActivityStack;
import com.lorlenor.o2o.android.XMDDApplication;
import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.entity.InsuranceForIDToWriteEntity;
import com.lorlenor.o2o.android.entity.InsuranceToWriteEntity;
import com.lorlenor.o2o.android.httprsp.InsuranceCarRsp;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.AppConfig;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.widget.CustomDatePickerDialog;
import com.lorlenor.o2o.android.ui.widget.HintTextView;
import com.lorlenor.o2o.android.ui.widget.KeyboardFragment;
import com.lorlenor.o2o.android.ui.widget.KeyboardFragment.KeyListener;
import com.lorlenor.o2o.android.ui.widget.SafeEditText;
import com.lorlenor.o2o.android.ui.widget.XEditText.EditClickListener;
import com.lorlenor.o2o.android.util.KeyboardUtils;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as listener for its own views: KeyListener routes the keyboard fragment's key, delete,
 * clear and confirm events into currentEdit, EditClickListener opens that keyboard on a field tap,
 * and the focus listener closes it.
 */
public class InsuranceWriteDataActivity extends BaseActivity implements View.OnClickListener ,View.OnFocusChangeListener,KeyListener,EditClickListener{

    /**
     * onActivityResult applies a city result only when the request code equals this value.
     */
    private static final int REQ_CODE_CITY = 1000;

    String userName = "";
    String plate = "";
    String helpTips = "";

    /**
     * Province and city are sent on submit; a city-selector result replaces homeCity and
     * homeCityId but never the province.
     */
    String homeProvince;
    String homeCity;
    private int homeProvinceId;
    private int homeCityId;

    private HintTextView cityView;
    private SafeEditText plateEdit;
    private SafeEditText modelEdit;
    private SafeEditText engineEdit;
    private TextView plateText;

    String frameNo = "";
    String brandName = "";
    String engineNo = "";
    String regDate = "";
    String transferDate = "";

    HintTextView regTimeView;
    HintTextView transferTimeView;

    /**
     * Hold the "yyyy-MM-dd" string split on "-": index 0 year, 1 month counted from 1, 2 day.
     */
    private String[] regDateParts;
    private String[] transferDateParts;

    /**
     * Initial values only; initDefaultDates replaces them with today's date before any picker can
     * open.
     */
    int regYear = 2014;
    int regMonth = 1;
    int regDay = 1;

    int transferYear = 2014;
    int transferMonth = 1;
    int transferDay = 1;

    private SwitchCompat transferSwitch;
    View transferLayout;

    /**
     * The field the custom keyboard edits; it stays null until onEditClick records a tapped field.
     */
    private EditText currentEdit;
    private FrameLayout keyboardLayout;
    /**
     * 0 means the date picker is for the registration date, 1 for the transfer date; onClick sets
     * it just before each showDatePicker call.
     */
    int pickerTarget = 0;
    /**
     * Tells onFocusChange not to hide the keyboard while onEditClick is switching fields.
     */
    boolean editing = false;

    /**
     * 1 makes fillViews check the switch and show the transfer row; 0 makes submitData send an
     * empty transfer date whatever the field holds.
     */
    int isTransfer = 0;
    long carPremiumId;
    /**
     * NORMAL selects the InsuranceToWriteEntity path; every other value uses forIdEntity.
     */
    private int type = NORMAL;
    private static final int NORMAL = 1;

    private InsuranceToWriteEntity entity;
    private InsuranceForIDToWriteEntity forIdEntity;

    /**
     * 0 makes a back press finish only this screen; any other value unwinds to the insurance home
     * through goHome. Opening the help tips resets it to -1.
     */
    int backType = -1;
    InsuranceCarRsp carInfo;

    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readExtras(savedInstanceState);
        // readExtras finishes the activity when its required entity is missing, so setup stops
        // here.
        if(this.isFinishing())
            return;

        setContentView(R.layout.activity_insuracne_write_data);
        // Order matters: the home location and the views must exist before fillFromEntity, because
        // fillViews writes homeCity into cityView. initDefaultDates must run first so that parsed
        // entity dates can replace today's picker defaults.
        loadHomeLocation();
        initDefaultDates();
        initTopBar();
        initViews();
        fillFromEntity();
    }
    private void initDefaultDates() {
        // Today's date formatted as year-month-day, so splitting on "-" gives three numeric parts
        // whose month counts from 1, which matches the month - 1 step in showDatePicker.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        regDate = dateFormat.format(new Date());
        transferDate = dateFormat.format(new Date());

        regDateParts = regDate.split("-");
        regYear = Integer.parseInt(regDateParts[0]);
        regMonth = Integer.parseInt(regDateParts[1]);
        regDay = Integer.parseInt(regDateParts[2]);
        // The registration string is cleared after its parts are taken. The picker still opens on
        // today, but the field stays empty until it is filled, and fillViews fills it only from a
        // non-empty regDate. transferDate keeps today's string.
        regDate = "";

        transferDateParts = transferDate.split("-");
        transferYear = Integer.parseInt(transferDateParts[0]);
        transferMonth = Integer.parseInt(transferDateParts[1]);
        transferDay = Integer.parseInt(transferDateParts[2]);
    }

    @Override
    public void onBackPressed() {
        // A back press first closes the custom keyboard if it is showing; only a second press
        // leaves the screen.
        if (keyboardLayout != null && keyboardLayout.getVisibility() == View.VISIBLE) {
            keyboardLayout.setVisibility(View.GONE);
        } else {
            MobclickAgent.onEvent(this, "rp1001-13");
            if(backType == 0){
                finish();
            }else{
                goHome();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Keys mirror readExtras so a recreated activity takes the same path.
        savedInstanceState.putInt("extra_type", type);
        savedInstanceState.putInt("extra_back_type", backType);

        // Only the entity matching type is saved, since readExtras reads only that one on restore.
        if(type == NORMAL){
            savedInstanceState.putParcelable(InsuranceToWriteEntity.TAG,entity);
        }else{
            savedInstanceState.putParcelable(InsuranceForIDToWriteEntity.TAG,forIdEntity);
        }

    }

    private void readExtras(Bundle savedInstanceState) {
        Bundle extras = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        if (extras != null) {
            // getInt returns 0 for absent keys, so a missing type takes the forIdEntity path, and
            // a missing back type means a back press only finishes this screen.
            type = extras.getInt("extra_type");
            backType = extras.getInt("extra_back_type");
            if (type == NORMAL) {
                entity = extras.getParcelable(InsuranceToWriteEntity.TAG);
                if (entity != null) {
                    return;
                }
            } else {
                forIdEntity = extras.getParcelable(InsuranceForIDToWriteEntity.TAG);
                if (forIdEntity != null) {
                    return;
                }
            }
        }
        // if we get here, required data is missing
        ToastUtils.show(R.string.get_extra_fail);
        finish();
    }

    private void loadHomeLocation() {
        // Ids default to -1 when nothing is stored; these are passed to the city selector as the
        // starting selection.
        homeProvinceId = AppConfig.getInstance().getInt("home_loc_p_id", -1);
        homeProvince = AppConfig.getInstance().getString("home_loc_p");
        homeCityId = AppConfig.getInstance().getInt("home_loc_c_id", -1);
        homeCity = AppConfig.getInstance().getString("home_loc_c");
    }

    /**
     * Pops back to the insurance home and broadcasts the insurance type update so the home screen
     * refreshes.
     */
    final void goHome() {
        ActivityStack.getInstance().popTo(InsuranceHomeActivity.class);
        LocalBroadcastManager.getInstance(XMDDApplication.getContext())
                .sendBroadcast(new Intent("com.lorlenor.o2o.android.xmdd.ACTION_INSURANCE_TYPE_UPDATE"));
    }

    private void initTopBar() {
        findViewById(R.id.top_back).setOnClickListener(new WriteDataBackListener(this));
        ((TextView) findViewById(R.id.top_title)).setText("填写资料");
        // INVISIBLE hides the right-hand top-bar action but keeps its space in the layout.
        findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
    }

    private void initViews() {
        keyboardLayout = (FrameLayout) findViewById(R.id.keyboard_layout);
        keyboardFragment = (KeyboardFragment) getSupportFragmentManager().findFragmentById(R.id.keyboard_fragment);
        keyboardFragment.setKeepOpen(true);
        keyboardFragment.setListener(this);

        plateText = (TextView) findViewById(R.id.ins_car_plate_tv);

        ImageButton helpIv1 = (ImageButton) findViewById(R.id.ins_cjh_help_ivn);
        ImageButton helpIv2 = (ImageButton) findViewById(R.id.ins_clxh_help_ivn);
        ImageButton helpIv3 = (ImageButton) findViewById(R.id.ins_fdjh_help_ivn);
        ImageButton regHelpIv = (ImageButton) findViewById(R.id.ins_start_date_help_ivn);
        cityView = (HintTextView) findViewById(R.id.ins_city_et);
        plateEdit =  (SafeEditText) findViewById(R.id.ins_cjh_et);
        modelEdit = (SafeEditText) findViewById(R.id.ins_clxh_et);
        engineEdit = (SafeEditText) findViewById(R.id.ins_fdjh_et);
        regTimeView = (HintTextView) findViewById(R.id.ins_regtime_et);
        transferSwitch = (SwitchCompat) findViewById(R.id.ins_car_istran_iv);
        transferLayout = findViewById(R.id.ins_car_tran_rv);
        transferTimeView = (HintTextView) findViewById(R.id.ins_trantime_et);
        View helpTips = findViewById(R.id.ins_xmdd_help_rv);
        Button submitButton = (Button) findViewById(R.id.ins_write_next);

        // AllCaps upper-cases typed letters; plateEdit is also capped at 17 characters, while the
        // model and engine fields have no length limit.
        plateEdit.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(17)});
        modelEdit.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        engineEdit.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        findViewById(R.id.ins_city_layout).setOnClickListener(this);
        findViewById(R.id.ins_regtime_layout).setOnClickListener(this);
        // This row is the same view as transferLayout, so tapping the visible transfer row opens
        // the transfer date picker.
        findViewById(R.id.ins_car_tran_rv).setOnClickListener(this);
        helpTips.setOnClickListener(this);
        plateEdit.setOnEditClickListener(this);
        modelEdit.setOnEditClickListener(this);
        engineEdit.setOnEditClickListener(this);
        plateEdit.setOnFocusChangeListener(this);
        modelEdit.setOnFocusChangeListener(this);
        engineEdit.setOnFocusChangeListener(this);
        submitButton.setOnClickListener(this);
        helpIv1.setOnClickListener(this);
        helpIv2.setOnClickListener(this);
        helpIv3.setOnClickListener(this);
        regHelpIv.setOnClickListener(this);
        // Checking the switch is handled by TransferSwitchListener; validateInput reads the switch
        // state to decide whether a transfer date is required.
        transferSwitch.setOnCheckedChangeListener(new TransferSwitchListener(this));
    }

    @Override
    public void onEditClick(View view) {
        // Each known field id logs its own analytics event and becomes currentEdit before the
        // keyboard is shown; other ids change nothing but the editing flag.
        switch (view.getId()) {
            case R.id.ins_cjh_et:
                MobclickAgent.onEvent(this, "rp1001-4");
                // editing is set before the keyboard shows and reset once the tap is handled; the
                // field has already taken focus by then, so a later focus loss hides the keyboard.
                editing =true;
                currentEdit = plateEdit;
                keyboardLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.ins_clxh_et:
                MobclickAgent.onEvent(this, "rp1001-6");
                editing =true;
                currentEdit = modelEdit;
                keyboardLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.ins_fdjh_et:
                MobclickAgent.onEvent(this, "rp1001-8");
                editing =true;
                currentEdit = engineEdit;
                keyboardLayout.setVisibility(View.VISIBLE);
                break;
        }
        editing = false;
    }

    /**
     * Selects the help image by number: 1, 2 and 3 for the three text fields, 4 for the
     * registration date. Any other value shows an empty transparent dialog. The caller logs the
     * event for 4; this method logs it for 1 to 3.
     */
    private void showHelpImage(int i) {
        final Dialog d = new Dialog(this, R.style.ShareMaterialDialog);
        d.setCancelable(true);
        d.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        d.getWindow().setGravity(Gravity.CENTER);
        ImageView iv = new ImageView(this);
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (i == 1) {
            iv.setImageResource(R.drawable.ic_data_cjh_bg);
            MobclickAgent.onEvent(this, "rp1001-3");
        } else if (i == 2) {
            iv.setImageResource(R.drawable.ic_data_clxh_bg);
            MobclickAgent.onEvent(this, "rp1001-5");
        } else if (i == 3) {
            iv.setImageResource(R.drawable.ic_data_fdjh_bg);
            MobclickAgent.onEvent(this, "rp1001-7");
        } else if (i == 4) {
            iv.setImageResource(R.drawable.ic_data_reg_bg);
        }
        iv.setBackgroundColor(Color.TRANSPARENT);
        d.setContentView(iv);
        d.show();
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, which gets a toast and a
     * shake animation; it returns true only when every check passes. For example, an empty city
     * with an empty registration date reports only the date. The transfer date is required only
     * while the switch is checked.
     */
    private boolean validateInput() {
        boolean valid = false;
        Animation shake = AnimationUtils.loadAnimation(this,R.anim.shake);
        if(TextUtils.isEmpty(regTimeView.getRealText())){
            ToastUtils.show("注册日期不能为空！");
            regTimeView.startAnimation(shake);
        }else if(TextUtils.isEmpty(cityView.getRealText())){
            ToastUtils.show("行驶城市不能为空！");
            cityView.startAnimation(shake);
        }else if(TextUtils.isEmpty(plateEdit.getText().toString())){
            ToastUtils.show("车架号码不能为空！");
            plateEdit.startAnimation(shake);
        }else if(!StringUtils.isValidPlate(plateEdit.getText().toString())){
            ToastUtils.show("车架号码不正确！");
            plateEdit.startAnimation(shake);
        }else if(TextUtils.isEmpty(modelEdit.getText().toString())){
            ToastUtils.show("车辆型号不能为空！");
            modelEdit.startAnimation(shake);
        }else if(TextUtils.isEmpty(engineEdit.getText().toString())) {
            ToastUtils.show("发动机号不能为空！");
            engineEdit.startAnimation(shake);
        }else if(transferSwitch.isChecked() && TextUtils.isEmpty(transferTimeView.getRealText())){
            ToastUtils.show("过户日期不能为空！");
            transferTimeView.startAnimation(shake);
        }else{
            valid = true;
        }
        return valid;
    }

    @Override
    public void onClick(View v) {
        Calendar calendar = Calendar.getInstance();
//       防止1000ms以内点击多次
        if (calendar.getTimeInMillis() - lastClickTime > 1000) {
            // Accepts a click only when more than 1000 ms have passed since the last accepted one.
            // For example, taps at t, t+600 and t+1200 ms: the second is dropped (600 is not over
            // 1000), the third is accepted (1200 is). Dropped taps do not move the timestamp.
            lastClickTime = calendar.getTimeInMillis();
            switch (v.getId()) {
                case R.id.ins_city_layout:
                    MobclickAgent.onEvent(this, "rp1001-2");
                    Navigator.openCitySelector(this, homeProvinceId,
                            homeCityId, homeCity, -1, null,false);
                    break;
                case R.id.ins_regtime_layout:
                    MobclickAgent.onEvent(this, "rp1001-1");
                    pickerTarget = 0;
                    showDatePicker(regYear, regMonth, regDay);
                    break;
                case R.id.ins_start_date_help_ivn:
                    MobclickAgent.onEvent(this, "rp1001-14");
                    showHelpImage(4);
                    break;
                case R.id.ins_cjh_help_ivn:
                    showHelpImage(1);
                    break;
                case R.id.ins_clxh_help_ivn:
                    showHelpImage(2);
                    break;
                case R.id.ins_fdjh_help_ivn:
                    showHelpImage(3);
                    break;
                case R.id.ins_car_tran_rv:
                    MobclickAgent.onEvent(this, "rp1001-10");
                    pickerTarget = 1;
                    showDatePicker(transferYear, transferMonth, transferDay);
                    break;
                case R.id.ins_xmdd_help_rv:
                    plate = plateText.getText().toString();
                    // Resetting backType makes a later back press from this screen go to the
                    // insurance home instead of just finishing.
                    backType = -1;
                    MobclickAgent.onEvent(this, "rp1001-11");
                    Navigator.openHelpTips(this, helpTips, plate);
                    break;
                case R.id.ins_write_next:
                    MobclickAgent.onEvent(this, "rp1001-12");
                    // submitData runs only after every validateInput check passes; on failure the
                    // user sees the toast and shake instead.
                    if (validateInput()) {
                        submitData();
                    }
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Ignores cancelled results and those without data; a missing cityId becomes -1.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQ_CODE_CITY) {
                homeCityId = data.getIntExtra("cityId", -1);
                homeCity = data.getStringExtra("city");
                cityView.setRealText(homeCity);
            }
        }
    }

    private void showDatePicker(int year, int month, int day) {
        // Stored months count from 1 while DatePicker months count from 0, hence month - 1. For
        // example, a stored month of 3 opens the picker on index 2.
        DatePickerDialog dialog = new CustomDatePickerDialog(this, new DateSetListener(this), year, month - 1, day);

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DatePickerConfirmListener(this));
        // Limits the picker to dates up to now, so a future registration or transfer date cannot
        // be picked.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.getDatePicker().setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        // hide the dialog title on API 21+
        if (Build.VERSION.SDK_INT >= 21) dialog.setTitle("");
        dialog.show();
    }

    /**
     * Reads the form into fields just before the request: frameNo comes from plateEdit, while
     * plate is taken from the read-only plate label. The reply is handled by SubmitDataCallback.
     */
    public void submitData() {

        frameNo = plateEdit.getText().toString();
        brandName = modelEdit.getText().toString();
        engineNo = engineEdit.getText().toString();
        regDate = regTimeView.getRealText();
        transferDate = transferTimeView.getRealText();
        plate = plateText.getText().toString();

        // The transfer date is cleared when isTransfer is 0, even if the picker field holds text.
        if(isTransfer == 0){
            transferDate = "";
        }

        showHUD(getString(R.string.waiting_more), true);
        InsuranceApi.submitInsuranceCar(this,userName,homeProvince,homeCity,frameNo,brandName,engineNo,
                isTransfer,transferDate,plate,regDate, carPremiumId,
                new SubmitDataCallback(this));
    }


    public void loadCarInfo() {

        showHUD();
        // Requests the car record by carPremiumId; the reply goes to CarInfoCallback, and the HUD
        // is shown first.
        InsuranceApi.getInsuranceCar(this,carPremiumId,
                new CarInfoCallback(this));
    }

    /**
     * Pushes the current field values into the views and re-derives the picker defaults from the
     * date strings. A non-empty date must have year, month and day parts separated by "-" and each
     * numeric, or the split and parse here fail.
     */
    final void fillViews() {
        // fill views
        plateText.setText(plate);
        plateEdit.setText(frameNo);
        modelEdit.setText(brandName);
        engineEdit.setText(engineNo);
        cityView.setRealText(homeCity);
        if (!regDate.equals("")) {
            regTimeView.setRealText(regDate);
            regDateParts = regDate.split("-");
            regYear = Integer.parseInt(regDateParts[0]);
            regMonth = Integer.parseInt(regDateParts[1]);
            regDay = Integer.parseInt(regDateParts[2]);
        }
        // Only 1 checks the switch and shows the transfer row; any other value unchecks it and
        // hides the row.
        if(isTransfer == 1){
            transferSwitch.setChecked(true);
            transferLayout.setVisibility(View.VISIBLE);
            transferTimeView.setRealText(transferDate);

            // The transfer picker defaults are replaced only by a non-empty transfer date;
            // otherwise they keep the values set in initDefaultDates.
            if(!transferDate.equals("")){

                transferDateParts = transferDate.split("-");
                transferYear = Integer.parseInt(transferDateParts[0]);
                transferMonth = Integer.parseInt(transferDateParts[1]);
                transferDay = Integer.parseInt(transferDateParts[2]);
            }
        }else{
            transferSwitch.setChecked(false);
            transferLayout.setVisibility(View.GONE);
        }

    }


    @Override
    public void onDelete() {
        // The keyboard callbacks act on currentEdit through KeyboardUtils, so they need a field to
        // have been tapped first.
        KeyboardUtils.delete(currentEdit);
    }

    @Override
    public void onConfirm() {
        // Clearing focus fires onFocusChange; the keyboard is hidden here directly as well, so it
        // closes even if editing is set.
        currentEdit.clearFocus();
        keyboardLayout.setVisibility(View.GONE);
    }

    @Override
    public void onKey(String key) {
        KeyboardUtils.insert(key, currentEdit);
    }

    @Override
    public void onClearAll() {
        KeyboardUtils.clear(currentEdit);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Hides the keyboard when a field loses focus, unless onEditClick is switching to another
        // field.
        if(!hasFocus && !editing && keyboardLayout.getVisibility() == View.VISIBLE){
            keyboardLayout.setVisibility(View.GONE);
        }
    }

    // fill data from entity
    public void fillFromEntity() {

        // NORMAL copies the entity's identifiers and text fields, then fills the views at once.
        // The other path copies only the id, tips and plate, then fetches the car record, so
        // fillViews is not called from this branch.
        if(type == NORMAL){
            if(entity == null){
                return;
            }

            carPremiumId = entity.getmCarPremiumId();
            plate = entity.getPlate();
            userName = entity.getUserName();
            frameNo = entity.getFrameno();
            brandName = entity.getBrandname();
            engineNo = entity.getEngineno();
            helpTips = entity.getmXMDDHelpTips();

            fillViews();

        }else{
            if(forIdEntity == null){
                return;
            }

            carPremiumId = forIdEntity.getCarpremiumid();
            helpTips = forIdEntity.getmXMDDHelpTips();
            plate = forIdEntity.getLicenseno();
            if (!StringUtils.isEmpty(String.valueOf(carPremiumId))) {
                loadCarInfo();
            }
        }

    }
}
