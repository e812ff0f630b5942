/*
 * Activity that shows a paid insurance order and collects a contact name, phone and postal
 * address, then submits them against the order's contract id. onCreate first reads the pay result,
 * optional group and extra type from saved state or the intent, and finishes at once if no pay
 * result is found. Otherwise it loads the stored home region, builds the top bar and form, and
 * registers a share receiver. The region comes back from a picker through onActivityResult. Submit
 * validates the form, then sends the update through InsuranceApi with a ContractUpdateCallback.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.o2o.android.XMDDApplication;
import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.entity.XmhzPayResultEntity;
import com.lorlenor.o2o.android.ui.base.BaseShareActivity;
import com.lorlenor.o2o.android.ui.base.WeiBoEntryActivity;
import com.lorlenor.o2o.android.ui.common.AppConfig;
import com.lorlenor.o2o.android.ui.common.EventTracker;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.user.BackClickListener;
import com.lorlenor.o2o.android.ui.widget.HintTextView;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.squareup.picasso.Picasso;
import com.tencent.tauth.Tencent;

public class XmhzLinkmanInfoActivity extends BaseShareActivity implements View.OnClickListener {
	public static final String TAG = XmhzLinkmanInfoActivity.class.getSimpleName();

	/**
	 * Region ids start at -1 and names at empty until loadLocation or the picker sets them; all
	 * six go to Navigator.toLocationSelect so the picker opens on the current choice.
	 */
	private int provinceId = -1;
	private int cityId = -1;
	private int areaId = -1;
	private String province = "";
	private String city = "";
	private String area = "";
	
	private EditText nameEdit, phoneEdit, detailAddressEdit;
	private HintTextView addressView;

    private XmhzPayResultEntity payResult;
    /**
     * When null, finishAfterSave broadcasts an order update instead of opening
     * XmhzTabGroupActivity with it.
     */
    GroupEntityParcelable group;
	/**
	 * 1 titles the page "支付结果" and any other value "寄送地址"; 2 also hides the pay-success block; it
	 * is 0 when the bundle has no "extra_type".
	 */
	int extraType;
	/**
	 * Stays null unless registerWxReceiver ran, which onDestroy checks before unregistering.
	 */
	private BroadcastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// readArguments may call finish(); the isFinishing check then skips view setup, since
		// initViews reads payResult, which would be null.
		readArguments(savedInstanceState);
		if (!isFinishing()) {
			setContentView(R.layout.activity_linkman_information);
			// Must run before initViews, which writes province+city+area into addressView.
			loadLocation();
			initTopBar();
			initViews();
			registerWxReceiver();
		}
	}
	
	private void loadLocation(){		
		// Missing ids fall back to -1, the same "no selection" value the fields start with.
		provinceId = AppConfig.getInstance().getInt("home_loc_p_id",-1);
		province = AppConfig.getInstance().getString("home_loc_p");  		
		cityId = AppConfig.getInstance().getInt("home_loc_c_id",-1);
		city = AppConfig.getInstance().getString("home_loc_c");  
		areaId = AppConfig.getInstance().getInt("home_loc_a_id",-1);
		area = AppConfig.getInstance().getString("home_loc_a");  		
	}
	
	private void registerWxReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lorlenor.o2o.android.xmdd.ACTION_WXSHARE_RESPONSE");
		filter.addAction(WeiBoEntryActivity.TAG);
		// Registered on this activity for two actions, the WeChat share response and
		// WeiBoEntryActivity.TAG, and kept so onDestroy can unregister it.
		receiver = new WxShareReceiver(this);			
        registerReceiver(receiver, filter);		
	}
	
	@Override
	protected void onDestroy() {
		// the receiver is only registered when the activity was not finished in onCreate
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // All three values are saved so readArguments restores them from this bundle after
        // recreation instead of from the intent.
        outState.putParcelable(XmhzPayResultEntity.TAG,payResult);
        outState.putParcelable(GroupEntityParcelable.TAG,group);
        outState.putInt("extra_type", extraType);
    }

	private void readArguments(Bundle savedInstanceState) {
        // Saved state wins over intent extras; the intent is only read on first creation.
        if (savedInstanceState == null) savedInstanceState = getIntent().getExtras();
        if (savedInstanceState != null) {
            payResult = savedInstanceState.getParcelable(XmhzPayResultEntity.TAG);
            group = savedInstanceState.getParcelable(GroupEntityParcelable.TAG);
            extraType = savedInstanceState.getInt("extra_type");

            // Only payResult is required; group may be null and extraType then defaults to 0.
            if (payResult != null) {
                return;
            }
        }

        // Reached when there is no bundle at all or it holds no pay result.
        ToastUtils.show(R.string.get_extra_fail);
        finish();
    }

	private void initTopBar() {
		if (extraType == 1) 
			((TextView) findViewById(R.id.top_title)).setText("支付结果");
		else 
			((TextView) findViewById(R.id.top_title)).setText("寄送地址");
		
		// INVISIBLE rather than GONE, so the hidden bar part keeps its layout space.
		findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
		findViewById(R.id.top_back).setOnClickListener(new BackClickListener(XmhzLinkmanInfoActivity.this));
	}

    //点击退出事件
    final void showExitPrompt(){
        // Kind 3 builds the orange prompt dialog with confirm and cancel buttons; the buttons'
        // effect lies in the listeners that showAlert attaches.
        showAlert(3, getString(R.string.dialog_prompt_message));
    }

    //点击返回键
    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour, so the back key asks first instead of finishing.
        showExitPrompt();
    }

	private void initViews() {
		nameEdit = (EditText) findViewById(R.id.linkman_name);
		phoneEdit = (EditText) findViewById(R.id.linkman_phone);
		addressView = (HintTextView) findViewById(R.id.linkman_address);
		detailAddressEdit = (EditText) findViewById(R.id.linkman_detail_address);

		ImageView insurerPhoto = (ImageView) findViewById(R.id.linkman_photo);

		TextView bt = (TextView) findViewById(R.id.linkman_bt);
		TextView submit = (TextView) findViewById(R.id.linkman_submit);

		// The phone is prefilled from the logged-in user and the name from the insured name on the
		// pay result.
		phoneEdit.setText(XMDDContext.getInstance().getUserInfo().getmPhone());
		// The region text is kept as the view's "real text", which validateInput and
		// submitContract read back.
		addressView.setRealText(province+city+area);

		nameEdit.setText(payResult.getInsurancedname());
		// The default image serves as placeholder while loading, on load error, and when no logo
		// URL is given.
		if (!StringUtils.isEmpty(payResult.getXmddlogo())) {
			Picasso.with(this).load(payResult.getXmddlogo()).placeholder(R.drawable.ic_default_ad).error(
					R.drawable.ic_default_ad).into(insurerPhoto);
		} else {
			insurerPhoto.setImageResource(R.drawable.ic_default_ad);
		}

        ((TextView) findViewById(R.id.linkman_car_number)).setText(payResult.getLicencenumber());
		((TextView) findViewById(R.id.linkman_car_cost)).setText(getString(R.string.pay_price2,
				payResult.getTotalFee()));

		// Type 2 hides the pay-success section and leaves only the address form.
		if (extraType == 2)
			findViewById(R.id.pay_success_ll).setVisibility(View.GONE);

		findViewById(R.id.linkman_address_layout).setOnClickListener(this);
		bt.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	/**
	 * Checks run in a fixed order and stop at the first failure: empty name, phone, region and
	 * detail address, then a non-Chinese name, then the phone format. Each failure shakes its
	 * field and shows a toast. Emptiness is tested on the raw text, formats on trimmed text. For
	 * example, name "张三" with phone "123" passes the empty and Chinese checks, fails the mobile
	 * check, and shakes the phone field.
	 */
	private boolean validateInput() {
		final String name = nameEdit.getText().toString();
		final String phone = phoneEdit.getText().toString();
		final String streetNo = addressView.getRealText();
		final String detailAddress = detailAddressEdit.getText().toString();

		if (StringUtils.isEmpty(name)) {
			Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
			nameEdit.startAnimation(shake);
			ToastUtils.show("您的信息未填写完整，请填写完整后再提交");
        } else if (StringUtils.isEmpty(phone)) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            phoneEdit.startAnimation(shake);
            ToastUtils.show("您的信息未填写完整，请填写完整后再提交");
        } else if (StringUtils.isEmpty(streetNo)) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            addressView.startAnimation(shake);
            ToastUtils.show("您的信息未填写完整，请填写完整后再提交");
        } else if (StringUtils.isEmpty(detailAddress)) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            detailAddressEdit.startAnimation(shake);
            ToastUtils.show("您的信息未填写完整，请填写完整后再提交");
        } else if (StringUtils.isNotChinese(name.trim())) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            nameEdit.startAnimation(shake);
            ToastUtils.show("请填写中文名字");
        } else if (!StringUtils.isMobileNumber(phone.trim())) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            phoneEdit.startAnimation(shake);
			ToastUtils.show("请填写正确的手机格式");
		} else return true;
		return false;
	}

