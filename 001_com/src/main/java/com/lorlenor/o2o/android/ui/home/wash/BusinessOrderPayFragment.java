/*
 * Pay screen of a shop flow. It shows the service at mPayPosition, counts the coupons and vouchers
 * the activity holds, and derives the price to pay. It sends the checkout with the ids of the
 * picked kind. An order total of 0 goes straight to the result screen; otherwise Alipay runs on a
 * worker thread and posts back to the main thread. The coupon lists and the chosen kind live on
 * the activity, so they outlive this fragment across the coupon screens.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.entity.CouponEntity;
import com.lorlenor.o2o.android.entity.ServiceEntity;
import com.lorlenor.o2o.android.entity.ShopEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httprsp.OrderServiceCheckoutRsp;
import com.lorlenor.o2o.android.httprsp.UserResourcesGetRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.base.BaseJTFragment;
import com.lorlenor.o2o.android.ui.common.ToastHelper;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

/**
 * Pay confirmation of the one-screen shop flow (screen 2 of BusinessDetailInfoActivity): the
 * service at the pay position, the user's wash coupons and vouchers (kept by the activity and
 * picked on its coupon screens), then the order. An order the coupons pay in full goes to the pay
 * result at once; a rest is paid with Alipay.
 */
public class BusinessOrderPayFragment extends BaseJTFragment {

	/**
	 * Owner of the shop, coupon lists and chosen coupon kind; set to null in onDestroy, and late
	 * callbacks check for that.
	 */
	private BusinessDetailInfoActivity mActivity;

	/**
	 * Index into the shop's service list; default 0, the first service.
	 */
	private int mPayPosition = 0;

	private TextView mFee;
	private TextView mYouHQStatus;
	private TextView mDaiJQStatus;

	private double mTotalFee = 0;	//服务原价

	/**
	 * Must be called before the view is made, since onCreateView reads the shop through this
	 * field.
	 */
	public void setActivity(BusinessDetailInfoActivity activity) {
		mActivity = activity;
	}

	/**
	 * Must point at an existing service, or the get in onCreateView and checkout fails.
	 */
	public void setPayPosition(int payPosition) {
		mPayPosition = payPosition;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		FrameLayout view = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_business_order_pay, null);

		ShopEntity shop = mActivity.getShopEntity();
		ServiceEntity service = shop.getServices().get(mPayPosition);
		// Base price that updateCouponStatus starts from and the coupon screens receive.
		mTotalFee = service.getContractprice();
		((TextView) view.findViewById(R.id.pay_shop_name_tv)).setText(shop.getName());
		((TextView) view.findViewById(R.id.pay_service_name_tv)).setText(service.getName());
		mFee = (TextView) view.findViewById(R.id.pay_total_price);
		mYouHQStatus = (TextView) view.findViewById(R.id.coupon_select_status_1_tv);
		mDaiJQStatus = (TextView) view.findViewById(R.id.coupon_select_status_2_tv);

