/*
 * Shows the user's cars for insurance quoting in a list, with a promotional banner as the header
 * and an add-car form as the footer. onCreate starts two independent requests. The base-info
 * request fills the banner and stores the insurance key. The car-list request fills cars and
 * redraws the header controls; either success switches the loading layout to content. A new car is
 * entered by picking a province short name in InsuranceSelectPlateActivity (request code 1001) and
 * typing the rest on the custom plate keyboard. It is then given an owner name in a dialog and
 * submitted, after which the insurance form opens and the list reloads. Deletes, submits and a
 * local broadcast all reload the list, and edit mode swaps the add footer for per-row delete
 * buttons.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.api.OperCallBack;
import com.lorlenor.o2o.android.api.TMojoStruct;
import com.lorlenor.o2o.android.entity.InsuranceCarInfoEntity;
import com.lorlenor.o2o.android.entity.InsuranceForIDToWriteEntity;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.AppConfig;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.widget.KeyboardFragment;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.ui.widget.SafeEditText;
import com.lorlenor.o2o.android.ui.widget.XEditText;
import com.lorlenor.o2o.android.ui.widget.decentbanner.BannerItem;
import com.lorlenor.o2o.android.ui.widget.decentbanner.DecentBanner;
import com.lorlenor.o2o.android.ui.widget.recyclerview.HeaderFooterAdapter;
import com.lorlenor.o2o.android.util.IntentUtils;
import com.lorlenor.o2o.android.util.KeyboardUtils;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Acts as click listener for the footer's province selector and add button, as the custom
 * keyboard's key listener for plateInput, and as the banner's click listener.
 */
