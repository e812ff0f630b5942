/*
 * Shows the result of an insurance payment and collects delivery contact details for the paid
 * order. The launch data is a paid-order parcel plus a result type. The form is prefilled from the
 * parcel's user info, and a home location is read from AppConfig. The region field opens the area
 * selector, and its reply comes back through onActivityResult. Submitting validates the fields,
 * sends them with InsuranceApi.submitDeliveryInfo, and on success takes the same exit path as the
 * back button: returnToOrigin pops the activity stack to a screen chosen by resultType and sends
 * local broadcasts so that screen refreshes.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.o2o.android.ActivityStack;
import com.lorlenor.o2o.android.XMDDApplication;
import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.api.ResponseCallback;
import com.lorlenor.o2o.android.entity.InsuranceUserInfoEntity;
import com.lorlenor.o2o.android.httprsp.BaseRsp;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.AppConfig;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.user.UserTabOrderActivity;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

public class InsurancePayResultActivity extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener {

	private EditText usernameEdit;
	private EditText phoneEdit;
	private EditText addressEdit;
	private EditText detailAddressEdit;

	/**
	 * Paid-order parcel that supplies the logo, insurer name, amount, plate, prefilled user info
	 * and the orderId sent on submit; the screen finishes if it is missing.
	 */
	InsurancePayDoneParcelable payDone;

	/**
	 * Region ids are -1 when nothing is stored; they seed the area selector and are replaced by
	 * its reply.
	 */
	private int provinceId;
	private int cityId;
	private int areaId;
	private String province;
	private String city;
	private String area;

	/**
	 * Selects the exit path in returnToOrigin (1, 2 or 3); readArguments defaults it to 1, and any
	 * other value makes returnToOrigin do nothing.
	 */
	int resultType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// readArguments may call finish(); the isFinishing check below then skips the layout, so
		// bindViews never dereferences a null payDone.
		readArguments(savedInstanceState);

		if (!isFinishing()) {
			setContentView(R.layout.content_insurance_pay_result_success);
			loadSavedLocation();
			setupTopBar();
			bindViews();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The keys must match those read in readArguments so a recreated activity keeps its parcel
		// and exit type.
		outState.putParcelable(InsurancePayDoneParcelable.TAG, payDone);
		outState.putInt("extra_type", resultType);
	}

	/**
	 * Saved state takes priority over intent extras; if there is no source bundle or no parcel, a
	 * toast is shown and the activity finishes.
	 */
	private void readArguments(Bundle savedInstanceState) {
		Bundle source;
		if (savedInstanceState == null) {
			source = getIntent().getExtras();
		} else {
			source = savedInstanceState;
		}

		if (source != null) {
			payDone = getIntent().getParcelableExtra(InsurancePayDoneParcelable.TAG);
			resultType = source.getInt("extra_type", 1);
			if (payDone != null) {
				return;
			}
		}

		ToastUtils.show(R.string.get_extra_fail);
		finish();
	}

	private void setupTopBar() {
		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		((TextView) findViewById(R.id.top_title)).setText("支付结果");
		// Hides the right-hand action area of the shared top bar on this screen.
		findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);

	}

	private void bindViews() {
		ImageView logoView = (ImageView) findViewById(R.id.ins_detail_img_logo_iv);
		TextView nameView = (TextView) findViewById(R.id.ins_detail_name);
		TextView timeView = (TextView) findViewById(R.id.ins_detail_total_price_tv);
		TextView platesView = (TextView) findViewById(R.id.ins_detail_plate_tv);

		usernameEdit = (EditText) findViewById(R.id.ins_detail_username_et);
		phoneEdit = (EditText) findViewById(R.id.ins_detail_user_phone_et);
		addressEdit = (EditText) findViewById(R.id.ins_detail_address_et);

		detailAddressEdit = (EditText) findViewById(R.id.ins_detail_user_address_et);
		Button payTypeBtn = (Button) findViewById(R.id.ins_immediately_pay_btn);

		// A non-empty logo URL loads through Picasso with the default shop image as placeholder
		// and error image; an empty one sets the default directly.
		if (!StringUtils.isEmpty(payDone.cpLogo)) {
			Picasso.with(this).load(payDone.cpLogo).placeholder(R.drawable.ic_default_shop)
					.error(R.drawable.ic_default_shop).fit().into(logoView);
		} else {
			logoView.setImageResource(R.drawable.ic_default_shop);
		}

		nameView.setText(payDone.insName);
		timeView.setText(getString(R.string.pay_price2, payDone.getAmount()));
		// show the plate as "<region prefix> <rest>"
		platesView.setText(payDone.license.substring(0, 2) + " "
				+ payDone.license.substring(2, payDone.license.length()));

		// Fields are prefilled only when the parcel carries user info; otherwise they start empty.
		InsuranceUserInfoEntity predData = payDone.getUserInfo();
		if (predData != null) {
			usernameEdit.setText(predData.getName());
			phoneEdit.setText(predData.getPhone());
			addressEdit.setText(predData.getLocation());
			detailAddressEdit.setText(predData.getAddress());
		}

		// the region is only picked from the area selector, never typed
		addressEdit.setKeyListener(null);
		// onTouch returns false, so these listeners only log events (and open the selector) while
		// the fields keep their normal touch handling.
		addressEdit.setOnTouchListener(this);
		usernameEdit.setOnTouchListener(this);
		phoneEdit.setOnTouchListener(this);
		detailAddressEdit.setOnTouchListener(this);
		payTypeBtn.setOnClickListener(this);
	}

	private void loadSavedLocation() {
		// Missing ids fall back to -1; these values become the selector's initial choice until a
		// new region is picked.
		provinceId = AppConfig.getInstance().getInt("home_loc_p_id", -1);
		province = AppConfig.getInstance().getString("home_loc_p");

		cityId = AppConfig.getInstance().getInt("home_loc_c_id", -1);
		city = AppConfig.getInstance().getString("home_loc_c");

		areaId = AppConfig.getInstance().getInt("home_loc_a_id", -1);
		area = AppConfig.getInstance().getString("home_loc_a");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled selector or a reply without data leaves the previous region and field text
		// unchanged.
		if (resultCode == RESULT_OK && null != data) {

			if (requestCode == 1000) {
				provinceId = data.getIntExtra("provinceId", -1);
				province = data.getStringExtra("province");

				cityId = data.getIntExtra("cityId", -1);
				city = data.getStringExtra("city");

				areaId = data.getIntExtra("areaId", -1);
				area = data.getStringExtra("area");
				// The single spaces here are what submitOrder splits on before joining the parts
				// without separators.
				addressEdit.setText(String.format("%s %s %s", province, city, area));
			}
		}
	}

	@Override
	public void onBackPressed() {
		MobclickAgent.onEvent(this, "rp1007-1");
		returnToOrigin();
	}

	/**
	 * Type 1 returns to the insurance home, broadcasts a type update and opens the order screen
	 * for orderId; type 3 returns to the order detail and sends three updates; type 2 returns to
	 * the user order tab with one update. LocalBroadcastManager delivers only within this process.
	 */
	final void returnToOrigin() {
		if (resultType == 1) {
			ActivityStack.getInstance().popTo(InsuranceHomeActivity.class);
			LocalBroadcastManager.getInstance(XMDDApplication.getInstance()).sendBroadcast(
					new Intent("com.lorlenor.o2o.android.xmdd.ACTION_INSURANCE_TYPE_UPDATE"));
			Navigator.startInsuranceOrder(this, payDone.orderId, 2);

		} else if (resultType == 3) {
			ActivityStack.getInstance().popTo(InsuranceOrderDetailActivity.class);
			LocalBroadcastManager.getInstance(XMDDApplication.getInstance()).sendBroadcast(
					new Intent("com.lorlenor.o2o.android.xmdd.ACTION_ORDER_TYPE_UPDATE"));
			LocalBroadcastManager.getInstance(XMDDApplication.getInstance()).sendBroadcast(
					new Intent("com.lorlenor.o2o.android.xmdd.ACTION_INS_UPDATE"));
			LocalBroadcastManager.getInstance(XMDDApplication.getInstance()).sendBroadcast(
					new Intent("com.lorlenor.o2o.android.xmdd.ACTION_INSURANCE_TYPE_UPDATE"));
		} else if (resultType == 2) {
			ActivityStack.getInstance().popTo(UserTabOrderActivity.class);
			LocalBroadcastManager.getInstance(XMDDApplication.getInstance()).sendBroadcast(
					new Intent("com.lorlenor.o2o.android.xmdd.ACTION_INS_UPDATE"));
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ins_immediately_pay_btn:
			// Nothing is sent unless every check in validateForm passes.
			if (validateForm()) {
				MobclickAgent.onEvent(this, "rp1007-6");
				submitOrder();
			}
			break;
		}
	}

	private void submitOrder() {
		// The HUD is dismissed in both callbacks unless the activity is already finishing.
		showHUD();

		// For example, region "P C A" with detail " D " becomes "PCAD": the spaces are dropped and
		// the detail is trimmed before being appended.
		String[] locationString = addressEdit.getText().toString().split(" ");

		// region parts are joined without spaces, followed by the detailed address
		String finalLocation = "";
		for (String str : locationString) {
			finalLocation += str;
		}

		finalLocation += detailAddressEdit.getText().toString().trim();

		InsuranceApi.submitDeliveryInfo(this, payDone.orderId, usernameEdit.getText().toString(),
				phoneEdit.getText().toString(), finalLocation, new ResponseCallback<Boolean>() {

			@Override
			public void onRequestSuccess(Boolean response) {
				// Late replies are ignored once the activity is finishing, so views and the stack
				// are left alone.
				if (isFinishing()) {
					return;
				}

				dismissHUD();
				returnToOrigin();
			}

			@Override
			public void onRequestError(BaseRsp error) {
				if (isFinishing()) {
					return;
				}

				dismissHUD();
				if (!TextUtils.isEmpty(error.getMsg())) {
					ToastUtils.show(error.getMsg());
				}

			}
		});

	}

	/**
	 * Checks run in a fixed order (empty name, empty phone, non-Chinese name, phone format, empty
	 * region, empty detail) and stop at the first failure, which gets a toast and a shake on that
	 * field; only a full pass returns true.
	 */
	private boolean validateForm() {
		boolean flag = false;
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		if (TextUtils.isEmpty(usernameEdit.getText().toString())) {
			ToastUtils.show("联系人姓名不能为空！");
			usernameEdit.startAnimation(shake);
		} else if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
			ToastUtils.show("手机号不能为空！");
			phoneEdit.startAnimation(shake);
		} else if (StringUtils.isNotChinese(usernameEdit.getText().toString())) {
			usernameEdit.startAnimation(shake);
			ToastUtils.show("请填写中文名字");
		} else if (!StringUtils.mn4_isPhoneNumber(phoneEdit.getText().toString().trim())) {
			ToastUtils.show("请输入正确的手机号码！");
			phoneEdit.startAnimation(shake);
		} else if (TextUtils.isEmpty(addressEdit.getText().toString())) {
			ToastUtils.show("地址不能为空");
			addressEdit.startAnimation(shake);
		} else if (TextUtils.isEmpty(detailAddressEdit.getText().toString())) {
			ToastUtils.show("详细地址不能为空！");
			detailAddressEdit.startAnimation(shake);
		} else {
			flag = true;
		}
		return flag;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_UP counts, so each tap logs once rather than on every move event.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			switch (v.getId()) {

			case R.id.ins_detail_username_et:
				MobclickAgent.onEvent(this, "rp1007-2");

				break;

			case R.id.ins_detail_user_phone_et:
				MobclickAgent.onEvent(this, "rp1007-3");
				break;

			case R.id.ins_detail_address_et:
				MobclickAgent.onEvent(this, "rp1007-4");
				// Opens the selector seeded with the current choice; the reply arrives in
				// onActivityResult under request code 1000.
				Navigator.startAreaSelect(this, provinceId, province, cityId, city, areaId, area, true);
				break;

			case R.id.ins_detail_user_address_et:
				MobclickAgent.onEvent(this, "rp1007-5");
				break;

			}
		}
		return false;
	}
}
