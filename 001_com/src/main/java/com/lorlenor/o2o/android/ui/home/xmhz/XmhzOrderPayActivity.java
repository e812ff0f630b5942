/*
 * Shows the payment confirmation screen for a mutual-aid insurance order, where the user picks
 * coupons and a payment channel, then creates the order and pays. onCreate reads the order from
 * saved state or extras, fills the views, sets a first totalPay, and asks the server for coupons.
 * refreshCouponInfo then picks coupons automatically, and recalculateCoupons turns the selection
 * into the fee and totalPay. The pay button needs a channel and the agreement before submitOrder
 * creates the order and trade starts the chosen channel. The outcome reaches notifyPayResult,
 * which uses the tradeId and totalPay fields (inherited from the base class) that these steps set.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenor.o2o.android.XMDDApplication;
import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.entity.CouponEntity;
import com.lorlenor.o2o.android.entity.XmhzInsOrderEntity;
import com.lorlenor.o2o.android.entity.XmhzPayResultEntity;
import com.lorlenor.o2o.android.httprsp.BaseSignRsp;
import com.lorlenor.o2o.android.ui.base.BasePayActivity;
import com.lorlenor.o2o.android.ui.common.EventTracker;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceServiceDialogFragment;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 确认支付信息
 * 
 */
public class XmhzOrderPayActivity extends BasePayActivity implements View.OnClickListener, BasePayActivity.PayResultListener, InsuranceServiceDialogFragment.ServiceDialogListener {

	public static final String TAG = XmhzOrderPayActivity.class.getSimpleName();

	private LinearLayout wechatPayOutLayout;
	private CheckBox upPayCheckBox;
	private CheckBox alipayCheckBox;
	private CheckBox wechatCheckBox;
	private View wechatPayOutView;
	
	private TextView payFeeText;
	Button payTotalButton;
	private TextView couponSelectTotalFeeText;
	private TextView couponExpireText;

	private View couponLoadingView;
	private View couponLayout;
	private InsuranceServiceDialogFragment serviceDialogFragment;

	XmhzInsOrderEntity insOrder;
	GroupEntityParcelable group;
	/**
	 * Only the agreement checkbox or registerPayDoneReceiver sets this to true; while it is false,
	 * the pay button opens the agreement dialog instead of submitting.
	 */
	private boolean agreementChecked = false;

	/**
	 * Comma-joined ids of the selected coupons, sent with the order; empty means no coupon is
	 * used.
	 */
	private String selectedCouponIds = "";
	/**
	 * Stays -1 in this class, so refreshCouponInfo always recalculates, and the deselect-all
	 * branch in recalculateCoupons never runs from here.
	 */
	private int couponUseMode = -1;

	/**
	 * Cap from the server on the coupon total one order may use; recalculateCoupons clamps to it.
	 */
	float maxCouponAmount;
	float selectedCouponAmount = 0;

	ArrayList<CouponEntity> couponList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPayResultListener(this);
		// initData may call finish(), so the view setup below is skipped, because it would
		// dereference a null insOrder.
		initData(savedInstanceState);
		if (isFinishing()) {
			return;
		}
		setContentView(R.layout.activity_cooperation_pay_affirm);
		unregisterPayDoneReceiver();
		initViews();

		// First payable amount, before any coupon: total fee plus proxy insurance fee minus the
		// built-in discount. recalculateCoupons replaces it once coupons load.
		totalPay = insOrder.getTotalFee() + insOrder.getInsFee() - insOrder.getCouponFee();
		loadPayData();
		updatePayTypeChecks();
		setPayResultListener(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(XmhzInsOrderEntity.TAG, insOrder);
		if(group != null){
			outState.putParcelable(GroupEntityParcelable.TAG, group);
		}
	}

	/**
	 * Prefers the saved state over the intent extras, so a recreated activity keeps the order it
	 * had. Without an order it shows a toast and finishes.
	 */
	private void initData(Bundle savedInstanceState) {
		Bundle bundle = savedInstanceState;
		if (bundle == null) {
			bundle = getIntent().getExtras();
		}
		if (bundle != null) {
			insOrder = bundle.getParcelable(XmhzInsOrderEntity.TAG);
			group = bundle.getParcelable(GroupEntityParcelable.TAG);
			if (insOrder != null) {
				return;
			}
		}
		ToastUtils.showToast(R.string.get_extra_fail);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so the WeChat row appears or hides if the app was installed or
		// removed while the user was away.
		refreshPayOptions();
	}

