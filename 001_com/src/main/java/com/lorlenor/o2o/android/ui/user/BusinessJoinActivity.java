/*
 * Collects a business-join application (phone, name and region) and submits it. onCreate loads the
 * last saved home region into six location fields and then builds the views, which display that
 * region. The region can be replaced through the area picker, whose result arrives in
 * onActivityResult. Tapping apply logs an analytics event, then runs validateInput, and only calls
 * submitApplication when every check passes.
 */
package com.lorlenor.o2o.android.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.ui.common.AppConfig;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.widget.HintTextView;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

public class BusinessJoinActivity extends BaseActivity implements View.OnClickListener {

    ImageView rightIcon;
    EditText phoneEdit;
    EditText nameEdit;

    View locationLayout;
    private HintTextView locationEdit;

    TextView tipsNormal;
    TextView tipsSuccess;
    TextView tipsSuccessBottom;

    RelativeLayout bottomLayout;

    View topLine;
    View bottomLine;

    TextView title;

    /**
     * The ids and names below hold the current region selection. They are read by validateInput,
     * onClick and submitApplication, and written by loadSavedLocation and onActivityResult; an id
     * of -1 means no value.
     */
    private int provinceId;
    private int cityId;
    private int areaId;
    private String provinceName;
    private String cityName;
    private String areaName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_shop_join);
        // Must run before initViews, which formats the location text from these fields.
        loadSavedLocation();
        initTitleBar();
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a null intent, leaves the current selection unchanged.
        if (requestCode == 1000 && data != null) {
            // A missing int extra yields -1, so a result without an area gives areaId -1.
            provinceId = data.getIntExtra("provinceId", -1);
            provinceName = data.getStringExtra("province");
            cityId = data.getIntExtra("cityId", -1);
            cityName = data.getStringExtra("city");
            areaId = data.getIntExtra("areaId", -1);
            areaName = data.getStringExtra("area");
            // With areaId -1, only province and city are shown, e.g. "P C" rather than "P C A".
            if (areaId == -1) {
                locationEdit.setRealText(String.format("%s %s", provinceName, cityName));
            } else {
                locationEdit.setRealText(String.format("%s %s %s", provinceName, cityName, areaName));
            }
        }
    }

    /**
     * Each id defaults to -1 when nothing has been saved under its key.
     */
    private void loadSavedLocation() {
        provinceId = AppConfig.getInstance().getInt("home_loc_p_id", -1);
        provinceName = AppConfig.getInstance().getString("home_loc_p");
        cityId = AppConfig.getInstance().getInt("home_loc_c_id", -1);
        cityName = AppConfig.getInstance().getString("home_loc_c");
        areaId = AppConfig.getInstance().getInt("home_loc_a_id", -1);
        areaName = AppConfig.getInstance().getString("home_loc_a");
    }

    private void initTitleBar() {
        title = (TextView) findViewById(R.id.top_title);
        title.setText("\u5546\u6237\u52a0\u76df");
        findViewById(R.id.top_back).setOnClickListener(new BackClickListener(this));
    }

    protected void initViews() {
        rightIcon = (ImageView) findViewById(R.id.right_iv);
        phoneEdit = (EditText) findViewById(R.id.contacts_phone_edt);
        nameEdit = (EditText) findViewById(R.id.contacts_name_edt);

        locationLayout = findViewById(R.id.layout_location);
        locationEdit = (HintTextView) findViewById(R.id.contacts_location_edt);

        tipsNormal = (TextView) findViewById(R.id.tips_normal_tv);
        tipsSuccess = (TextView) findViewById(R.id.tips_success_tv);
        tipsSuccessBottom = (TextView) findViewById(R.id.tips_success_bottom_tv);

        bottomLayout = (RelativeLayout) findViewById(R.id.layout_bottom);
        topLine = findViewById(R.id.top_line);
        bottomLine = findViewById(R.id.bottom_line);

        // TYPE_NULL keeps the keyboard from opening on the location field, so the region can be
        // chosen only through the picker opened from locationLayout.
        locationEdit.setInputType(InputType.TYPE_NULL);
        locationLayout.setOnClickListener(this);

        findViewById(R.id.apply_join_btn).setOnClickListener(this);

        // The phone field is prefilled only for a logged-in user and stays editable.
        if (XMDDContext.getInstance().getUserInfo().isLogin()) {
            phoneEdit.setText(XMDDContext.getInstance().getUserInfo().getmPhone());
        }

        locationEdit.setRealText(String.format("%s %s %s", provinceName, cityName, areaName));
    }

    /**
     * Checks run in a fixed order and stop at the first failure. Each failure shows a toast and
     * shakes the field at fault, then returns false.
     */
    private boolean validateInput() {
        boolean success = false;
        Animation shake = AnimationUtils.loadAnimation(BusinessJoinActivity.this, R.anim.shake);
        //验证手机号是否为空
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            ToastUtils.show("\u624b\u673a\u53f7\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            phoneEdit.startAnimation(shake);
        }
        //验证手机号
        else if (!StringUtils.mn4_isPhoneNumber(phoneEdit.getText().toString().trim())) {
            ToastUtils.show("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801\uff01");
            phoneEdit.startAnimation(shake);
        }
        //验证姓名是否为空
        else if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            ToastUtils.show("\u59d3\u540d\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            nameEdit.startAnimation(shake);
        }
        //验证姓名是否全为中文
        else if (StringUtils.isNotChinese(nameEdit.getText().toString().trim())) {
            ToastUtils.show("\u59d3\u540d\u53ea\u80fd\u8f93\u5165\u4e2d\u6587\uff01");
            nameEdit.startAnimation(shake);
        }
        else if (TextUtils.isEmpty(provinceName) || TextUtils.isEmpty(cityName)) {
            ToastUtils.show("\u8bf7\u9009\u62e9\u6240\u5728\u5730\u533a\uff01");
            locationLayout.startAnimation(shake);
        }
        //验证通过
        else {
            success = true;
        }
        return success;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_location:
                // 选择所在地区
                Navigator.startAreaSelect(this, provinceId, provinceName, cityId, cityName, areaId, areaName, true);
                break;
            case R.id.apply_join_btn:
                // The event is logged on every tap, before validation, so it counts failed
                // attempts too.
                MobclickAgent.onEvent(this, "rp322-1");
                if (validateInput()) {
                    submitApplication();
                }
                break;
            default:
                break;
        }
    }

    private void submitApplication() {
        // The HUD is shown before the request starts; the response is handled by SubmitCallback.
        showHUD();
        // Phone and name are trimmed here, the same way validateInput trimmed them, so the values
        // sent are the ones that were checked.
        InsuranceApi.applyBusinessJoin(this, phoneEdit.getText().toString().trim(), provinceName, cityName, areaName, nameEdit.getText().toString().trim(), new SubmitCallback(this));
    }

}
