/*
 * Collects a merchant-join application: contact phone, contact name and region. The region starts
 * from the stored home location, and the phone from the logged-in user. Tapping the region opens
 * the area picker, and its result under request code 1000 replaces all six location fields. The
 * apply button logs an analytics event and validates the form; if validation passes it shows a HUD
 * and sends the trimmed values through ShopApi with a ShopJoinCallback bound to this activity.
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
import com.lorlenor.o2o.android.api.ShopApi;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.AppConfig;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.widget.HintTextView;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

public class UserAboutShopJoinActivity extends BaseActivity implements View.OnClickListener {
    EditText nameEdit;
    EditText phoneEdit;
    TextView tipsNormal;            //提示
    TextView tipsSuccess;
    TextView tipsSuccessBottom;
    TextView titleView;
    RelativeLayout bottomLayout;
    View locationLayout;
    View topLine;
    ImageView rightImage;
    View bottomLine;

    /**
     * -1 means no id is known; loadLocationFromPrefs and onActivityResult both use it as the
     * default.
     */
    private int provinceId;
    private int cityId;
    private int areaId;
    private String provinceName;
    private String cityName;
    private String areaName;

    private HintTextView locationEdit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_shop_join);
        // Must run before initViews, which formats these names into the location field.
        loadLocationFromPrefs();
        initTitleBar();
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result code is accepted; only the request code and non-null data are checked. All
        // six fields are overwritten, and a missing id becomes -1.
        if (requestCode == 1000 && data != null) {
            provinceId = data.getIntExtra("provinceId", -1);
            provinceName = data.getStringExtra("province");
            cityId = data.getIntExtra("cityId", -1);
            cityName = data.getStringExtra("city");
            areaId = data.getIntExtra("areaId", -1);
            areaName = data.getStringExtra("area");
            // With no area only two parts are shown, e.g. province and city names joined by one
            // space.
            if(areaId == -1){
                locationEdit.setRealText(String.format("%s %s", provinceName, cityName));
            }else{
                locationEdit.setRealText(String.format("%s %s %s", provinceName, cityName, areaName));
            }
        }
    }

    private void loadLocationFromPrefs(){
        provinceId = AppConfig.getInstance().getInt("home_loc_p_id", -1);
        provinceName = AppConfig.getInstance().getString("home_loc_p");
        cityId = AppConfig.getInstance().getInt("home_loc_c_id", -1);
        cityName = AppConfig.getInstance().getString("home_loc_c");
        areaId = AppConfig.getInstance().getInt("home_loc_a_id", -1);
        areaName = AppConfig.getInstance().getString("home_loc_a");
    }

    private void initTitleBar(){
        titleView = (TextView) findViewById(R.id.top_title);
        titleView.setText("商户加盟");
        // 返回监听
        View back_view = findViewById(R.id.top_back);
        back_view.setOnClickListener(new ShopJoinBackListener(this));

    }

    protected void initViews() {
        rightImage = (ImageView) findViewById(R.id.right_iv);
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
        // TYPE_NULL keeps the soft keyboard away; the value is changed only through the area
        // picker opened from locationLayout.
        locationEdit.setInputType(InputType.TYPE_NULL);
        locationLayout.setOnClickListener(this);
        findViewById(R.id.apply_join_btn).setOnClickListener(this);
        //设置控件的值
        if (XMDDContext.getInstance().getUserInfo().isLogin()) {
            phoneEdit.setText(XMDDContext.getInstance().getUserInfo().getmPhone());
        }
        locationEdit.setRealText(String.format("%s %s %s", provinceName, cityName, areaName));
    }

    /**
     * 验证输入框
     */
    private boolean validateInput() {
        // Checks run in order: phone empty, phone format, name empty, name not Chinese, then
        // province or city missing. The first failure shows a toast, shakes that field and ends
        // the checks. The area is never required.
        boolean result = false;
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            ToastUtils.show("手机号不能为空！");
            phoneEdit.startAnimation(shake);
        } else if (!StringUtils.mn4_isPhoneNumber(phoneEdit.getText().toString().trim())) {
            ToastUtils.show("请输入正确的手机号码！");
            phoneEdit.startAnimation(shake);
        } else if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            ToastUtils.show("姓名不能为空！");
            nameEdit.startAnimation(shake);
        } else if (StringUtils.isNotChinese(nameEdit.getText().toString().trim())) {
            ToastUtils.show("姓名只能输入中文！");
            nameEdit.startAnimation(shake);
        } else if (TextUtils.isEmpty(provinceName) || TextUtils.isEmpty(cityName)) {
            ToastUtils.show("请选择所在地区！");
            locationLayout.startAnimation(shake);
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_location:
                // The current ids and names are passed so the picker can start from the present
                // selection.
                Navigator.startAreaSelect(this, provinceId, provinceName, cityId, cityName, areaId, areaName, true);
                break;
            case R.id.apply_join_btn:
                // Logged on every tap, before validation, so failed attempts are counted too.
                MobclickAgent.onEvent(this, "rp322-1");
                if (validateInput()) {
                    submitJoin();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提交加盟
     */
    private void submitJoin() {
        // The HUD is shown before the request is sent; the callback receives this activity.
        showHUD();
        // The area name is sent as it stands, since validateInput does not require one.
        ShopApi.applyShopJoin(this, phoneEdit.getText().toString().trim(), provinceName,
                cityName,areaName, nameEdit.getText().toString().trim(), new ShopJoinCallback(this));
    }
}
