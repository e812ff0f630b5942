/*
 * Drives a service-assistance home screen. onCreate registers a local receiver for the car-update
 * action, sets up the top bar and views in a loading state, then requests the service detail.
 * RescueDetailCallback is handed this activity, and showRescueDetail fills three text blocks from
 * that detail. Tapping apply offers a call dialog to a logged-out user; otherwise
 * checkCarAndProceed uses the selected pay car and the car-info status to wait, reload cars,
 * prompt to add a car, or send the apply request. The receiver registered in onCreate is removed
 * in onDestroy, so the two calls must stay paired.
 */
package com.lorlenor.o2o.android.ui.home.co;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.lorlenor.o2o.android.XMDDApplication;
import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.entity.CarDetailEntity;
import com.lorlenor.o2o.android.httprsp.RescueDetailRsp;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.ui.common.Navigator;
import com.lorlenor.o2o.android.ui.user.BackClickListener;
import com.lorlenor.o2o.android.ui.widget.LoadingEmptyLayout;
import com.lorlenor.o2o.android.util.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * @Description: 年检首页
 */
public class CoHomeActivity extends BaseActivity implements View.OnClickListener {

	LoadingEmptyLayout loadingEmptyLayout;
	View.OnClickListener clickListener = new CoClickListener(this);

	private TextView serviceGroupsText, tollText, serviceItemText;
	// 当前选择的爱车
	CarDetailEntity selectedCar;

	/**
	 * Set true only in checkCarAndProceed, on the two status branches that wait with the HUD;
	 * nothing in this class resets it.
	 */
	boolean needCarInfo = false;

	private BroadcastReceiver carUpdateReceiver;
	private LocalBroadcastManager localBroadcastManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_co_home);
		// 注册车辆信息变化广播接收器
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.lorlenor.o2o.android.xmdd.ACTION_CAR_UPDATE");

		// Kept in a field so the same instance can be passed to unregisterReceiver in onDestroy.
		carUpdateReceiver = new CarUpdateReceiver(this);

		// 实例化局部服务广播接收器
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		// 调用局部服务广播接收器内的注册广播方法
		localBroadcastManager.registerReceiver(carUpdateReceiver, intentFilter);
		initTopBar();
		initViews();
		requestRescueDetail();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver added in onCreate; the local broadcast manager keeps the
		// receiver, which was built with this activity, until it is removed here.
		super.onDestroy();
		// 调用注销广播的方法
		localBroadcastManager.unregisterReceiver(carUpdateReceiver);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results that carry data are handled. For request code 1000 the page
		// opens only when the login_is_success extra is true, and an absent extra counts as false.
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			case 1000:
				if (data.getBooleanExtra("login_is_success", false)) {
					Navigator.openPage(this, 2);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 标题栏
	 */
	private void initTopBar() {
		findViewById(R.id.top_back).setOnClickListener(new BackClickListener(this));
		((TextView) findViewById(R.id.top_title)).setText("年检协办");
		View linearLayout = findViewById(R.id.top_ll);
		linearLayout.setVisibility(View.VISIBLE);
		TextView textView = (TextView) findViewById(R.id.top_other);
		textView.setVisibility(View.VISIBLE);
		textView.setText("协办记录");
		linearLayout.setOnClickListener(new RecordClickListener(this));
	}

	private void initViews() {
		loadingEmptyLayout = (LoadingEmptyLayout) findViewById(R.id.loading_empty_layout);
		loadingEmptyLayout.showLoading();
		serviceGroupsText = (TextView) findViewById(R.id.co_service_groups_tv);
		tollText = (TextView) findViewById(R.id.co_toll_tv);
		serviceItemText = (TextView) findViewById(R.id.co_service_item_tv);

		findViewById(R.id.co_apply_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the apply button is registered with this listener, so every call is an apply tap;
		// the analytics event is logged before the login check.
		MobclickAgent.onEvent(this, "rp801-2");
		if (!XMDDContext.getInstance().getUserInfo().isLogin()) {
			Navigator.showCallDialog(this, "客服电话", "4000-000-000");
		} else {
			checkCarAndProceed();
		}
	}

	/**
	 * 根据爱车信息状态继续办理
	 */
	final void checkCarAndProceed() {
		// Branch order matters. The status checks run only when no pay car is selected: status
		// 1000 just shows the HUD, and status 3000 also starts initUserCar. Any other status
		// without a car shows the add-car prompt, and a selected car goes straight to the apply
		// request.
		selectedCar = XMDDContext.getInstance().getUserInfo().getSelectPayCar();
		if (selectedCar == null && XMDDContext.getInstance().getUserInfo().getCarInfoStatus() == 1000) {
			needCarInfo = true;
			showHUD();
		} else if (selectedCar == null && XMDDContext.getInstance().getUserInfo().getCarInfoStatus() == 3000) {
			XMDDApplication.getInstance().initUserCar();
			needCarInfo = true;
			showHUD();
		} else if (selectedCar == null) {
			showCarInfoDialog();
		} else {
			loadCarInfo();
		}
	}

	/**
	 * 协办券提示信息
	 */
	final void showCouponDialog() {
		new AlertDialog.Builder(this, R.style.XMDD_AlertDialog_Theme_Orange).setIcon(R.drawable.alert_tips_icon)
				.setTitle(R.string.tips).setMessage("亲，暂时只支持协办券办理哦！点击省钱攻略免费获取协办券！")
				.setPositiveButton("省钱攻略", new CouponGuideListener(this)).setNegativeButton("取消", null).show();
	}

	/**
	 * 没有爱车或爱车信息不完善提示
	 */
	private void showCarInfoDialog() {
		// From checkCarAndProceed this is reached only with no selected car. With a car, a missing
		// make or model gives the complete-info prompt, and a complete car shows no dialog.
		if (selectedCar == null) {
			new AlertDialog.Builder(this, R.style.XMDD_AlertDialog_Theme_Orange).setIcon(R.drawable.alert_tips_icon)
					.setTitle(R.string.tips).setMessage("您尚未添加爱车，请先添加")
					.setPositiveButton("前往添加", new AddCarListener(this)).setNegativeButton("取消", null).show();
		} else if (StringUtils.isEmpty(selectedCar.getMake()) || StringUtils.isEmpty(selectedCar.getModel())) {
			new AlertDialog.Builder(this, R.style.XMDD_AlertDialog_Theme_Orange).setIcon(R.drawable.alert_tips_icon)
					.setTitle(R.string.tips).setMessage("您的爱车信息不完善，请先完善")
					.setPositiveButton("前往完善", new CompleteInfoListener(this)).setNegativeButton("取消", null)
					.show();
		}
	}

	void showRescueDetail(RescueDetailRsp rescueDetailRsp) {
		// Each of the three detail fields is parsed as HTML, so server markup shows as styled
		// text.
		serviceGroupsText.setText(Html.fromHtml(rescueDetailRsp.getRescuedetail().getServiceobject()));
		tollText.setText(Html.fromHtml(rescueDetailRsp.getRescuedetail().getFeesacle()));
		serviceItemText.setText(Html.fromHtml(rescueDetailRsp.getRescuedetail().getServiceproject()));
	}

	private void loadCarInfo() {
		// The HUD is shown before the request starts and is not hidden anywhere in this class.
		showHUD();
		InsuranceApi.requestApply(this, new ApplyCallback(this));
	}

	final void requestRescueDetail() {
		// Runs once from onCreate; RescueDetailCallback is handed this activity so it can reach
		// showRescueDetail.
		InsuranceApi.getRescueDetail(this, -1, 2, new RescueDetailCallback(this));
	}

}
