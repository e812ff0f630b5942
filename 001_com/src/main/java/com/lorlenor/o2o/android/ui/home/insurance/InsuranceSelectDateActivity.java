/*
 * Lets the user pick start dates for compulsory (jq) and commercial (bus) insurance and, when a
 * brand list was passed in, a car brand, then requests a quote. restoreExtras reads the premium
 * id, plate, help tip, dates and brand list from saved state or the intent, and finishes with a
 * toast if neither exists. initDefaultDates then seeds the picker year, month and day from today
 * and leaves both date strings empty. The date fields ignore typing and open a date picker when a
 * touch is released, with dateType recording which field is being edited. The next button ignores
 * taps within one second of the last one, checks that both fields have text, submits the selected
 * brand when brands exist, and then shows the HUD and queries the quote.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.entity.InsuranceBrandListEntity;
import com.lorlenor.o2o.android.httprsp.InsuranceCalculatorGetRsp;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.common.UIHelper;
import com.lorlenor.o2o.android.ui.widget.CustomDatePickerDialog;
import com.lorlenor.o2o.android.ui.widget.XEditText;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 选择起保日期
 */
public class InsuranceSelectDateActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener
{
	public static final String TAG = InsuranceSelectDateActivity.class.getSimpleName();

	private AlertDialog tipDialog;

	EditText busStartDateEt; // 商业险起保日期
	XEditText jqStartDateEt; // 交强险起保日期
	LinearLayout helpLayout;// 提示布局

	/**
	 * Results of splitting a yyyy-MM-dd string: index 0 is the year, 1 the month (1-based), 2 the
	 * day.
	 */
	private String[] busDateParts;
	private String[] jqDateParts;

	private ArrayList<InsuranceBrandListEntity> brandList;

	/**
	 * Picker seed for the commercial date, with a 1-based month; initDefaultDates overwrites it
	 * with today, and initViews overwrites it again if busDate is non-empty.
	 */
	int busYear = 2014;
	int busMonth = 1;
	int busDay = 1;

	/**
	 * Same seeds for the compulsory date, read when the jq field opens the picker.
	 */
	int jqYear = 2014;
	int jqMonth = 1;
	int jqDay = 1;

	/** 0：商业险起保日期 1：交强险起保日期 */
	int dateType = 0;

	/** 选中的商业险起保日期 */
	String busDate = "";
	/** 选中的交强险起保日期 */
	String jqDate = "";
	InsuranceCalculatorGetRsp calcRsp;
	private long premiumId;
	String plate;

	/** 保险提示 */
	String helpTip;

	int stepIndex = 1;
	/**
	 * Passed unchanged as the second argument of InsuranceApi.queryQuote in startQuote.
	 */
	private float padding = 20;
	int stepCount = 4;