public class InsuranceHomeActivity extends BaseActivity implements View.OnClickListener, KeyboardFragment.KeyListener,
		BannerItem.OnBannerClickListener {

	public static final String TAG = InsuranceHomeActivity.class.getSimpleName();
	/**
	 * Plate body typed after the province short name, uppercased and capped at 6 characters; the
	 * full plate is selectPlateView's text followed by this text.
	 */
	SafeEditText plateInput;
	/**
	 * Shows the province short name, replaced by the value returned to onActivityResult.
	 */
	TextView selectPlateView;
	/**
	 * Set by the base-info response and again by each successful submit; handed to every car row
	 * when it is created and when it is bound.
	 */
	String insuranceKey;
	/**
	 * Null until the first car-list response, then replaced as a whole by each reload; row
	 * positions index into it.
	 */
	ArrayList<InsuranceCarInfoEntity> cars;
	private RecyclerView carListView;
	private TextView editButton;
	private View footerView;
	/**
	 * The most recent owner-name dialog; submitCarAction dismisses whatever this field holds when
	 * a submit succeeds.
	 */
	AlertDialog dialog;
	DecentBanner headerBanner;
	FrameLayout keyboardLayout;
	/**
	 * Flipped by the top-bar control; refreshView reads it for the label and footer, and rows read
	 * it only when bound.
	 */
	boolean editMode = false;
	LoadingEmptyLayout loadingLayout;
	HeaderFooterAdapter headerFooterAdapter;
	private LocalBroadcastManager broadcastManager;
	private BroadcastReceiver carReceiver;

	private CarAdapter carAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insuracne_home);
		// Order matters: initViews creates headerFooterAdapter, which initHeaderAndFooter needs,
		// and both must run before the loads because their callbacks touch these views.
		initTopBar();
		initViews();
		initHeaderAndFooter();
		loadHomeLocation();
		loadCarList();
		registerCarReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null if onCreate stopped before registerCarReceiver ran, so nothing is unregistered
		// then.
		if (broadcastManager != null) {
			broadcastManager.unregisterReceiver(carReceiver);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes the custom plate keyboard and only leaves the screen when it is
		// already hidden.
		if (keyboardLayout != null && keyboardLayout.getVisibility() == View.VISIBLE) {
			keyboardLayout.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	private void initTopBar() {
		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.top_title)).setText("保险服务");
		editButton = (TextView) findViewById(R.id.top_other);
		// Toggling edit mode then calls refreshView, which updates the label and footer; row
		// delete buttons follow editMode on their next bind.
		findViewById(R.id.top_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editMode = !editMode;

				refreshView();
			}
		});
	}

	private void initViews() {
		loadingLayout = (LoadingEmptyLayout) findViewById(R.id.loading_empty_layout);
		// Stays in the loading state until one of the two requests in onCreate succeeds or fails.
		loadingLayout.showLoading();

		keyboardLayout = (FrameLayout) findViewById(R.id.keyboard_layout);
		// keyboardFragment is inherited from BaseActivity
		keyboardFragment = (KeyboardFragment) getSupportFragmentManager().findFragmentById(R.id.keyboard_fragment);
		keyboardFragment.setKeepOpen(true);
		keyboardFragment.setListener(this);
		carListView = (RecyclerView) findViewById(R.id.ins_types_rv);
		carListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		carAdapter = new CarAdapter(this);
		// The car adapter is wrapped so the banner header and the add-car footer scroll in the
		// same list as the cars.
		headerFooterAdapter = new HeaderFooterAdapter(carAdapter);
		carListView.setAdapter(headerFooterAdapter);
	}

	final void refreshView() {
		// The footer is removed up front so each branch below decides from scratch whether it is
		// shown.
		headerFooterAdapter.removeFooterView(footerView);
		if (cars != null && cars.size() > 0) {
			// A car counts as deletable when it has a nonzero carpremiumid and status 0, 2 or 3,
			// the same test bindCar uses for its delete button. Example: cars with statuses 1 and
			// 4 leave empty true, so the edit toggle is hidden.
			boolean empty = true;
			for (int i = 0; i < cars.size(); i++) {
				if (cars.get(i).getCarpremiumid() != 0 && (cars.get(i).getStatus() == 0 || cars.get(i).getStatus() == 2
						|| cars.get(i).getStatus() == 3)) {
					empty = false;
					break;
				}
			}
			if (empty) {
				findViewById(R.id.top_ll).setVisibility(View.GONE);
			} else {
				findViewById(R.id.top_ll).setVisibility(View.VISIBLE);
			}

			// In edit mode the add-car footer is hidden so only the list rows, with their delete
			// buttons, are shown.
			if (editMode) {
				editButton.setText("取消");
				headerFooterAdapter.removeFooterView(footerView);
			} else {
				editButton.setText("编辑");
				headerFooterAdapter.addFooterView(footerView);
			}

		} else {
			// With no cars, or before any list has loaded, the add footer is shown and the edit
			// toggle hidden; editMode itself is left as it was.
			headerFooterAdapter.addFooterView(footerView);
			findViewById(R.id.top_ll).setVisibility(View.GONE);
		}
	}

	private void initHeaderAndFooter() {
		View headerView = LayoutInflater.from(this).inflate(R.layout.activity_ins_car_header, null);
		headerBanner = (DecentBanner) headerView.findViewById(R.id.insurance_slider);
		footerView = LayoutInflater.from(this).inflate(R.layout.activity_ins_car_foot, null);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so header and footer span the list width
		// and wrap their height.
		headerView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
		footerView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
		headerFooterAdapter.addHeaderView(headerView);
		selectPlateView = (TextView) footerView.findViewById(R.id.user_car_select_plate_tv);
		plateInput = (SafeEditText) footerView.findViewById(R.id.user_car_ae_et0);
		TextView addCarView = (TextView) footerView.findViewById(R.id.user_car_cl_add_tv);
		plateInput.setOnEditClickListener(new XEditText.EditClickListener() {
			@Override
			public void onEditClick(View v) {
				keyboardLayout.setVisibility(View.VISIBLE);
			}
		});
		plateInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// Gaining focus hides the system soft keyboard and shows the custom plate keyboard
				// in its place; losing focus hides the custom keyboard.
				if (hasFocus) {
					KeyboardUtils.hideSoftInput(InsuranceHomeActivity.this);
					keyboardLayout.setVisibility(View.VISIBLE);
				} else {
					keyboardLayout.setVisibility(View.GONE);
				}
			}
		});
		// AllCaps upper-cases typed input and LengthFilter caps the body at 6 characters, matching
		// the province-plus-body plate length.
		plateInput.setFilters(new InputFilter[] { new InputFilter.AllCaps(), new InputFilter.LengthFilter(6) });
		plateInput.addTextChangedListener(plateTextWatcher);
		addCarView.setOnClickListener(this);
		selectPlateView.setOnClickListener(this);
	}

	private TextWatcher plateTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			String oldS = editable.toString();
			String platStr = oldS.toUpperCase();
			int num = plateInput.getSelectionEnd();
			if (!oldS.equals(platStr))
				plateInput.setText(platStr);
			plateInput.setSelection(num);
		}
	};

	@Override
	public void onBannerClick(BannerItem item) {
		// Opens the link carried by the tapped banner item.
		IntentUtils.openLink(InsuranceHomeActivity.this, item.getLink());
	}

	View.OnClickListener plateClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			keyboardLayout.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * Returns true only for a non-empty plate that passes StringUtils.isValidPlate and is not
	 * already in cars. Empty input shakes and toasts; the other failures only toast. Example:
	 * province "X" and body "A12345" are compared as "XA12345" against each car's licenseno.
	 */
	private boolean validatePlateInput() {
		if (TextUtils.isEmpty(plateInput.getText().toString())) {
			Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
			plateInput.startAnimation(shake);
			ToastUtils.show("请填写车牌完整信息");
		} else {
			if (StringUtils.isValidPlate(plateInput.getText().toString())) {
				// cars may still be null before the first list load, which counts as no cars.
				int size = cars == null ? 0 : cars.size();
				for (int i = 0; i < size; i++) {
					if (cars.get(i).getLicenseno().equals(selectPlateView.getText().toString() + plateInput.getText().toString())) {
						ToastUtils.show("您输入的车牌号码已经存在");
						return false;
					}
				}
				return true;
			} else {
				ToastUtils.show("请输入正确的车牌号码");
			}
		}
		return false;
	}

	/**
	 * Checks the owner name in order: not blank, then Chinese per StringUtils.isNotChinese, then
	 * at most 20 characters. Each failure shakes the field and toasts, and the method returns true
	 * only when all three pass. Example: a 21-character Chinese name fails the last check.
	 */
	private boolean validateTextInput(EditText input) {
		boolean validate = false;
		String content = input.getText().toString();
		if (StringUtils.isBlank(content)) {
			Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
			input.startAnimation(shake);
			ToastUtils.show("请填写车主信息");
		} else {
			if (StringUtils.isNotChinese(content)) {
				Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
				input.startAnimation(shake);
				ToastUtils.show("请输入中文");
			} else {
				if (content.length() > 20) {
					Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
					input.startAnimation(shake);
					ToastUtils.show("输入的内容过长");
				} else {
					validate = true;
				}
			}
		}
		return validate;
	}

	/**
	 * Requests base info using the stored province, city and area keys.
	 */
	private void loadHomeLocation() {
		InsuranceApi.getInsuranceBaseInfo(this, 11, AppConfig.getInstance().getString("home_loc_p"), AppConfig.getInstance()
				.getString("home_loc_c"), AppConfig.getInstance().getString("home_loc_a"), new OperCallBack() {
			@Override
			public void onSuccess(int operType, TMojoStruct env) {
				String banner = (String) env.getField("bannerurl");
				insuranceKey = (String) env.getField("key");
				// notifyDataSetChanged rebinds the visible rows, and bindCarHolder copies the new
				// insuranceKey into each one.
				headerFooterAdapter.notifyDataSetChanged();
				// bannerurl is a JSON array string parsed into BannerItem objects for the header
				// banner.
				headerBanner.setDatas(JSON.parseArray(banner, BannerItem.class), InsuranceHomeActivity.this);
				loadingLayout.showContent();
			}

			@Override
			public void onFailed(boolean timeOut, String errorMsg) {
				loadingLayout.showError(1, "获取保险服务城市失败，点此重新加载");
			}

			@Override
			public boolean isAttachedActivity() {
				return true;
			}
		});
	}

	/**
	 * Package-visible and final because car rows call it after a delete; the broadcast receiver
	 * and submitCarAction also call it.
	 */
	final void loadCarList() {
		InsuranceApi.getInsuranceCars(this, new OperCallBack() {
			@Override
			public void onSuccess(int operType, TMojoStruct env) {
				// The response's items_obj replaces the whole list, and refreshView then
				// recomputes the edit toggle and footer.
				cars = (ArrayList<InsuranceCarInfoEntity>) env.getField("items_obj");
				refreshView();
				loadingLayout.showContent();
			}

			@Override
			public void onFailed(boolean timeOut, String errorMsg) {
				loadingLayout.showError(1, "加载保险服务信息失败，点此重新加载");
			}

			@Override
			public boolean isAttachedActivity() {
				return true;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the province picker started by showPlateSelector with request code 1001 is handled;
		// an empty result keeps the old province and toasts.
		if (resultCode == Activity.RESULT_OK && requestCode == 1001 && data != null) {
			String plateShortName = data.getStringExtra("extra_licence");
			if (!TextUtils.isEmpty(plateShortName)) {
				selectPlateView.setText(plateShortName);
			} else {
				ToastUtils.show("获取省简称失败");
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.user_car_select_plate_tv:
			showPlateSelector();
			break;
		case R.id.user_car_cl_add_tv:
			// An invalid plate stops here with the validator's toast; a valid one logs an
			// analytics event and opens the owner dialog with -1, meaning a new car from the
			// footer.
			if (validatePlateInput()) {
				MobclickAgent.onEvent(InsuranceHomeActivity.this,"rp1000-3");
				showAddCarDialog(-1);
			}
			break;
		}
	}

	/**
	 * Reads cars, editMode and insuranceKey from the enclosing activity, so it reports zero rows
	 * until cars has loaded.
	 */
	class CarAdapter extends RecyclerView.Adapter {
		private LayoutInflater inflater;
		private InsuranceCarHolder holder;

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindCarHolder((InsuranceCarHolder) holder, position);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createCarHolder(parent, viewType);
		}

		public CarAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getItemCount() {
			return cars == null ? 0 : cars.size();
		}

		/**
		 * Each holder copies insuranceKey when it is created and again on each bind, so a later
		 * change to the field reaches holders when they are next bound.
		 */
		public InsuranceCarHolder createCarHolder(ViewGroup parent, int viewType) {
			// Each row routes back through its callback: selecting a car opens the owner dialog
			// for that position, and row requests show and hide the activity's progress HUD.
			holder = new InsuranceCarHolder(inflater.inflate(R.layout.insurance_car_item, parent, false),
					InsuranceHomeActivity.this, insuranceKey);
			holder.setCallback(new InsuranceCarHolder.CarItemCallback() {
				@Override
				public void onCarSelected(int pos) {
					showAddCarDialog(pos);
				}

				@Override
				public void onRequestStart() {
					showHUD();
				}

				@Override
				public void onRequestFinish() {
					dismissHUD();
				}
			});
			return holder;
		}

		public void bindCarHolder(InsuranceCarHolder holder, int pos) {
			// Refreshed on every bind so a key that arrived after the holder was created still
			// reaches it.
			holder.insuranceOrg = insuranceKey;
			holder.bindCar(cars.get(pos), pos, editMode);
		}
	}

	/**
	 * Any local broadcast with this action reloads the car list; the receiver is unregistered in
	 * onDestroy.
	 */
	private void registerCarReceiver() {
		broadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lorlenor.o2o.android.xmdd.ACTION_INSURANCE_TYPE_UPDATE");
		carReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				loadCarList();
			}
		};
		broadcastManager.registerReceiver(carReceiver, filter);
	}

	/**
	 * Static row holder that reaches the activity only through the Activity reference and
	 * CarItemCallback, and reloads the list after a delete only when that activity is an
	 * InsuranceHomeActivity.
	 */
	public static class InsuranceCarHolder extends RecyclerView.ViewHolder {
		private TextView plateView;
		private Button orderButton;
		private TextView statusView;
		private ImageView nextIcon;
		private ImageButton deleteButton;
		private View carItemView;
		Activity activity;
		private String insuranceOrg;
		/**
		 * Set to 2 by openInsuranceForm and passed to Navigator as the request code.
		 */
		private int requestCode;
		CarItemCallback callback;

		public void setCallback(CarItemCallback callback) {
			this.callback = callback;
		}

		public InsuranceCarHolder(View itemView, Activity activity, String insuranceKey) {
			super(itemView);
			this.activity = activity;
			insuranceOrg = insuranceKey;
			carItemView = itemView.findViewById(R.id.insurance_car_item);
			plateView = (TextView) itemView.findViewById(R.id.ins_car_plate_tv);
			orderButton = (Button) itemView.findViewById(R.id.ins_order_from_btn);
			statusView = (TextView) itemView.findViewById(R.id.ins_car_status_tv);
			nextIcon = (ImageView) itemView.findViewById(R.id.ins_plate_next_iv);
			deleteButton = (ImageButton) itemView.findViewById(R.id.car_delete_btn);
		}

		/**
		 * Maps the car's status onto the row. Statuses 0 and 3 hide the action button and status
		 * text. Status 1 shows the underwriting-result button with "awaiting payment", and 2 shows
		 * a re-underwrite button. Status 4 shows "policy issued" and 5 "paid", both without a
		 * button.
		 */
		public void bindCar(final InsuranceCarInfoEntity model, final int pos, boolean editMode) {
			plateView.setText(model.getLicenseno());
			switch (model.getStatus()) {
			case 0:
				orderButton.setVisibility(View.GONE);
				statusView.setVisibility(View.GONE);
				break;
			case 1:
				orderButton.setVisibility(View.VISIBLE);
				statusView.setVisibility(View.VISIBLE);
				orderButton.setText("核保结果");
				statusView.setText("订单待支付");
				break;
			case 2:
				orderButton.setVisibility(View.VISIBLE);
				statusView.setVisibility(View.VISIBLE);
				orderButton.setText("重新核保");
				statusView.setText("查看核保记录");
				break;
			case 3:
				orderButton.setVisibility(View.GONE);
				statusView.setVisibility(View.GONE);
				break;
			case 4:
				orderButton.setVisibility(View.GONE);
				statusView.setVisibility(View.VISIBLE);
				statusView.setText("保单已出");
				break;
			case 5:
				orderButton.setVisibility(View.GONE);
				statusView.setVisibility(View.VISIBLE);
				statusView.setText("订单已支付");
				break;
			default:
				break;
			}
			// Edit mode shows delete only for deletable cars (nonzero carpremiumid, status 0, 2 or
			// 3), hides the action button and arrow, and removes the row click. Normal mode
			// restores the arrow and the status-based row click.
			if (editMode) {
				if (model.getCarpremiumid() != 0
						&& (model.getStatus() == 0 || model.getStatus() == 2 || model.getStatus() == 3)) {
					deleteButton.setVisibility(View.VISIBLE);
				} else {
					deleteButton.setVisibility(View.GONE);
				}
				orderButton.setVisibility(View.GONE);
				nextIcon.setVisibility(View.GONE);
				carItemView.setOnClickListener(null);
			} else {
				deleteButton.setVisibility(View.GONE);
				nextIcon.setVisibility(View.VISIBLE);
				carItemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						handleStatusClick(model, pos);
					}
				});
			}
			// Listeners are reset on every bind so a recycled row acts on the car it currently
			// shows.
			orderButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handleCarAction(model);
				}
			});
			deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDeleteConfirm(model);
				}
			});
		}

		/**
		 * Deletion only goes ahead after the user confirms in this dialog.
		 */
		private void showDeleteConfirm(final InsuranceCarInfoEntity model) {
			new AlertDialog.Builder(activity, R.style.XMDD_AlertDialog_Theme_Orange).setIcon(R.drawable.alert_tips_icon)
					.setTitle(R.string.tips).setMessage("您确定删除该爱车的核保记录？")
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							deleteCar(model.getCarid());
						}
					}).setNegativeButton(R.string.cancel, null).show();
		}

		/**
		 * The HUD is closed on both success and failure; only success reloads the list, so a
		 * failed delete leaves the row in place.
		 */
		private void deleteCar(long carId) {
			callback.onRequestStart();
			InsuranceApi.deleteInsuranceCar(activity, carId, new OperCallBack() {

				@Override
				public void onSuccess(int operType, TMojoStruct env) {
					callback.onRequestFinish();
					if (activity instanceof InsuranceHomeActivity) {
						((InsuranceHomeActivity) activity).loadCarList();
					}
				}

				@Override
				public void onFailed(boolean timeOut, String errorMsg) {
					callback.onRequestFinish();
				}

				@Override
				public boolean isAttachedActivity() {
					return true;
				}
			});
		}

		/**
		 * Opens the insurance form for an existing quote using the stored insurance key,
		 * carpremiumid and plate.
		 */
		private void openInsuranceForm(InsuranceCarInfoEntity model) {
			requestCode = 2;
			InsuranceForIDToWriteEntity ie = new InsuranceForIDToWriteEntity(insuranceOrg, model.getCarpremiumid(),
					model.getLicenseno());
			Navigator.startInsuranceForm(activity, ie, requestCode, 0);
		}

		private void openOrderPage(InsuranceCarInfoEntity model) {
			Navigator.startInsuranceResult(activity, model.getLicenseno(), insuranceOrg, model.getCarpremiumid(), null, null);
		}

		/**
		 * Handles the action button: status 1 opens the result page and status 2 reopens the form;
		 * outside edit mode bindCar shows the button only for these two statuses.
		 */
		final void handleCarAction(InsuranceCarInfoEntity model) {
			switch (model.getStatus()) {
			case 1:
				openOrderPage(model);
				break;
			case 2:
				openInsuranceForm(model);
				break;
			default:
				break;
			}
		}

		/**
		 * Handles a row tap by status. Status 0 asks the activity for the owner dialog at this
		 * position. Statuses 1, 4 and 5 open the order by refid, 2 opens the result page, and 3
		 * reopens the form.
		 */
		final void handleStatusClick(InsuranceCarInfoEntity car, int position) {
			if (car == null)
				return;
			switch (car.getStatus()) {
			case 0:
				callback.onCarSelected(position);
				break;
			case 1:
			case 4:
			case 5:
				Navigator.startInsuranceOrder(activity, car.getRefid(), 1);
				break;
			case 2:
				openOrderPage(car);
				break;
			case 3:
				openInsuranceForm(car);
				break;
			}
		}

		interface CarItemCallback {
			void onCarSelected(int pos);

			void onRequestStart();

			void onRequestFinish();
		}
	}

	@Override
	public void onDelete() {
		// The four keyboard callbacks edit plateInput directly, so the text watcher's upper-casing
		// applies to them too.
		KeyboardUtils.delete(plateInput);
	}

	@Override
	public void onConfirm() {
		// Clearing focus also triggers the focus listener, which hides the keyboard as well.
		plateInput.clearFocus();
		keyboardLayout.setVisibility(View.GONE);
	}

	@Override
	public void onKey(String key) {
		KeyboardUtils.insert(key, plateInput);
	}

	@Override
	public void onClearAll() {
		KeyboardUtils.clear(plateInput);
	}

	/**
	 * Fetches the province list, then passes it as a parcelable list extra to the picker under
	 * request code 1001; a failed fetch only toasts and opens nothing.
	 */
	private void showPlateSelector() {
		InsuranceApi.getPlateProvinces(this, new OperCallBack() {
			@Override
			public void onSuccess(int operType, TMojoStruct env) {
				Object obj = env.getField("provice_obj");
				startActivityForResult(new Intent(InsuranceHomeActivity.this, InsuranceSelectPlateActivity.class)
						.putParcelableArrayListExtra("extra_list", (ArrayList<? extends Parcelable>) obj),
						1001);
			}

			@Override
			public void onFailed(boolean timeOut, String errorMsg) {
				ToastUtils.show("获取省份列表失败");
			}

			@Override
			public boolean isAttachedActivity() {
				return true;
			}
		});
	}

	/**
	 * pos is -1 for a new plate from the footer or an index into cars for an existing car. The
	 * dialog is stored in the field so submitCarAction can close it, and it asks for the system
	 * keyboard to stay visible.
	 */
	private void showAddCarDialog(final int pos) {
		View userNameView = LayoutInflater.from(this).inflate(R.layout.pop_ins_caruser_name, null);
		dialog = new AlertDialog.Builder(this, R.style.NoBgAlertDialog).setView(userNameView).show();
		Window window = dialog.getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		final EditText name = (EditText) userNameView.findViewById(R.id.ins_carUser_et);
		name.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Touching the name field hides the custom plate keyboard so it does not cover the
				// dialog; returning false lets the field still take the touch and focus.
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && keyboardLayout != null) {
					keyboardLayout.setVisibility(View.GONE);
				}
				return false;
			}
		});
		userNameView.findViewById(R.id.pop_ok_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validateTextInput(name)) {
					submitCarAction(name.getText().toString(), pos);
				}
			}
		});

		// 取消按钮的监听
		userNameView.findViewById(R.id.pop_ins_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private void submitCarAction(String ownerName, final int pos) {
		showHUD();
		// For pos -1 the plate is province plus body and the car id 0; otherwise both come from
		// cars[pos].
		InsuranceApi.submitInsuranceCar(this, ownerName, pos == -1 ? selectPlateView.getText().toString() + plateInput.getText().toString()
				: cars.get(pos).getLicenseno(), pos == -1 ? 0 : cars.get(pos).getCarid(), new OperCallBack() {
			@Override
			public void onSuccess(int operType, TMojoStruct env) {
				dismissHUD();
				// On success the dialog closes and, for a new car, the footer plate is cleared; on
				// failure only the HUD closes, so the dialog stays open for a retry.
				dialog.dismiss();
				if (pos == -1) {
					plateInput.setText("");
				}
				// 返回需要跳转的页面相关的信息
				insuranceKey = (String) env.getField("key");
				// The form entity is built from the response's key, carpremiumid, carid and plate;
				// the form then opens with request code 1, and the list reloads so the new or
				// updated car appears.
				InsuranceForIDToWriteEntity ie = new InsuranceForIDToWriteEntity(insuranceKey, (Long) env.getField("carpremiumid"), (Long) env.getField("carid"),  env.getField("licenseno").toString());
				Navigator.startInsuranceForm(InsuranceHomeActivity.this, ie, 1, 0);

				loadCarList();
			}

			@Override
			public void onFailed(boolean timeOut, String errorMsg) {
				dismissHUD();
			}

			@Override
			public boolean isAttachedActivity() {
				return true;
			}
		});
	}
}