//弹窗提示用户操作
	private void showAlert(int which, String message) {
		// An unmatched kind leaves empty texts, icon 0 and theme 0.
		String title = "";
		String yes = "";
		String no = "";
		int theme = 0;
		int icon = 0;
		// Kind 1 is success, with share as the positive and OK as the neutral button; kind 2 is
		// failure with only an OK positive button; kind 3 is the exit prompt.
		switch (which) {
		case 3:
            icon = R.drawable.alert_tips_icon;
            title = getString(R.string.tips);
            theme = R.style.XMDD_AlertDialog_Theme_Orange;
            yes = getString(R.string.dialog_prompt_ok);
            no = getString(R.string.dialog_prompt_cancel);
            break;
		case 2:
            icon = R.drawable.alert_fail_icon;
            title = getString(R.string.dialog_fail_title);
            theme = R.style.XMDD_AlertDialog_Theme_Red;
            yes = getString(R.string.ok);
            break;
		case 1:
            icon = R.drawable.alert_success_icon;
            title = getString(R.string.dialog_success_title);
            theme = R.style.XMDD_AlertDialog_Theme_Success;
            no = getString(R.string.ok);
            yes = getString(R.string.share_flaunt);
            break;
		}

		// Both listeners get the kind so they can react per dialog; setCancelable(false) means
		// only a button closes it.
		new AlertDialog.Builder(this, theme).
                                        setIcon(icon).
                                        setTitle(title).
                                        setMessage(message).
                                        setPositiveButton(yes, new AlertPositiveListener(this, which)).
                                        setNeutralButton(no, new AlertNeutralListener(this, which)).
                                        setCancelable(false).
                                        show();
	}

    /**
     * With no group, receivers of "xmhz_action_order_type_update" on the application-wide
     * LocalBroadcastManager are notified; with a group, the tab activity is started with it. The
     * activity finishes in both cases.
     */
    final void finishAfterSave() {
        if (group == null)
            LocalBroadcastManager.getInstance(XMDDApplication.getInstance()).sendBroadcast(new Intent("xmhz_action_order_type_update"));
        else
            XmhzTabGroupActivity.start(this, group);

        finish();
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linkman_address_layout:
            // The picked region is read back in onActivityResult under request code 1000.
            Navigator.toLocationSelect(this, provinceId, province, cityId, city, areaId, area, true);
			break;
		case R.id.linkman_submit:
			// The event is logged on every tap, before validation runs.
			EventTracker.onEvent(this, "0017");
			if(validateInput()) submitContract();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 10103 goes to the Tencent SDK with the base class's qqUiListener. It is
		// tested before resultCode, so such results are handled even when they are not RESULT_OK.
		if (requestCode == 10103) {
			Tencent.onActivityResultData(requestCode, resultCode, data, qqUiListener);
			runOnUiThread(new UiRefreshTask(this));
		} else if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			case 1000:
				provinceId = data.getIntExtra("provinceId", -1);
                province = data.getStringExtra("province");
				cityId = data.getIntExtra("cityId", -1);				
                city = data.getStringExtra("city");
      		    areaId = data.getIntExtra("areaId", -1);
                area = data.getStringExtra("area");

                // The ids are always overwritten (absent extras become -1), but the shown text
                // changes only when all three names are present.
                if (province != null && city != null && area != null) {
                    addressView.setRealText(province + city + area);
                }
                break;
			}
		}
	}
	
	private void submitContract(){
		// Region and detail are each trimmed and joined with no separator, e.g. " 浙江杭州西湖 " and "
		// 1号 " give "浙江杭州西湖1号".
		final String address = addressView.getRealText().trim() + detailAddressEdit.getText().toString().trim();
        // The contract id comes from the pay result; ContractUpdateCallback receives the server
        // response.
        InsuranceApi.updateContractInfo(this,payResult.getContractid(),
                nameEdit.getText().toString().trim(),
                phoneEdit.getText().toString().trim(),
                address,
		        new ContractUpdateCallback(this));
	}

    @Override
    protected void onShareItemClicked(View view, int which) {
        // Forwards the chosen channel with the fixed first argument 11 to the base class's
        // shareWithDefaults.
        shareWithDefaults(11, which);
    }
	
}