	/**
	 * Time of the last accepted click in onClick; it only moves when a tap is accepted.
	 */
	private long lastClickTime = 0;
	/**
	 * Index into brandList of the highlighted brand; it starts at the first entry and requestQuote
	 * sends that entry.
	 */
	int selectedBrandIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(R.color.white);
		// Runs before initDefaultDates and may already have called finish, which the isFinishing
		// check below then respects.
		restoreExtras(savedInstanceState);
		if (!isFinishing())
		{
			initDefaultDates();
			setContentView(R.layout.activity_insurance_select_date);
			initTopBar();
			initViews();
		}
	}

	/**
	 * Persistable-state overload; unlike the single-argument version below, it also stores
	 * brandList.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState)
	{
		super.onSaveInstanceState(outState, outPersistentState);
		outState.putLong("extra_car_premium_id", premiumId);
		outState.putString("extra_plate", plate);
		outState.putString("extra_xmdd_help_tip", helpTip);
		outState.putString("extra_bus_date", busDate);
		outState.putString("extra_jqx_date", jqDate);
		outState.putParcelableArrayList("extra_brand_list", brandList);
	}

	/***
	 * 初始化选择的日期为当前日期
	 */
	private void initDefaultDates()
	{
		// Today formatted as yyyy-MM-dd, so splitting on "-" gives exactly three numeric parts to
		// parse.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		Date curDate = new Date();
		busDate = sdf.format(curDate);
		jqDate = sdf.format(curDate);

		busDateParts = busDate.split("-");
		busYear = Integer.parseInt(busDateParts[0]);
		busMonth = Integer.parseInt(busDateParts[1]);
		busDay = Integer.parseInt(busDateParts[2]);
		// Clearing the string keeps the field blank until the user picks; only the numeric seeds
		// keep today's date.
		busDate = "";

		jqDateParts = jqDate.split("-");
		jqYear = Integer.parseInt(jqDateParts[0]);
		jqMonth = Integer.parseInt(jqDateParts[1]);
		jqDay = Integer.parseInt(jqDateParts[2]);
		jqDate = "";
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putLong("extra_car_premium_id", premiumId);
		outState.putString("extra_plate", plate);
		outState.putString("extra_xmdd_help_tip", helpTip);
		outState.putString("extra_bus_date", busDate);
		outState.putString("extra_jqx_date", jqDate);
	}

	private void restoreExtras(Bundle savedInstanceState)
	{

		// Saved state is used when present, otherwise the launching intent; if both are missing,
		// the screen toasts and finishes.
		if (savedInstanceState == null)
		{
			savedInstanceState = getIntent().getExtras();
		}

		if (savedInstanceState != null)
		{
			premiumId = savedInstanceState.getLong("extra_car_premium_id");
			plate = savedInstanceState.getString("extra_plate");
			helpTip = savedInstanceState.getString("extra_xmdd_help_tip");

			busDate = savedInstanceState.getString("extra_bus_date");
			jqDate = savedInstanceState.getString("extra_jqx_date");
			brandList = savedInstanceState.getParcelableArrayList("extra_brand_list");

			// getString returns null for an absent key, so the dates are normalised to empty
			// strings for the isEmpty checks and for saving.
			if (busDate == null)
				busDate = "";
			if (jqDate == null)
				jqDate = "";
		}
		else
		{
			ToastUtils.show(R.string.get_extra_fail);
			finish();
		}
	}

	private void initTopBar()
	{
		findViewById(R.id.top_back).setOnClickListener(new BackClickListener2(this));
		((TextView)findViewById(R.id.top_title)).setText("选择起保日");
		// INVISIBLE hides the right-hand top-bar area but keeps its layout space.
		findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
	}

	private void initViews()
	{
		findViewById(R.id.ins_select_date_next_btn).setOnClickListener(this);
		busStartDateEt = (EditText)findViewById(R.id.ins_select_date_bus_start_time_et);
		jqStartDateEt = (XEditText)findViewById(R.id.ins_select_date_jq_start_time_et);
		helpLayout = (LinearLayout)findViewById(R.id.ins_select_date_help);
		View containerView = findViewById(R.id.select_car_type_ll);

		RecyclerView recyclerView = (RecyclerView)findViewById(R.id.recycler);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setHasFixedSize(true);
		CarBrandAdapter adapter = new CarBrandAdapter();
		recyclerView.setAdapter(adapter);
		// The brand section only appears when at least one brand came in; getItemCount reads
		// brandList directly, so the adapter keeps no copy.
		if (brandList != null && brandList.size() != 0)
		{
			containerView.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
		}
		else
		{
			containerView.setVisibility(View.GONE);
		}

		helpLayout.setOnClickListener(this);

		// A null key listener blocks typing, so these fields change only through the date picker
		// opened from onTouch.
		busStartDateEt.setKeyListener(null); // 设置输入不可用
		jqStartDateEt.setKeyListener(null);

		busStartDateEt.setOnTouchListener(this);
		jqStartDateEt.setOnTouchListener(this);

		// 初始化商业险
		if (!StringUtils.isEmpty(busDate))
		{
			busStartDateEt.setText(busDate);
			busDateParts = busDate.split("-");
			busYear = Integer.parseInt(busDateParts[0]);
			busMonth = Integer.parseInt(busDateParts[1]);
			busDay = Integer.parseInt(busDateParts[2]);
		}
		else
		{
			busStartDateEt.setText(null);
		}
		// 初始化交强险
		if (!StringUtils.isEmpty(jqDate))
		{
			// With a compulsory date already present, the field is shown grey, loses its right
			// drawable and is disabled, and its parts become the picker seeds.
			jqStartDateEt.setText(jqDate); // 交强险时间
			jqStartDateEt.setTextColor(0xFF888888);
			jqStartDateEt.setRightDrawable(null);
			jqStartDateEt.setEnabled(false);

			jqDateParts = jqDate.split("-");
			jqYear = Integer.parseInt(jqDateParts[0]);
			jqMonth = Integer.parseInt(jqDateParts[1]);
			jqDay = Integer.parseInt(jqDateParts[2]);
		}
		else
		{
			jqStartDateEt.setText(null);
		}
	}

	@Override
	public void onClick(View v)
	{
		// A tap less than 1000 ms after the last accepted one is dropped; for example, a second
		// tap at +600 ms does nothing.
		long curTimeMillis = Calendar.getInstance().getTimeInMillis();
		if (curTimeMillis - lastClickTime > 1000)
		{
			lastClickTime = curTimeMillis;

			switch (v.getId())
			{
				case R.id.ins_select_date_next_btn:
					if (validateDates())
					{
						// Brand submission happens only when brands exist, but startQuote runs
						// either way once validation passes.
						if (brandList != null && brandList.size() > 0)
						{
							requestQuote();
						}
						startQuote(premiumId);
					}
					break;
				case R.id.ins_select_date_help:
					MobclickAgent.onEvent(InsuranceSelectDateActivity.this, "rp1013-3");
					showHelpDialog();
					break;
				default:
					break;
			}

		}
	}

	/**
	 * 请求报价信息
	 */
	private void requestQuote()
	{
		// jqDate fills both date arguments, in line with the help text saying differing start
		// dates default to the compulsory date.
		InsuranceApi.submitPremium(this, premiumId, jqDate, jqDate, brandList.get(selectedBrandIndex),
				new QuoteCallback(this));
	}


	/**
	 * Positive-button handler of the help dialog; it passes the service number to
	 * UIHelper.callPhone.
	 */
	private static class CallClickListener implements DialogInterface.OnClickListener
	{
		final InsuranceSelectDateActivity mActivity;

		public CallClickListener(InsuranceSelectDateActivity activity)
		{
			mActivity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			UIHelper.callPhone(mActivity, "4000000000");
		}
	}

	/**
	 * Negative-button handler; it only dismisses the dialog.
	 */
	private static class CancelClickListener implements DialogInterface.OnClickListener
	{
		final InsuranceSelectDateActivity mActivity;

		public CancelClickListener(InsuranceSelectDateActivity activity)
		{
			mActivity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			dialog.dismiss();
		}
	}

	private void showHelpDialog()
	{
		// The dialog is built and shown on the first help tap, then cached and re-shown on later
		// taps.
		if (tipDialog == null)
		{
			tipDialog = new AlertDialog.Builder(this, R.style.XMDD_AlertDialog_Theme_Orange)
					.setIcon(R.drawable.alert_tips_icon)
					.setTitle(R.string.tips)
					.setMessage("交强险与商业险起保日不一致时，默认按照交强险起保日投保。如需不同起保日期投保，请拨打客服电话。是否立即拨打电话咨询？")
					.setPositiveButton(R.string.call, new CallClickListener(this))
					.setNegativeButton(R.string.cancel, new CancelClickListener(this)).show();
		}
		else
		{
			tipDialog.show();
		}
	}

	/**
	 * 验证起保日期
	 */
	private boolean validateDates()
	{
		boolean result = false;
		Animation ani = AnimationUtils.loadAnimation(this, R.anim.shake);
		// The compulsory field is checked first, so when both are empty only its toast and shake
		// appear; the result is true only when both fields hold text.
		if (TextUtils.isEmpty(jqStartDateEt.getText().toString()))
		{
			ToastUtils.show("交强险起保日不能为空！");
			jqStartDateEt.startAnimation(ani);
		}
		else if (TextUtils.isEmpty(busStartDateEt.getText().toString()))
		{
			ToastUtils.show("商业险起保日不能为空！");
			busStartDateEt.startAnimation(ani);
		}
		else
		{
			result = true;
		}

		return result;

	}

	private void startQuote(long premiumId)
	{
		// The HUD is shown before the request; premiumId travels with QuoteResultCallback.
		showHUD();
		InsuranceApi.queryQuote(this, padding, new QuoteResultCallback(this, premiumId));
	}


	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Acts only on ACTION_UP, but returning true consumes every event, so the fields
		// themselves never handle touches.
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			switch (v.getId())
			{
				case R.id.ins_select_date_jq_start_time_et:
					MobclickAgent.onEvent(InsuranceSelectDateActivity.this, "rp1013-2");
					// dateType tells the picker listeners which field the chosen date belongs to:
					// 1 for compulsory, 0 for commercial.
					dateType = 1;
					showDatePicker(jqYear, jqMonth, jqDay);
					break;
				case R.id.ins_select_date_bus_start_time_et:
					MobclickAgent.onEvent(InsuranceSelectDateActivity.this, "rp1013-1");
					dateType = 0;
					showDatePicker(busYear, busMonth, busDay);
					break;
				default:
					break;
			}
		}
		return true;
	}

	private void showDatePicker(int year, int month, int day)
	{
		// Stored months are 1-based and DatePicker months 0-based, hence month - 1; a stored month
		// of 3 opens the picker at index 2.
		DatePickerDialog datePickerDialog = new CustomDatePickerDialog(this,
				new DateSetListener(this), year, month - 1, day);
		datePickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, "确定",
				new DatePickerConfirmListener(this));
		// 最早只能选择明天
		datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() + 24 * 3600 * 1000 - 1000);
		// Stops the picker's inner views from taking focus, so its values cannot be typed in.
		datePickerDialog.getDatePicker().setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		// The dialog title is blanked on API 21 and later; older versions keep the default title.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			datePickerDialog.setTitle("");
		}
		datePickerDialog.show();
	}

	/**
	 * Row for one brand; a tap on the row or on its check icon reports the bound position to the
	 * listener.
	 */
	public static class CarBrandViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		interface OnItemSelectListener
		{
			void onItemSelect(int pos);
		}

		private TextView titleView;
		private ImageView checkIcon;
		private View dividerView;
		/**
		 * Position stored at bind time and reported on click, so a recycled holder reports the row
		 * it now shows.
		 */
		private int position;
		private OnItemSelectListener listener;

		public CarBrandViewHolder(View view, OnItemSelectListener listener)
		{
			super(view);
			this.listener = listener;
			titleView = (TextView)view.findViewById(R.id.car_name);
			checkIcon = (ImageView)view.findViewById(R.id.select_car_type_iv);
			dividerView = view.findViewById(R.id.dividerView);
		}

		/**
		 * checked is 0 for the selected row, which shows the icon, and 1 otherwise; size is 0 only
		 * for a one-brand list, which hides the divider.
		 */
		private void bind(String brand, int checked, int position, int size)
		{
			this.position = position;
			titleView.setText(brand);
			dividerView.setVisibility(size == 0 ? View.GONE : View.VISIBLE);
			checkIcon.setVisibility(checked == 0 ? View.VISIBLE : View.INVISIBLE);
			checkIcon.setOnClickListener(this);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v)
		{
			listener.onItemSelect(position);
		}
	}

	/**
	 * Inner class so it can write the activity's selectedBrandIndex; a full refresh rebinds every
	 * row, which moves the check icon to the new choice.
	 */
	private class BrandItemSelectListener implements CarBrandViewHolder.OnItemSelectListener
	{
		final InsuranceSelectDateActivity.CarBrandAdapter mAdapter;

		public BrandItemSelectListener(CarBrandAdapter adapter)
		{
			mAdapter = adapter;
		}

		@Override
		public void onItemSelect(int pos)
		{
			selectedBrandIndex = pos;
			mAdapter.notifyDataSetChanged();
		}
	}

	public class CarBrandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
	{
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View itemView = LayoutInflater.from(InsuranceSelectDateActivity.this).inflate(R.layout.ins_select_date_item, parent, false);
			return new CarBrandViewHolder(itemView, new BrandItemSelectListener(this));
		}

		/**
		 * For example, with three brands and selectedBrandIndex 1, row 1 gets checked 0, rows 0
		 * and 2 get checked 1, and every row gets size 1, so dividers show.
		 */
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			((CarBrandViewHolder)holder).bind(brandList.get(position).getDisplaycarname(), position == selectedBrandIndex ? 0 : 1, position, brandList.size() == 1 ? 0 : 1);
		}

		@Override
		public int getItemCount()
		{
			// A null list counts as empty, so the adapter can be attached before any brands exist.
			return InsuranceSelectDateActivity.this.brandList == null ? 0 : InsuranceSelectDateActivity.this.brandList.size();
		}
	}
}
