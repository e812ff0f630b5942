/*
 * Lets the user book an insurance appointment from an InsuranceAppointEntity taken from saved
 * state or intent extras. If the entity is missing, the activity shows a toast and finishes, and
 * onCreate skips building the layout. The views show insurer, logo, price and owner name, fill the
 * two start-date fields from the entity or leave them for a date picker opened on touch, and list
 * coupon names in a grid. The submit button accepts at most one click per three seconds, validates
 * name and ID number, then sends the form through InsuranceApi.appointInsurance.
 * onSaveInstanceState stores the entity so a recreated activity reads it back first.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.entity.InsuranceAppointEntity;
import com.lorlenor.o2o.android.entity.InsuranceCouponEntity;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.base.BaseGridView;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.widget.CustomDatePickerDialog;
import com.lorlenor.o2o.android.ui.widget.XEditText;
import com.lorlenor.o2o.android.ui.widget.IconFontCatalog.IconFont;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.joanzapata.iconify.IconDrawable;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InsuranceAppointmentActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

	private InsuranceAppointEntity appointEntity;
	private ArrayList<InsuranceCouponEntity> coupons;
	/**
	 * Built in readArguments alongside coupons, so index i of couponNames, couponDescs and coupons
	 * refers to the same coupon.
	 */
	protected ArrayList<String> couponNames;
	protected ArrayList<String> couponDescs;
	private EditText userNameEdit, userIdEdit;
	XEditText jqStartTimeEdit, busStartTimeEdit;
	private BaseGridView serviceGrid;
	private LayoutInflater inflater;
	private String startDate, fstartDate;
	String[] extraItems;
	String busStartTime, jqStartTime;
	/**
	 * Time of the last accepted click in milliseconds; starting at 0 lets the first tap pass the
	 * check in onClick.
	 */
	private long lastClickTime = 0;

	// 当前选择的日期输入框：0 商业险，1 交强险
	int pickerTarget;
	/**
	 * Initial picker dates with one-based months; showDatePicker subtracts one. The pick values
	 * seed the busStartTimeEdit picker and the jq values the jqStartTimeEdit picker, as chosen in
	 * onTouch.
	 */
	int pickYear = 2014, pickMonth = 1, pickDay = 1;
	int jqYear = 2014, jqMonth = 1, jqDay = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 窗口默认白色背景
		getWindow().setBackgroundDrawableResource(R.color.white);
		readArguments(savedInstanceState);

		// readArguments may already have called finish; then no layout is set and the init
		// methods, which all read appointEntity, are skipped.
		if (!isFinishing()) {
			setContentView(R.layout.activity_insurance_appointment);
			initHeader();
			initViews();
			initCouponList();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(InsuranceAppointEntity.TAG, appointEntity);
	}

	private void readArguments(Bundle savedInstance) {
		Bundle instance = savedInstance;

		// Saved state takes priority over intent extras, so a recreated activity uses the entity
		// stored by onSaveInstanceState.
		if (instance == null) {
			instance = getIntent().getExtras();
		}

		if (instance != null) {
			appointEntity = instance.getParcelable(InsuranceAppointEntity.TAG);
			if (appointEntity != null) {
				coupons = appointEntity.getInsCouponList();
				startDate = appointEntity.getStartdate();
				fstartDate = appointEntity.getFstartdate();
				couponNames = new ArrayList<String>();
				couponDescs = new ArrayList<String>();
				for (int i = 0; i < coupons.size(); i++) {
					couponNames.add(coupons.get(i).getName());
					couponDescs.add(coupons.get(i).getDesc());
				}
				// Returning here is the only way past the failure toast and finish below, which
				// run when there is no bundle or no entity in it.
				return;
			}
		}

		ToastUtils.show(R.string.get_extra_fail);
		finish();
	}

	private void initHeader() {
		TextView topTitle = (TextView) findViewById(R.id.top_title);
		topTitle.setText(appointEntity.getInscompname());

		findViewById(R.id.top_back).setOnClickListener(new BackClickListener2(this));

		ImageView topCall = (ImageView) findViewById(R.id.top_img);
		IconDrawable iconDrawable = new IconDrawable(this, IconFont.xmd_top_call).color(ContextCompat.getColor(this, R.color.title_text_color))
		        .sizeDp(36);
		topCall.setImageDrawable(iconDrawable);

		final View linear = findViewById(R.id.top_ll);
		linear.setVisibility(View.VISIBLE);
		linear.setOnClickListener(new TopCallListener(this));
	}

	private void initViews() {
		serviceGrid = (BaseGridView) findViewById(R.id.ins_appoint_server_gv);
		ImageView logo = (ImageView) findViewById(R.id.ins_appoint_logo);
		TextView insName = (TextView) findViewById(R.id.ins_appoint_insName);
		TextView price = (TextView) findViewById(R.id.ins_appoint_price);
		busStartTimeEdit = (XEditText) findViewById(R.id.ins_appoint_bus_start_time_et);
		jqStartTimeEdit = (XEditText) findViewById(R.id.ins_appoint_jq_start_time_et);
		userNameEdit = (EditText) findViewById(R.id.ins_appoint_user_name_et);
		userIdEdit = (EditText) findViewById(R.id.ins_appoint_user_sdcard_et);

		Button submit = (Button) findViewById(R.id.ins_appoint_pay_btn);

		if (!StringUtils.isEmpty(appointEntity.getInslogo())) {
			Picasso.with(this).load(appointEntity.getInslogo()).placeholder(R.drawable.ic_default_shop).error(R.drawable.ic_default_shop).fit()
			        .into(logo);
		} else {
			logo.setImageResource(R.drawable.ic_default_shop);
		}
		insName.setText(appointEntity.getInscompname());
		userNameEdit.setText(appointEntity.getOwnername());

		submit.setOnClickListener(this);
		userIdEdit.setOnFocusChangeListener(new FocusChangeListener(this));

		// For example, a price of 128.50 gives "128.50元": the span runs from the dot at index 3 to
		// the length 7, so ".50元" is drawn at 60 pixels.
		price.setText(String.format("%s元", appointEntity.getPrice()));
		Spannable span = new SpannableString(price.getText());
		span.setSpan(new AbsoluteSizeSpan(60), price.getText().toString().indexOf("."), price.getText().toString().length(),
		        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		price.setText(span);

		// 选择投保起始时间
		if (startDate != null && startDate.length() > 0) {
			busStartTimeEdit.setText(startDate);
			busStartTimeEdit.setTextColor(Color.GRAY);
			busStartTimeEdit.setRightDrawable(null);
			busStartTimeEdit.setEnabled(false);
		} else {
			busStartTimeEdit.setText(null);
		}
		if (fstartDate != null && fstartDate.length() > 0) {
			jqStartTimeEdit.setText(fstartDate);
			jqStartTimeEdit.setTextColor(Color.GRAY);
			jqStartTimeEdit.setRightDrawable(null);
			jqStartTimeEdit.setEnabled(false);
		} else {
			jqStartTimeEdit.setText(null);
		}

		// With no key listener the date fields take no typing, so a value comes only from the
		// entity or from the picker opened in onTouch.
		busStartTimeEdit.setKeyListener(null);
		jqStartTimeEdit.setKeyListener(null);
		busStartTimeEdit.setOnTouchListener(this);
		jqStartTimeEdit.setOnTouchListener(this);
	}

	private void initCouponList() {
		// 优惠券
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.insurance_coupon_button_green, couponNames);
		// Grid items come from couponNames; CouponItemClickListener is handed this activity for
		// item taps.
		serviceGrid.setAdapter(adapter);
		serviceGrid.setOnItemClickListener(new CouponItemClickListener(this));
	}

	void showCouponDialog(String title, String[] couponList) {
		// Each call inflates a fresh coupon layout, so every dialog gets its own views.
		inflater = LayoutInflater.from(this);
		View insuranceCoupon = inflater.inflate(R.layout.insurance_coupon, null);

		ListView couponView = (ListView) insuranceCoupon.findViewById(R.id.ins_coupon_list);

		List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
		// One row per coupon string. froms and tos pair "icon" with ins_icon and "list" with
		// ins_coupon by position, and every row uses the same green oval drawable.
		for (String coupon : couponList) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("icon", R.drawable.shape_oval_green_bg);
			map.put("list", coupon);
			listData.add(map);
		}
		String[] froms = { "icon", "list" };
		int[] tos = { R.id.ins_icon, R.id.ins_coupon };
		SimpleAdapter couponAdapter = new SimpleAdapter(this, listData, R.layout.insurance_coupon_item, froms, tos);
		couponView.setAdapter(couponAdapter);

		AlertDialog.Builder couponDialog = new AlertDialog.Builder(this);
		couponDialog.setTitle(title);
		couponDialog.setView(insuranceCoupon);
		// A null listener on the positive button means it only dismisses the dialog.
		couponDialog.setPositiveButton(R.string.ok, null).show();
	}

	@Override
	public void onClick(View v) {
		// With lastClickTime at 10000, clicks at 12000 and 13000 are ignored and leave the window
		// unchanged, while one at 13001 is accepted and becomes the new reference.
		long currentTime = Calendar.getInstance().getTimeInMillis();
		if (currentTime - lastClickTime > 3 * 1000) {
			lastClickTime = currentTime;

			switch (v.getId()) {
			case R.id.ins_appoint_pay_btn:
				MobclickAgent.onEvent(this, "rp1010-6");
				submitAppointment();
				break;

			default:
				break;
			}
		}
	}

	private boolean validateInputs() {
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		// Checks run in order: name, ID present, ID format. The first failure shows a toast,
		// shakes that field and returns, so only one error shows at a time.
		if (TextUtils.isEmpty(userNameEdit.getText().toString())) {
			ToastUtils.show("投保人姓名不能为空！");
			userNameEdit.startAnimation(shake);
			return false;
		} else if (TextUtils.isEmpty(userIdEdit.getText().toString())) {
			ToastUtils.show("投保人身份证不能为空！");
			userIdEdit.startAnimation(shake);
			return false;
		} else if (!StringUtils.isCID(userIdEdit.getText().toString())) {
			ToastUtils.show("请填写正确的身份证号码");
			userIdEdit.startAnimation(shake);
			return false;
		} else {
			return true;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Acting only on ACTION_UP opens one picker per tap rather than one per touch event;
		// pickerTarget records which field the picked date belongs to.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			switch (v.getId()) {
			case R.id.ins_appoint_bus_start_time_et:
				MobclickAgent.onEvent(this, "rp1010-2");
				pickerTarget = 0;
				showDatePicker(pickYear, pickMonth, pickDay);
				break;

			case R.id.ins_appoint_jq_start_time_et:
				MobclickAgent.onEvent(this, "rp1010-3");
				pickerTarget = 1;
				showDatePicker(jqYear, jqMonth, jqDay);
				break;

			case R.id.ins_appoint_user_name_et:
				MobclickAgent.onEvent(this, "rp1010-4");
				break;

			case R.id.ins_appoint_user_sdcard_et:
				MobclickAgent.onEvent(this, "rp1010-5");
				break;
			}
		}

		// Returning false leaves the event unconsumed, so the view still handles the touch itself.
		return false;
	}

	private void showDatePicker(int year, int monthOfYear, int dayOfMonth) {
		// The month is passed minus one, so stored month 1 opens the dialog on the first month,
		// whose index is 0.
		DatePickerDialog datePicker = new CustomDatePickerDialog(this, new DateSetListener(this), year, monthOfYear - 1, dayOfMonth);

		// The dialog's positive button is replaced by one handled by DatePickerConfirmListener,
		// which is handed this activity.
		datePicker.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DatePickerConfirmListener(this));

		// On API 21 and above the dialog title is set to empty text.
		if (Build.VERSION.SDK_INT >= 21) {
			// 5.0以上清空标题
			datePicker.setTitle("");
		}

		datePicker.show();
	}

	/**
	 * 提交预约
	 */
	public void submitAppointment() {
		// Nothing is sent unless validation passes. The date fields are sent as their displayed
		// text, which is empty when no date was ever set. Argument order is car premium id, ID
		// number, jq date, name, bus date, inscomp.
		if (validateInputs()) {
			showHUD();
			InsuranceApi.appointInsurance(this, appointEntity.getCarpremiumid(), userIdEdit.getText().toString(), jqStartTimeEdit.getText()
			        .toString(), userNameEdit.getText().toString(), busStartTimeEdit.getText().toString(), appointEntity.getInscomp(),
			        new AppointSubmitCallback(this));
		}
	}

}
