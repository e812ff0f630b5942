/*
 * Base activity for screens that take payment through three paths: a WeChat SDK request, an Alipay
 * order string built and RSA-signed on the device, and the UnionPay plugin. The signed order
 * string is handed to startPayThread, which runs a UnionPayTask with it on a new thread. WeChat
 * results arrive as a local broadcast passed to a PayResultNotifier thread, and UnionPay results
 * come back through onActivityResult with request code 10. notifyPayResult passes each outcome to
 * whichever of the two listeners is set. The WeChat API object is created in onCreate and again on
 * demand if null, and the receiver lives from onCreate to onDestroy.
 */
package com.lorlenor.o2o.android.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;

import com.lorlenor.o2o.android.alipay.Keys;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.config.unionpay.UnionPayConfig;
import com.lorlenor.o2o.android.config.wechat.AppConfig;
import com.lorlenor.o2o.android.utils.log.Logger;
import com.lorlenor.o2o.android.entity.WechatPayInfoEntity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class BasePayActivity extends BaseActivity {

	private boolean isPaying = false;
	private PayResultReceiver payDoneReceiver = null;// 微信支付结果广播接受
	private IWXAPI wxApi;// 微信支付api

	private PayCallback payCallback = null;
	private PayDoneStatusListener mPayDoneStatusLisner = null;

	public int payType = -1;// 2:支付宝 3:微信 82:银联，-1 未选择
	public String tradeId;// 下单后得到的交易号
	public float totalPay;// 订单应付总额

	/**
	 * Both handlers are created with the activity and keep a reference to it.
	 */
	Handler wxPayHandler = new WxPayHandler(this);
	Handler unionPayHandler = new PayStatusHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initWxApi();
		registerPayReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterPayReceiver();
		// Cleared after the receiver is removed; the pay methods recreate it on demand and the
		// install checks return false while it is null.
		wxApi = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 银联支付结果
		if (requestCode == 10 && data != null) {
			// pay_result maps to codes for channel 3: "success" gives 1, "cancel" gives 2, "fail"
			// or any other value gives -1.
			String str = data.getExtras().getString("pay_result");
			if ("success".equals(str))
				notifyPayResult(3, 1);
			else if ("fail".equals(str))
				notifyPayResult(3, -1);
			else if ("cancel".equals(str))
				notifyPayResult(3, 2);
			else
				notifyPayResult(3, -1);
		}
	}

	private void registerPayReceiver() {
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.lorlenor.o2o.wxpaydonereceiver");
		// An existing receiver is reused; unregistering clears the field, so a later registration
		// creates a new one.
		if (payDoneReceiver == null) payDoneReceiver = new PayResultReceiver();
		localBroadcastManager.registerReceiver(payDoneReceiver, intentFilter);
	}

	private void unregisterPayReceiver() {
		if (payDoneReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(payDoneReceiver);
			payDoneReceiver = null;
		}
	}

	class PayResultReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.lorlenor.o2o.wxpaydonereceiver")) {
				Logger.debug("BasePayActivity", "WXPayDoneReceiver: " + intent.toString());
				// errCode and errMessage are read from the extras and passed to a notifier thread
				// rather than handled here.
				int errCode = intent.getExtras().getInt("errCode");
				String errMessage = intent.getExtras().getString("errMessage");
				PayResultNotifier notifier = new PayResultNotifier(BasePayActivity.this, errCode, errMessage);
				notifier.start();
			}
		}
	}

	/******************************* Wechat *******************************/

	public void payWithWechat(WechatPayInfoEntity entity) {
		// A null entity shows an error toast and sends no request.
		if (entity == null) {
			Logger.error(getClass().getSimpleName(), "微信支付失败!");
			ToastUtils.showError("微信支付失败!");
		} else {
			PayReq payReq = new PayReq();
			payReq.appId = entity.getAppid();
			payReq.partnerId = entity.getPartnerid();
			payReq.prepayId = entity.getPrepayid();
			payReq.packageValue = entity.getPrepayidpackage();
			payReq.nonceStr = entity.getNoncestr();
			payReq.timeStamp = entity.getTimestamp();
			payReq.sign = entity.getSign();
			payReq.extData = "app data";
			// createWXAPI runs again if onDestroy cleared the field, and the app is registered
			// before each request.
			if (wxApi == null) wxApi = WXAPIFactory.createWXAPI(this, AppConfig.APP_ID);

			wxApi.registerApp(AppConfig.APP_ID);
			wxApi.sendReq(payReq);
			showHUD();
		}

	}

	/**
	 * 客户端生成订单后用交易号发起微信支付
	 */
	public void payByWeChat(String tradeNo, String subject, String body, double price) {
		PayReq payReq = new PayReq();
		payReq.appId = AppConfig.APP_ID;
		// The trade number is sent as the prepay id; the nonce comes from nanoTime and the
		// timestamp is whole seconds, e.g. 1700000000123 ms becomes "1700000000".
		payReq.prepayId = tradeNo;
		payReq.packageValue = "Sign=WXPay";
		payReq.nonceStr = String.valueOf(System.nanoTime());
		payReq.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		payReq.extData = "app data";
		if (wxApi == null) wxApi = WXAPIFactory.createWXAPI(this, AppConfig.APP_ID);

		wxApi.registerApp(AppConfig.APP_ID);
		wxApi.sendReq(payReq);
		showHUD();
	}

	private void initWxApi() {
		wxApi = WXAPIFactory.createWXAPI(this, AppConfig.APP_ID);
	}

	public boolean isWechatInstalled() {
		// Returns false when the API object is null, as after onDestroy.
		if (wxApi != null) return wxApi.isWXAppInstalled();
		return false;
	}

	/**
	 * Both capitalisations are aliases for isWechatInstalled.
	 */
	public boolean isWxAppInstalled() {
		return isWechatInstalled();
	}

	public boolean isWXAppInstalled() {
		return isWechatInstalled();
	}

	public void showLoading(String msg, boolean cancelable) {
		showHUD(msg, cancelable);
	}

	public void hideLoading() {
		dismissHUD();
	}

	/******************************* UnionPay *******************************/

	/**
	 * 在新线程中执行支付任务
	 */
	public void startPayThread(String orderInfo) {
		UnionPayTask unionPayTask = new UnionPayTask(this, orderInfo);
		Thread thread = new Thread(unionPayTask);
		thread.start();
	}

	/**
	 * 客户端拼接并签名支付宝订单，交易号作为商户订单号
	 */
	public void payByAliPay(String tradeNo, String subject, String body, double price) {
		// Each field is written as key="value" and joined with &; total_fee has two decimals, e.g.
		// 12.5 becomes "12.50".
		String orderInfo = "partner=\"" + Keys.DEFAULT_PARTNER + "\"&seller_id=\"" + Keys.DEFAULT_SELLER
				+ "\"&out_trade_no=\"" + tradeNo + "\"&subject=\"" + subject + "\"&body=\"" + body
				+ "\"&total_fee=\"" + String.format("%.2f", price) + "\"&notify_url=\"" + HTTPServer.ALIPAY_NOTIFY_URL
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		// The signature covers the unsigned string, then sign and sign_type are appended to it.
		startPayThread(orderInfo + "&sign=\"" + signRsa(orderInfo) + "\"&sign_type=\"RSA\"");
	}

	private String signRsa(String content) {
		try {
			// Signs with SHA1withRSA using a PKCS8 private key decoded from Base64, then
			// URL-encodes the unwrapped Base64 signature; any exception is logged and an empty
			// string is returned.
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(Keys.PRIVATE, Base64.DEFAULT))));
			signature.update(content.getBytes("UTF-8"));
			return URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
		} catch (Exception e) {
			Logger.error(getClass().getSimpleName(), "支付宝订单签名失败!");
			return "";
		}
	}

	public void payWithUnionPay(String tn) {
		// Starts the plugin with the trade number and configured mode; its result is read in
		// onActivityResult under request code 10.
		UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, tn, UnionPayConfig.MODE);
	}

	void notifyPayResult(int index, int code) {
		// Either listener may be null, and a set listener receives every result.
		if (payCallback != null) payCallback.notifyPayResult(index, code);
		if (mPayDoneStatusLisner != null) mPayDoneStatusLisner.payDoneStatusReturn(index, code);
	}

	// -------------------------
	// 支付完成回调接口
	// -------------------------
	public void setPayCallback(PayCallback payCallback) {
		this.payCallback = payCallback;
	}

	public interface PayCallback {

		public void notifyPayResult(int payTtype, int result);
	}

	public void setPayResultListener(PayResultListener payResultListener) {
		// Stored in the same field as setPayCallback, so whichever setter runs last wins.
		this.payCallback = payResultListener;
	}

	public interface PayResultListener extends PayCallback {
	}

	public void setmPayDoneStatusLisner(PayDoneStatusListener listener) {
		this.mPayDoneStatusLisner = listener;
	}

	public interface PayDoneStatusListener {

		public void payDoneStatusReturn(int payType, int payDoneStatus);
	}
}