		view.findViewById(R.id.business_gift_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(), "rp108-2");
				// 1 opens the wash coupon screen with the service price.
				mActivity.replaceGiftFragment(1, mTotalFee);
			}
		});
		view.findViewById(R.id.order_daijinquan_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(), "rp108-4");
				// Vouchers are sorted on the activity before screen 2 reads them.
				mActivity.sortCouponEntity2();
				mActivity.replaceGiftFragment(2, mTotalFee);
			}
		});
		mFee.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(), "rp108-7");
				// Checkout is sent only once a current car is selected.
				if (StringUtils.isEmpty(XMDDContext.getInstance().getmUserInfo().getSelectCar())) {
					ToastHelper.showLong("请选择当前车辆");
				} else {
					checkout();
				}
			}
		});

		// The coupons are fetched once for the flow; coming back from a coupon screen keeps the
		// selection made there.
		if (mActivity.getmCouponEntities1().isEmpty() && mActivity.getmCouponEntities2().isEmpty()) {
			getUserResource();
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return, so picks made on a coupon screen show at once; the views are set
		// in onCreateView before this.
		updateCouponStatus();
	}

	private void getUserResource() {
		// Fills both lists on the activity; coupons of other types, or not valid, are left out.
		HTTPServer.UserResouresV2Get(getActivity(), new JsonSignRspHandler() {
			@Override
			public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
				super.onSignSuccess(statusCode, headers, response);
				UserResourcesGetRsp rsp = (UserResourcesGetRsp) response;
				if (rsp.isSuccess() && mActivity != null) {
					mActivity.setmBindCarEntity(rsp.getBindcards());
					// Both lists are cleared first, so a second reply replaces the lists instead
					// of doubling them.
					mActivity.getmCouponEntities1().clear();
					mActivity.getmCouponEntities2().clear();
					// As on the wash pay screen: valid types 1 and 7 are wash coupons, valid type 2
					// vouchers.
					for (CouponEntity entity : rsp.getCoupons()) {
						if ((entity.getType() == 1 || entity.getType() == 7) && entity.getValid() == 1) {
							mActivity.getmCouponEntities1().add(entity);
						} else if (entity.getType() == 2 && entity.getValid() == 1) {
							mActivity.getmCouponEntities2().add(entity);
						}
					}
					updateCouponStatus();
				}
			}
		});
	}

	/** The coupon ids of the kind the activity records as chosen, joined by commas ("" for none). */
	private String selectedIds() {
		// For example, picked vouchers 12 and 15 give "12,15"; with kind -1 nothing is appended,
		// so the result is "".
		StringBuilder ids = new StringBuilder();
		int type = mActivity.getmSelectGiftType();
		// Any kind other than 1, including -1, walks the voucher list.
		for (CouponEntity entity : type == 1 ? mActivity.getmCouponEntities1() : mActivity.getmCouponEntities2()) {
			if (type != -1 && entity.ismIsSelected()) {
				ids.append(ids.length() == 0 ? "" : ",").append(entity.getCid());
			}
		}
		return ids.toString();
	}

	/** A wash coupon makes the price its own amount; vouchers are taken off the service price. */
	private void updateCouponStatus() {
		// For example, a price of 30 with vouchers of 10 and 5 picked shows 15; a picked wash
		// coupon of 5 shows 5, and the last picked one wins.
		double total = mTotalFee;
		mYouHQStatus.setText("洗车券：" + mActivity.getmCouponEntities1().size() + "张");
		mDaiJQStatus.setText("代金券：" + mActivity.getmCouponEntities2().size() + "张");
		// Same rule as the checkout: only the chosen kind counts.
		if (selectedIds().length() > 0) {
			for (CouponEntity entity : mActivity.getmSelectGiftType() == 1 ? mActivity.getmCouponEntities1() : mActivity.getmCouponEntities2()) {
				if (entity.ismIsSelected()) {
					total = mActivity.getmSelectGiftType() == 1 ? entity.getAmount() : total - entity.getAmount();
				}
			}
			(mActivity.getmSelectGiftType() == 1 ? mYouHQStatus : mDaiJQStatus).setText("已选中");
		}
		mFee.setText("您只需要支付" + StringUtils.intdoubleTwoStr(total) + "元，现在支付");
	}

	private void checkout() {
		// The HUD stays up until a failure, the zero total, or the Alipay result closes it.
		showHUD("订单生成中，请稍候...", true);
		final ShopEntity shop = mActivity.getShopEntity();
		final ServiceEntity service = shop.getServices().get(mPayPosition);
		// Sends the same ids that updateCouponStatus priced.
		HTTPServer.OrderServiceV3Checkout(getActivity(), service.getServiceid(),
				XMDDContext.getInstance().getmUserInfo().getSelectCar(), selectedIds(), 2,
				XMDDContext.getInstance().getmUserInfo().getDefaultCarMake(),
				XMDDContext.getInstance().getmUserInfo().getDefaultCarModle(),
				melteNo.CyroroSharedPreHelper.getInstance().getStringValue("home_loc_longitude_str"),
				melteNo.CyroroSharedPreHelper.getInstance().getStringValue("home_loc_latidue_str"), 0,
				new JsonSignRspHandler() {
			@Override
			public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
				super.onSignSuccess(statusCode, headers, response);
				final OrderServiceCheckoutRsp rsp = (OrderServiceCheckoutRsp) response;
				// A refused order only shows the server's error and leaves the screen as it is.
				if (!rsp.isSuccess()) {
					dismissHUD();
					ToastHelper.showShort(rsp.getError());
					return;
				}
				// A total of 0 means the coupons cover the order, so Alipay is skipped.
				if (rsp.getTotal() == 0) {
					dismissHUD();
					// A destroyed fragment skips the result screen.
					if (mActivity == null) {
						return;
					}
					payDone(rsp, shop, service);
					return;
				}
				// The rest goes to Alipay on its own thread; its answer comes back to the main thread.
				final String orderInfo = "out_trade_no=\"" + rsp.getTradeid() + "\"&subject=\"" + shop.getName()
						+ "\"&body=\"" + service.getName() + "\"&total_fee=\"" + String.format("%.2f", rsp.getTotal()) + "\"";
				final PayTask task = new PayTask(getActivity());
				new Thread(new Runnable() {
					@Override
					public void run() {
						// pay blocks until Alipay returns, so it must stay off the main thread.
						final String result = task.pay(orderInfo, true);
						// UI work must run on the main thread, so the result is posted back there.
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								dismissHUD();
								// The fragment may be gone by the time the user leaves Alipay.
								if (mActivity == null) {
									return;
								}
								// Only a result with status 9000 counts as paid; any other result
								// leaves the order unpaid here.
								if (result.contains("resultStatus={9000}")) {
									// The server is told of the payment with no context, and its
									// reply is not used.
									HTTPServer.UserOrderResultNotify(null, 2, rsp.getTradeid(), new JsonSignRspHandler());
									payDone(rsp, shop, service);
								} else {
									ToastHelper.showShort("支付未完成");
								}
							}
						});
					}
				}).start();
			}

			@Override
			public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
				super.onSignFailure(statusCode, headers, throwable);
				// A failed checkout request leaves the coupon picks in place for another try.
				ToastHelper.showShort("订单生成失败");
				dismissHUD();
			}
		});
	}

	/**
	 * Empty lists make the next onCreateView fetch coupons again; kind -1 makes selectedIds return
	 * "".
	 */
	private void payDone(OrderServiceCheckoutRsp rsp, ShopEntity shop, ServiceEntity service) {
		// Coupons used by the order are gone: the next pay screen fetches them again.
		mActivity.getmCouponEntities1().clear();
		mActivity.getmCouponEntities2().clear();
		mActivity.setmSelectGiftType(-1);
		mActivity.replacePayDoneFragment(rsp.getTotal(), rsp.getOrderid(), shop.getName(), service.getName(), shop.getPicsFirst());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Lets the posted callbacks see that the screen is gone.
		mActivity = null;
	}
}
