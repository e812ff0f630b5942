/*
 * Shows an order confirmation screen for a car insurance purchase and submits the order. It takes
 * an InsurancePayInfoEntity from saved state or intent extras and closes at once if none is found.
 * Otherwise it fills the header, the coverage list, the prices and the owner fields from that
 * entity. Taps on the agreement icon, the tip line and the pay button all go through one debounced
 * click handler, and a pay tap runs validateInput and, only if that passes, submitOrder. The two
 * start-date fields accept no typing and open a date picker when a touch is released, seeded from
 * the stored year, month and day for that field.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.entity.InsuranceListInfoEntity;
import com.lorlenor.o2o.android.entity.InsurancePayInfoEntity;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.widget.CustomDatePickerDialog;
import com.lorlenor.o2o.android.ui.widget.IconFontCatalog;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.ui.widget.XEditText;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.joanzapata.iconify.IconDrawable;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;

public class InsuranceOnLinePayActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
	public static final String LOG_TAG = InsuranceOnLinePayActivity.class.getSimpleName();

	/**
	 * Holds all data for the screen; loadPayInfo finishes the activity when it cannot be found, so
	 * the later setup steps can assume it is set.
	 */
	InsurancePayInfoEntity payInfo;

	private ArrayList<InsuranceListInfoEntity> insList; // 保险列表
	/**
	 * Values stored in pickerTarget to record which start-date field opened the date picker.
	 */
	private static final int DATE_PICKER_TARGET_BUS = 0;
	private static final int DATE_PICKER_TARGET_JQ = 1;
	XEditText busStartTimeEt;
	XEditText jqStartTimeEt;
	private EditText userNameEt;
	private EditText userPhoneEt;
	private EditText idCardEt;
	private EditText addressEt;
	private EditText userAddressEt;
	private ImageView agreementIv;

	private LoadingEmptyLayout loadingLayout;

	/**
	 * Seed date for the busStartTimeEt picker; the month is 1-based here and is converted in
	 * showDatePicker.
	 */
	int busYear = 2014;
	int busMonth = 1;
	int busDay = 1;

	/**
	 * Seed date for the jqStartTimeEt picker, with the same 1-based month.
	 */
	int jqYear = 2014;
	int jqMonth = 1;
	int jqDay = 1;

	/**
	 * Both dates come from payInfo and are sent unchanged by submitOrder.
	 */
	String startDate;
	String firstStartDate;

	int pickerTarget;

	/**
	 * Starts true, so the agreement counts as accepted until the user taps the icon.
	 */
	private boolean agreeChecked = true;// 须勾选投保人 被保险人同车主

	/**
	 * Time in ms of the last accepted click; onClick ignores any click within 1000 ms of it.
	 */
	private long lastClickTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView: it may call finish(), and the view setup reads payInfo,
		// so the views are built only while the activity is not finishing.
		loadPayInfo(savedInstanceState);

		if (!isFinishing()) {
			setContentView(R.layout.activity_insurance_result_detail);
			initTopBar();
			initViews();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same key that loadPayInfo reads, so a recreated activity restores the
		// same order data.
		outState.putParcelable(InsurancePayInfoEntity.TAG, payInfo);
	}

	private void loadPayInfo(Bundle savedInstanceState) {
		// Saved state takes precedence over intent extras, so after recreation the copy written in
		// onSaveInstanceState is used.
		Bundle data = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
		if (data != null) {
			payInfo = data.getParcelable(InsurancePayInfoEntity.TAG);
		}
		// Missing extras and a missing entry both end here with a toast and finish, and the list
		// and dates stay unset.
		if (payInfo == null) {
			ToastUtils.show(R.string.get_extra_fail);
			finish();
			return;
		}
		insList = payInfo.getInslist();
		startDate = payInfo.getStartdate();
		firstStartDate = payInfo.getFstartdate();
	}

	private void initTopBar() {
		((TextView) findViewById(R.id.top_title)).setText(payInfo.getInscompname());
		findViewById(R.id.top_back).setOnClickListener(new BackClickListener2(this));

		ImageView topImsg = (ImageView) findViewById(R.id.top_img);
		topImsg.setImageDrawable(new IconDrawable(this, IconFontCatalog.IconFont.xmd_top_call)
                        .color(ContextCompat.getColor(this, R.color.title_text_color)).sizeDp(36));
		findViewById(R.id.top_ll).setVisibility(View.VISIBLE);
		findViewById(R.id.top_ll).setOnClickListener(new TopCallListener(this));
	}

	private void initViews() {
		loadingLayout = (LoadingEmptyLayout) findViewById(R.id.loading_empty_layout);
		RecyclerView insListView = (RecyclerView) findViewById(R.id.ins_detail_list_rv);
		insListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		insListView.setHasFixedSize(true);
		// The adapter reads insList on demand and reports zero items when it is null, so it can be
		// attached before the empty check.
		insListView.setAdapter(new InsuranceItemAdapter(this));
		// A null list and an empty list both show the error hint in the loading layout.
		if (insList == null || insList.size() == 0) {
			showEmptyHint();
		}
		Button affirmPayBtn = (Button) findViewById(R.id.ins_affirm_pay_btn);
		ImageView insImgLogo = (ImageView) findViewById(R.id.ins_detail_img_logo_iv);
		TextView insComName = (TextView) findViewById(R.id.ins_detail_com_name);
		TextView currentPrice = (TextView) findViewById(R.id.ins_detail_current_price_tv);
		TextView costPrice = (TextView) findViewById(R.id.ins_detail_cost_price_tv);

		busStartTimeEt = (XEditText) findViewById(R.id.ins_detail_bus_start_time_et);
		jqStartTimeEt = (XEditText) findViewById(R.id.ins_detail_jq_start_time_et);
		userNameEt = (EditText) findViewById(R.id.ins_detail_user_name_et);
		userPhoneEt = (EditText) findViewById(R.id.ins_detail_user_phone_et);
		addressEt = (EditText) findViewById(R.id.ins_detail_address_et);
		userAddressEt = (EditText) findViewById(R.id.ins_detail_user_address_et);
		agreementIv = (ImageView) findViewById(R.id.ins_agreement_iv);
		idCardEt = (EditText) findViewById(R.id.ins_detail_user_sdcard_et);
		TextView expireTime = (TextView) findViewById(R.id.ins_expire_time_tv);

		expireTime.setOnClickListener(this);
		idCardEt.setOnFocusChangeListener(new FocusChangeListener(this));

		userPhoneEt.setOnFocusChangeListener(new FocusChangeListener(this));

		userAddressEt.setOnFocusChangeListener(new FocusChangeListener(this));

		// An empty logo URL shows the default image directly; otherwise Picasso shows the same
		// image while loading and on error.
		if (!StringUtils.isEmpty(payInfo.getInslogo())) {
			Picasso.with(InsuranceOnLinePayActivity.this).load(payInfo.getInslogo()).placeholder(R.drawable.ic_default_shop)
					.error(R.drawable.ic_default_shop).fit().into(insImgLogo);
		} else {
			insImgLogo.setImageResource(R.drawable.ic_default_shop);
		}
		insComName.setText(payInfo.getInscompname());
		userNameEt.setText(payInfo.getOwnername());
		addressEt.setText(payInfo.getLocation());
		addressEt.setEnabled(false);

		if (XMDDContext.getInstance().getUserInfo().isLogin()) {
			userPhoneEt.setText(XMDDContext.getInstance().getUserInfo().getmPhone());// 预设登录用户电话号码
		}

		// A start date supplied in payInfo locks its field: grey text, no right icon and disabled.
		// An empty date leaves the field blank for the user to pick.
		if (!StringUtils.isEmpty(startDate)) {
			busStartTimeEt.setText(startDate); // 为空则提示手动选择
			busStartTimeEt.setTextColor(Color.GRAY);
			busStartTimeEt.setRightDrawable(null);
			busStartTimeEt.setEnabled(false);
		} else {
			busStartTimeEt.setText(null);
		}
		if (!StringUtils.isEmpty(firstStartDate)) {
			jqStartTimeEt.setText(firstStartDate);
			jqStartTimeEt.setTextColor(Color.GRAY);
			jqStartTimeEt.setRightDrawable(null);
			jqStartTimeEt.setEnabled(false);
		} else {
			jqStartTimeEt.setText(null);
		}

		currentPrice.setText(getString(R.string.insurance_price, payInfo.getPrice()));
		// Enlarges everything from the first '.' to the end with a 60 px absolute size span. For
		// the text "123.45", indexOf gives 3 and the length is 6, so ".45" is enlarged.
		Spannable spn = new SpannableString(currentPrice.getText());
		spn.setSpan(new AbsoluteSizeSpan(60), currentPrice.getText().toString().indexOf("."), currentPrice.getText()
				.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		currentPrice.setText(spn);
		// The original price is shown struck through only when it is higher than the current
		// price; an equal or lower one is hidden.
		if (payInfo.getPrice() >= payInfo.getOriginprice()) {
			costPrice.setVisibility(View.GONE);
		} else {
			costPrice.setVisibility(View.VISIBLE);
			costPrice.setText(getString(R.string.insurance_origin_price2, payInfo.getOriginprice()));
			costPrice.getPaint().setFlags(costPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}

		// Without a tip from payInfo, a fixed help line is shown; tapping it opens the call dialog
		// in onClick.
		if (StringUtils.isEmpty(payInfo.getTip())) {
			expireTime.setText("如有任何疑问, 可拨打 4000-000-000咨询");
		} else {
			expireTime.setText(payInfo.getTip());
		}
		affirmPayBtn.setOnClickListener(this);
		agreementIv.setOnClickListener(this);

		// Removing the key listeners stops keyboard input, so these fields can change only through
		// the date picker.
		busStartTimeEt.setKeyListener(null);
		jqStartTimeEt.setKeyListener(null);

		busStartTimeEt.setOnTouchListener(this);

		jqStartTimeEt.setOnTouchListener(this);

	}

	private void showEmptyHint() {
		loadingLayout.showError(0, "您没有选择保险");
	}

	@Override
	public void onClick(View v) {
		long thisClickTime = Calendar.getInstance().getTimeInMillis();
		// Example: an accepted click at 5000 ms makes a click at 5800 ms be ignored. The ignored
		// click does not move lastClickTime, so a click at 6001 ms is accepted.
		if (thisClickTime - lastClickTime > 1000) {
			lastClickTime = thisClickTime;
			switch (v.getId()) {
			case R.id.ins_agreement_iv:
				// Each accepted tap flips the flag and swaps the icon; the analytics event is sent
				// only when it turns back on.
				agreeChecked = !agreeChecked;
				if (agreeChecked) {
					MobclickAgent.onEvent(this, "rp1005-10"); // 投保人与被保险人同车主
					agreementIv.setImageResource(R.drawable.check_btn_agree);
				} else {
					agreementIv.setImageResource(R.drawable.check_btn_disagree);
				}
				break;
			case R.id.ins_expire_time_tv:
				MobclickAgent.onEvent(this, "rp101-2"); // 保险拨打电话
				Navigator.showCallDialog(this, "拨打电话", "4000-000-000");
				break;
			case R.id.ins_affirm_pay_btn: {
				// The order is submitted only when every check in validateInput passes, and the
				// analytics event is sent only then.
				if (validateInput()) {
					MobclickAgent.onEvent(this, "rp1005-7"); // 同意接受服务条约并提交
					submitOrder();
				}
			}
				break;

			default:
				break;
			}
		}
	}

	private boolean validateInput() {
		// One shake animation is shared by whichever field fails. Checks run in order (empty name,
		// phone, ID, address, then the agreement, then the ID format) and stop at the first
		// failure, so the ID format is checked only when all fields are filled and the box is
		// ticked.
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		if (TextUtils.isEmpty(userNameEt.getText().toString())) {
			ToastUtils.show("车主姓名不能为空！");
			userNameEt.startAnimation(shake);
			return false;
		} else if (TextUtils.isEmpty(userPhoneEt.getText().toString())) {
			ToastUtils.show("车主联系方式不能为空");
			userPhoneEt.startAnimation(shake);
			return false;
		} else if (TextUtils.isEmpty(idCardEt.getText().toString())) {
			ToastUtils.show("车主身份证不能为空");
			idCardEt.startAnimation(shake);
			return false;
		} else if (TextUtils.isEmpty(userAddressEt.getText().toString())) {
			ToastUtils.show("详细地址不能为空");
			userAddressEt.startAnimation(shake);
			return false;
		} else if (!agreeChecked) {
			ToastUtils.show("请勾选投保人、被保险人同车主");
			return false;
		} else if (!StringUtils.isCID(idCardEt.getText().toString())) {
			ToastUtils.show("车主身份证格式有误");
			idCardEt.startAnimation(shake);
			return false;
		}
		return true;
	}

	public void submitOrder() {
		// Sends the trimmed text of the name, ID, phone, detail address and location fields, with
		// startDate and firstStartDate taken from payInfo rather than from the date fields;
		// SubmitOrderCallback receives the result.
		showHUD("正在生成保险订单", false);
		InsuranceApi.submitOrder(this, payInfo.getCarpremiumid(), userNameEt.getText().toString().trim(), startDate, firstStartDate,
				payInfo.getInscomp(), idCardEt.getText().toString().trim(), userPhoneEt.getText().toString().trim(),
				userAddressEt.getText().toString().trim(), addressEt.getText().toString().trim(),new SubmitOrderCallback(this));
	}

	/**
	 * Static holder that keeps its own activity reference for string lookup and the finishing
	 * check, because it cannot reach the outer instance.
	 */
	static class InsuranceItemHolder extends RecyclerView.ViewHolder {
		private Activity activity;
		public TextView priceTv; // 折扣价
		public TextView nameTv;
		public TextView valueTv;

		public InsuranceItemHolder(Activity act, View itemView) {
			super(itemView);
			activity = act;
			this.priceTv = (TextView) itemView.findViewById(R.id.ins_affirm_pay);
			this.nameTv = (TextView) itemView.findViewById(R.id.ins_affiem_name);
			this.valueTv = (TextView) itemView.findViewById(R.id.ins_affiem_value);
		}

		public void bindData(InsuranceListInfoEntity ins) {
			// Skips binding once the activity is finishing.
			if (activity.isFinishing())
				return;
			nameTv.setText(ins.getCoverage());
			// A zero coverage value leaves the value text empty; any other value is formatted by
			// StringUtils.formatPrice into the coverage string.
			if (ins.getValue() != 0) {
				valueTv.setText(activity.getString(R.string.insurance_coverage, StringUtils.formatPrice(ins.getValue())));
			} else {
				valueTv.setText(null);
			}
			priceTv.setText(activity.getString(R.string.insurance_price, ins.getFee()));
		}
	}

	/**
	 * Inner (non-static) class, so it reads the activity's current insList on each bind and count.
	 */
	class InsuranceItemAdapter extends RecyclerView.Adapter<InsuranceItemHolder> {
		private LayoutInflater inflater;

		public InsuranceItemAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public InsuranceItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createItemHolder(parent, viewType);
		}

		public InsuranceItemHolder createItemHolder(ViewGroup parent, int viewType) {
			return new InsuranceItemHolder(InsuranceOnLinePayActivity.this, inflater.inflate(
					R.layout.insurance_result_online_pay_item, parent, false));
		}

		@Override
		public void onBindViewHolder(InsuranceItemHolder holder, int position) {
			bindItem(holder, position);
		}

		public void bindItem(InsuranceItemHolder holder, int position) {
			holder.bindData(insList.get(position));
		}

		@Override
		public int getItemCount() {
			// Null gives zero items, so no bind call reaches insList.get.
			return insList == null ? 0 : insList.size();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the release of a touch opens a picker, so a press-down alone does nothing.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			switch (v.getId()) {
			case R.id.ins_detail_bus_start_time_et:
				MobclickAgent.onEvent(this, "rp1005-3"); // 商业险起保日期
				// Records which field opened the dialog before it is shown.
				pickerTarget = DATE_PICKER_TARGET_BUS;
				showDatePicker(busYear, busMonth, busDay);
				break;
			case R.id.ins_detail_jq_start_time_et:
				MobclickAgent.onEvent(this, "rp1005-4"); // 交强险起保日期
				pickerTarget = DATE_PICKER_TARGET_JQ;
				showDatePicker(jqYear, jqMonth, jqDay);
				break;
			case R.id.ins_detail_user_name_et:
				MobclickAgent.onEvent(this, "rp1005-5"); // 车主姓名 输入
				break;
			case R.id.ins_detail_user_sdcard_et:
				MobclickAgent.onEvent(this, "rp1005-6"); // 车主身份证
				break;

			default:
				break;
			}
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

	private void showDatePicker(int y, int m, int d) {
		// Stored months are 1-based while DatePickerDialog expects 0-based months, hence m - 1:
		// the default busMonth of 1 opens on January.
		DatePickerDialog datePickerDialog = new CustomDatePickerDialog(this, new DateSetListener(this), y, m - 1, d);
		// Replaces the positive button with a custom label and DatePickerConfirmListener.
		datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DatePickerConfirmListener(this));
		if (Build.VERSION.SDK_INT >= 21) { // API 21 起隐藏原有标题
			datePickerDialog.setTitle("");
		}
		datePickerDialog.show();
	}

}