	private void unregisterPayDoneReceiver() {
		// Sets the title, hides top_ll and makes the back button finish the screen; nothing is
		// unregistered here.
		TextView topTitle = (TextView) findViewById(R.id.top_title);
		topTitle.setText("支付确认");
		findViewById(R.id.top_ll).setVisibility(View.INVISIBLE);
		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initViews() {

		alipayCheckBox = (CheckBox) findViewById(R.id.pay_alipay_cb);
		wechatCheckBox = (CheckBox) findViewById(R.id.pay_wxpay_cb);
		upPayCheckBox = (CheckBox) findViewById(R.id.pay_up_pay_cb);
		CheckBox agreementCheckBox = (CheckBox) findViewById(R.id.ins_agreement_iv);
		payTotalButton = (Button) findViewById(R.id.pay_total_price);
		wechatPayOutLayout = (LinearLayout) findViewById(R.id.wechat_pay_out_ll);
		wechatPayOutView = findViewById(R.id.wechat_pay_out_view);
		ImageView companyLogoView = (ImageView) findViewById(R.id.ins_comp_logo);
		TextView licenceNumberText = (TextView) findViewById(R.id.ins_licence_number);
		TextView validPeriodText = (TextView) findViewById(R.id.ins_valid_business_period);
		TextView orderFeeText = (TextView) findViewById(R.id.ins_order_fee);
		TextView totalMonthText = (TextView) findViewById(R.id.ins_total_month);
		payFeeText = (TextView) findViewById(R.id.pay_fee);
		couponSelectTotalFeeText = (TextView) findViewById(R.id.coupon_select_total_fee);
		couponExpireText = (TextView) findViewById(R.id.pay_quan_2_expire);
		couponLoadingView = findViewById(R.id.order_daijinquan_ll_load);
		// The coupon section starts in its loading state until loadPayData's callback calls
		// hideCouponLoading.
		couponLoadingView.setVisibility(View.VISIBLE);
		couponLayout = findViewById(R.id.order_daijinquan_ll);
		couponLayout.setVisibility(View.GONE);

		if (!StringUtils.isEmpty(insOrder.getLogo())) {
			Picasso.with(this).load(insOrder.getLogo()).placeholder(R.drawable.ic_default_ad).error(R.drawable.ic_default_ad).into(companyLogoView);
		} else {
			companyLogoView.setImageResource(R.drawable.ic_default_ad);
		}
		licenceNumberText.setText(insOrder.getLicencenumber());
		validPeriodText.setText(insOrder.getValidperiod());
		// Order fee shown is the total minus the built-in coupon fee, without the proxy insurance
		// fee.
		orderFeeText.setText(getResources().getString(R.string.pay_price2, insOrder.getTotalFee() - insOrder.getCouponFee()));
		((TextView) findViewById(R.id.ins_order_coupon_price)).setText(getString(R.string.xmhz_auto_order_detail_coupon, insOrder.getTotalFee(),insOrder.getCouponFee()));
		
		// Proxybuy 0 hides the proxy-purchase row; any other value shows the insurance fee there.
		if(insOrder.getProxybuy() == 0){
			findViewById(R.id.ins_proxy_buy).setVisibility(View.GONE);
		}else{
			((TextView) findViewById(R.id.ins_company_hot_boom)).setText(getString(R.string.pay_price2, insOrder.getInsFee()));
		}
		totalMonthText.setText(getString(R.string.xmhz_ins_total_month, insOrder.getTotalMonth()));
		((TextView) findViewById(R.id.ins_comp_name)).setText(insOrder.getXmddname());
		// An empty coupon name hides the activity row and its divider.
		if (insOrder.getCouponname().equals("")) {
			findViewById(R.id.order_activity_ll).setVisibility(View.GONE);
			findViewById(R.id.dividerView).setVisibility(View.GONE);
		} else {
			((TextView) findViewById(R.id.xmhz_coupon_name)).setText(insOrder.getCouponname());
		}

		serviceDialogFragment = new InsuranceServiceDialogFragment();
		Bundle mArgs = new Bundle();
		mArgs.putString("service_url", insOrder.getPaycontracturl());
		mArgs.putString("service_title", "小马互助协议");
		mArgs.putString("service_submit", "本人已阅读并同意接受本协议");
		serviceDialogFragment.setArguments(mArgs);

		agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				agreementChecked = isChecked;
			}
		});

		wechatPayOutLayout.setOnClickListener(this);
		findViewById(R.id.alipay_out_ll).setOnClickListener(this);
		findViewById(R.id.up_pay_out_ll).setOnClickListener(this);
		findViewById(R.id.ins_agreement_tv).setOnClickListener(this);
		findViewById(R.id.pay_total_price).setOnClickListener(this);
		findViewById(R.id.order_daijinquan_ll).setOnClickListener(this);
		findViewById(R.id.order_activity_ll).setOnClickListener(this);
	}

	final void refreshCouponInfo() {

		// Picks coupons in list order while the running sum is below the cap, so the sum can go
		// past it. Example: cap 30, coupons 20, 20, 20 gives 20, then 40, and the third is
		// skipped. recalculateCoupons later clamps 40 to 30.
		if (maxCouponAmount > 0 && couponList != null && couponList.size() > 0) {
			for (CouponEntity ce : couponList) {
				if (selectedCouponAmount < maxCouponAmount) {
					selectedCouponAmount += ce.getAmount();
					ce.setSelected(true);
				}
			}
		}

		// Finds the earliest validsince and latest validthrough by plain string comparison. "0"
		// marks that no coupon was seen, and then the validity text is left empty.
		String couponSince = null;
		String couponThrough = "0";
		for (CouponEntity ce : couponList) {
			if (couponSince == null || ce.getValidsince().compareTo(couponSince) < 0) {
				couponSince = ce.getValidsince();
			}
			couponThrough = (ce.getValidthrough().compareTo(couponThrough) >= 0 ? ce.getValidthrough() : couponThrough);
		}
		String validity = "";
		if (!couponThrough.equals("0")) {
			validity = getString(R.string.pay_coupons_validity, StringUtils.formatDate(couponSince), StringUtils.formatDate(couponThrough));
		}
		couponExpireText.setText(validity);

		// Always true here, since couponUseMode is never changed, so the auto-selection above is
		// priced at once.
		if (couponUseMode == -1) {
			recalculateCoupons();
		}

	}

	private void refreshPayOptions() {
		if (!isWxAppInstalled()) {
			wechatPayOutLayout.setVisibility(View.GONE);
			wechatPayOutView.setVisibility(View.GONE);
		} else {
			wechatPayOutLayout.setVisibility(View.VISIBLE);
			wechatPayOutView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results or results without data leave coupons and payment state as they were.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}

		switch (requestCode) {
		case 1024:

			// Request 1024 returns the user's coupon choice, with selection flags, and replaces
			// the list before pricing it again.
			couponList = data.getParcelableArrayListExtra("extras_yhq");
			recalculateCoupons();

			break;

		case 1025:
		case 1026:
			if (resultCode == RESULT_OK) {
				// Requests 1025 and 1026 forward result_status as a UnionPay (82) result. A
				// missing status defaults to 2, which notifyPayResult ignores.
				int status = data.getIntExtra("result_status", 2);
				notifyPayResult(82, status);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds the ids and the sum from the selected flags. Example: selected cids 11 and 12 with
	 * amounts 20 and 20 give "11,12" and 40. If couponList is null, nothing changes, and totalPay
	 * keeps its onCreate value.
	 */
	private void recalculateCoupons() {
		selectedCouponIds = "";
		selectedCouponAmount = 0;
		if (couponList != null) {
			boolean firstCoupon = false;
			for (CouponEntity coupon : couponList) {
				if (coupon.isSelected()) {
					selectedCouponAmount += coupon.getAmount();
					if (!firstCoupon) {
						firstCoupon = true;
					} else {
						selectedCouponIds += ",";
					}
					selectedCouponIds += coupon.getCid();
				}
			}
			float finalFee = 0;
			if (!TextUtils.isEmpty(selectedCouponIds)) {

				if (couponUseMode == 1) {
					for (CouponEntity coupon : couponList) {
						coupon.setSelected(false);
					}
				}

				// Clamps the sum to the cap and uses the max-total label. Example: 40 with a cap
				// of 30 shows 30.
				if (selectedCouponAmount > maxCouponAmount) {
					selectedCouponAmount = maxCouponAmount;
					couponSelectTotalFeeText.setText(getString(R.string.xmhz_coupon_max_total, selectedCouponAmount));
				} else {
					couponSelectTotalFeeText.setText(getString(R.string.xmhz_coupon_total, selectedCouponAmount));
				}

				// Example: total 100, built-in coupon 10, insurance 5, coupons 30 gives 65. If the
				// result is 0 or less, 0.01 is charged instead.
				if((insOrder.getTotalFee() - insOrder.getCouponFee() - selectedCouponAmount) + insOrder.getInsFee() > 0){
					finalFee = (insOrder.getTotalFee() - insOrder.getCouponFee() + insOrder.getInsFee() - selectedCouponAmount);
				}else{
					/* 优惠后金额不大于0时，按最低0.01元支付 */
					finalFee = 0.01f;
				}
				
			} else {
				finalFee = insOrder.getTotalFee() + insOrder.getInsFee() - insOrder.getCouponFee();
			}
			payFeeText.setText(getString(R.string.pay_price2, finalFee));
			// totalPay set here is what trade charges and what notifyPayResult reports.
			totalPay = finalFee;
			// A zero sum, from no selection or a zero cap, hides the validity and total lines.
			if (selectedCouponAmount == 0) {
				couponExpireText.setVisibility(View.GONE);
				couponSelectTotalFeeText.setVisibility(View.GONE);
			} else {
				couponExpireText.setVisibility(View.VISIBLE);
				couponSelectTotalFeeText.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.order_daijinquan_ll:
			EventTracker.onEvent(this, "0009");
			Navigator.toSelectCoupons(this, maxCouponAmount, couponList);
			break;
		case R.id.order_activity_ll:
			EventTracker.onEvent(this, "0010");
			Navigator.toActivityCouponList(this, insOrder.getCouponlist());
			break;
		case R.id.ins_agreement_tv:
			EventTracker.onEvent(this, "0014");
			Navigator.toWebPage(this, insOrder.getConventioncontracturl());
			break;
		case R.id.pay_total_price:
			// Payment needs a channel first, then the agreement. Without the agreement the dialog
			// opens and submitting waits for registerPayDoneReceiver.
			if (payType == -1) {
				ToastUtils.showMessage("请选择一种支付方式！");
				return;
			}
			EventTracker.onEvent(this, "0015");
			if(!agreementChecked){
				serviceDialogFragment.show(getSupportFragmentManager(), "dialog");
				return;
			}
			submitOrder();

			break;
		case R.id.up_pay_out_ll:
			EventTracker.onEvent(this, "0013");
			// The channel change is posted to the window's handler, so it runs after this click is
			// handled. It then sets payType and syncs the three checkboxes.
			getWindow().getDecorView().getHandler().post(new Runnable() {
				@Override
				public void run() {
					if (payType != 82) {
						payType = 82;
						updatePayTypeChecks();
					}
				}
			});
			break;
		case R.id.alipay_out_ll:
			EventTracker.onEvent(this, "0011");
			getWindow().getDecorView().getHandler().post(new Runnable() {
				@Override
				public void run() {
					if (payType != 2) {
						payType = 2;
						updatePayTypeChecks();
					}
				}
			});
			break;
		case R.id.wechat_pay_out_ll:
			EventTracker.onEvent(this, "0012");
			getWindow().getDecorView().getHandler().post(new Runnable() {
				@Override
				public void run() {
					if (payType != 3) {
						payType = 3;
						updatePayTypeChecks();
					}
				}
			});
			break;
		default:
			break;
		}

	}

	private void loadPayData() {
		showCouponLoading();
		// On success with data, stores the coupons and cap and runs the automatic selection. A
		// failure or empty data shows the server message, and the coupon section stays with no
		// pricing change.
		InsuranceApi.getXmhzCoupons(this, new ApiCallback<XmhzInsOrderEntity>() {
			@Override
			public void onDone(ApiResult result, XmhzInsOrderEntity data) {
				hideCouponLoading();
				if (result.status == ApiResult.STATUS_SUCCESS) {
					if(data != null){
						couponList = data.getCoupons();
						maxCouponAmount = data.getMaxUseCoupFee();
						refreshCouponInfo();
					}else{
						ToastUtils.showMessage(result.msg);
					}
				}else{
					ToastUtils.showMessage(result.msg);
				}
			}
		});
	}

	private void showCouponLoading() {
		couponLoadingView.setVisibility(View.VISIBLE);
		couponLayout.setVisibility(View.GONE);
	}

	final void hideCouponLoading() {
		couponLoadingView.setVisibility(View.GONE);
		couponLayout.setVisibility(View.VISIBLE);
	}
	
	
	private void submitOrder() {
		showLoadingDialog("订单生成中，请稍候...", true);
		// Copied so the callback pays through the channel chosen at submit time, even if the user
		// switches channels while the request runs.
		final int tempPayType = payType;

		InsuranceApi.createXmhzOrder(XmhzOrderPayActivity.this, insOrder.getContractid(), insOrder.getProxybuy(), selectedCouponIds, tempPayType, insOrder.getInscomp(), new ApiCallback<String>() {

			@Override
			public void onDone(ApiResult result, String obj) {
				hideLoadingDialog();
				// A success status with an empty trade number counts as failure and shows the
				// server message.
				if (result.status == ApiResult.STATUS_SUCCESS && !TextUtils.isEmpty(obj)) {
					trade(tempPayType, obj);
				}else{
					ToastUtils.showMessage(result.msg);
				}
			}
		});
	}

	/**
	 * Pays the order's trade number through the chosen channel (2 Alipay, 3 WeChat, 82 UnionPay)
	 * for the fee shown.
	 */
	final void trade(int payType, String tradeNo) {
		// Kept in the inherited tradeId so notifyPayResult can report this trade after the channel
		// answers. Any channel other than 82 or 3 goes to Alipay.
		tradeId = tradeNo;
		if (payType == 82) {
			payWithUnionPay(tradeNo);
		} else if (payType == 3) {
			payByWeChat(tradeNo, insOrder.getXmddname(), insOrder.getLicencenumber(), totalPay);
		} else {
			payByAliPay(tradeNo, insOrder.getXmddname(), insOrder.getLicencenumber(), totalPay);
		}
	}

	final void updatePayTypeChecks() {
		// 2:支付宝、3:微信、82:银联
		if (payType == 2) {
			alipayCheckBox.setChecked(true);
			wechatCheckBox.setChecked(false);
			upPayCheckBox.setChecked(false);
		} else if (payType == 3) {
			alipayCheckBox.setChecked(false);
			wechatCheckBox.setChecked(true);
			upPayCheckBox.setChecked(false);
		} else if (payType == 82) {
			alipayCheckBox.setChecked(false);
			wechatCheckBox.setChecked(false);
			upPayCheckBox.setChecked(true);

		} else {
			// Any other value is replaced by 82, so after this call exactly one of the three
			// channels is checked. onCreate relies on this to preselect UnionPay.
			payType = 82;
			alipayCheckBox.setChecked(false);
			wechatCheckBox.setChecked(false);
			upPayCheckBox.setChecked(true);
		}

	}

	@Override
	public void notifyPayResult(int payType, int paidStatus) {

		switch (paidStatus) {

		case 1:
			
			// Status 1 is success: it reports the trade, sends three local broadcasts so other
			// screens refresh, then opens the result page with the charged totalPay and closes
			// this screen.
			InsuranceApi.reportPayResult(6, tradeId, new ApiCallback<BaseSignRsp>());
			
			// 刷新团
			LocalBroadcastManager.getInstance(XMDDApplication.getInstance()).sendBroadcast(new Intent("action_group_update"));
			// 刷新保险类型，按钮状态等
			LocalBroadcastManager.getInstance(XMDDApplication.getInstance()).sendBroadcast(new Intent("xmhz_action_order_type_update"));
			// 刷新小马车险页面
			LocalBroadcastManager.getInstance(XMDDApplication.getInstance()).sendBroadcast(new Intent("com.lorlenor.o2o.android.xmdd.ACTION_XMHZ_UPDATE"));
			
			XmhzPayResultEntity insOrderResult = new XmhzPayResultEntity();
			insOrderResult.setXmddlogo(insOrder.getLogo());
			insOrderResult.setLicencenumber(insOrder.getLicencenumber());
			insOrderResult.setTotalFee(totalPay);
			insOrderResult.setInsurancedname(insOrder.getInsurancedname());
			insOrderResult.setContractid(insOrder.getContractid());
			
			Navigator.toXmhzPayResult(XmhzOrderPayActivity.this, insOrderResult, 1, group);
			finish();
			break;
		case -1:
			// -1 shows a not-finished toast; other statuses do nothing, and the user stays on this
			// screen.
			ToastUtils.showToast("支付未完成！");
			break;
		default:
			break;
		}

	}

	@Override
	public void registerPayDoneReceiver() {
		// When called, it marks the agreement accepted and submits straight away, without a second
		// tap on the pay button.
		agreementChecked = true;
		submitOrder();
	}

}
