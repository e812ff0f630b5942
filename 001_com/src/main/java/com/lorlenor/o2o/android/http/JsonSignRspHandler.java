/*
 * A raw reply is turned into a typed BaseSignRsp and delivered on the main thread. sendResponse
 * parses on the worker thread that called it, with createRsp choosing the class by rspId. It then
 * posts one Runnable that calls exactly one of onSignSuccess or onSignFailure. The force-logout
 * check runs in that Runnable before onSignSuccess, so a subclass runs after force() and the
 * broadcast. Subclasses override the two callbacks and may override createRsp to map more ids.
 */
package com.lorlenor.o2o.android.http;

import android.os.Handler;
import android.os.Looper;

import com.lorlenor.o2o.android.XMDDApplication;
import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.httprsp.AppstartAdpicGetRsp;
import com.lorlenor.o2o.android.httprsp.InsuranceCalculatorGetRsp;
import com.lorlenor.o2o.android.httprsp.InsuranceGetDiscountratesRsp;
import com.lorlenor.o2o.android.httprsp.OrderServiceCheckoutRsp;
import com.lorlenor.o2o.android.httprsp.ShopGetByNameRsp;
import com.lorlenor.o2o.android.httprsp.ShopRatesGetRsp;
import com.lorlenor.o2o.android.httprsp.SystemBrandGetRsp;
import com.lorlenor.o2o.android.httprsp.SystemFastrateGetRsp;
import com.lorlenor.o2o.android.httprsp.SystemPromotionGetRsp;
import com.lorlenor.o2o.android.httprsp.SystemSeriesGetRsp;
import com.lorlenor.o2o.android.httprsp.SystemTipsGetRsp;
import com.lorlenor.o2o.android.httprsp.SystemVersionGetRsp;
import com.lorlenor.o2o.android.httprsp.TokenGetRsp;
import com.lorlenor.o2o.android.httprsp.UserAwardCheckRsp;
import com.lorlenor.o2o.android.httprsp.UserAwardGainRsp;
import com.lorlenor.o2o.android.httprsp.UserBankCardGetRsp;
import com.lorlenor.o2o.android.httprsp.UserBasicinfoGetRsp;
import com.lorlenor.o2o.android.httprsp.UserCarAddRsp;
import com.lorlenor.o2o.android.httprsp.UserCarGetRsp;
import com.lorlenor.o2o.android.httprsp.UserCouponShareRsp;
import com.lorlenor.o2o.android.httprsp.UserCouponpkgGetRsp;
import com.lorlenor.o2o.android.httprsp.UserMessageGetRsp;
import com.lorlenor.o2o.android.httprsp.UserOrderInsuranceDetailGetByIDRsp;
import com.lorlenor.o2o.android.httprsp.UserOrderInsuranceGetRsp;
import com.lorlenor.o2o.android.httprsp.UserOrderServiceGetRsp;
import com.lorlenor.o2o.android.httprsp.UserOrderServiceRateRsp;
import com.lorlenor.o2o.android.httprsp.UserPichisGetRsp;
import com.lorlenor.o2o.android.httprsp.UserResourcesCouponDetailGetRsp;
import com.lorlenor.o2o.android.httprsp.UserResourcesCouponGetRsp;
import com.lorlenor.o2o.android.httprsp.UserResourcesGetRsp;

import java.io.IOException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带请求 ID 的 JSON 请求的回调，在主线程执行。应答按请求的 rspId 生成对应的返回类（见 createRsp）
 * 交给 onSignSuccess；网络失败或应答无法解析、生成调用 onSignFailure。
 * 已登录用户的签名请求返回 -2001/-2002/-2003（令牌失效、过期、在别处登录）时退出登录并广播强制退出，
 * 应答仍交给 onSignSuccess；登录请求本身（auth/by-pwd、auth/by-vcode）除外，由登录界面自己处理。
 */
public class JsonSignRspHandler {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * This is called from AsncHttpSignRequest.deliver with the rspId it recovered (0 for multipart
	 * requests) and its own sign flag.
	 */
	void sendResponse(final int statusCode, final Header[] headers, final String body, final Throwable error,
			final int rspId, final boolean sign) {
		BaseSignRsp rsp = null;
		Throwable failure = error;
		// Only status 200 is parsed. Any other status, such as 201, becomes IOException "HTTP
		// 201", unlike the 2xx rule of JsonHttpResponseHandler.
		if (failure == null && statusCode == 200) {
			try {
				rsp = createRsp(rspId, new JSONObject(body));
			} catch (JSONException | RuntimeException e) {
				failure = e;
			}
		} else if (failure == null) {
			failure = new IOException("HTTP " + statusCode);
		}
		// These final copies let the main-thread Runnable read the outcome computed here.
		final BaseSignRsp response = rsp;
		final Throwable throwable = failure;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (response == null) {
					onSignFailure(statusCode, headers, throwable);
					return;
				}
				int rc = response.getmRC();
				// Example: a signed rspId 123 reply with rc -2002 while logged in calls force(),
				// broadcasts "-2002", and still reaches onSignSuccess. Unsigned requests and
				// rspIds 12 and 13 skip this.
				if (sign && (rc == -2001 || rc == -2002 || rc == -2003) && rspId != 12 && rspId != 13
						&& XMDDContext.getInstance().getmUserInfo().ismIsLogin()) {
					XMDDContext.getInstance().getmUserInfo().force();
					XMDDApplication.getInstance().sendForceOutBroadcast(String.valueOf(rc));
				}
				onSignSuccess(statusCode, headers, response);
			}
		});
	}

	/**
	 * 在后台线程上调用。rspId 即 HTTPServer 中各接口的编号
	 */
	protected BaseSignRsp createRsp(int rspId, JSONObject json) {
		// Several ids share one class: 19, 110, 111 and 129 all build ShopGetByNameRsp, and 114,
		// 159 and 171 all build UserResourcesCouponGetRsp.
		switch (rspId) {
		case 11:
			return new TokenGetRsp(json);
		case 17:
			return new SystemTipsGetRsp(json);
		case 18:
			return new SystemPromotionGetRsp(json);
		case 19:
		case 110:
		case 111:
		case 129:
			return new ShopGetByNameRsp(json);
		case 112:
		case 178:
			return new ShopRatesGetRsp(json);
		case 114:
		case 159:
		case 171:
			return new UserResourcesCouponGetRsp(json);
		case 116:
			return new InsuranceCalculatorGetRsp(json);
		case 121:
			return new UserBasicinfoGetRsp(json);
		case 123:
			return new UserCarGetRsp(json);
		case 124:
			return new UserCarAddRsp(json);
		case 132:
		case 180:
			return new UserOrderServiceGetRsp(json);
		case 134:
			return new UserOrderServiceRateRsp(json);
		case 135:
			return new UserOrderInsuranceGetRsp(json);
		case 136:
			return new UserOrderInsuranceDetailGetByIDRsp(json);
		case 137:
			return new SystemVersionGetRsp(json);
		case 144:
			return new UserMessageGetRsp(json);
		case 146:
			return new SystemBrandGetRsp(json);
		case 147:
			return new SystemSeriesGetRsp(json);
		case 148:
			return new UserCouponpkgGetRsp(json);
		case 150:
			return new UserCouponShareRsp(json);
		case 153:
			return new UserAwardGainRsp(json);
		case 154:
			return new UserAwardCheckRsp(json);
		case 160:
			return new UserResourcesGetRsp(json);
		case 163:
			return new UserBankCardGetRsp(json);
		case 169:
			return new InsuranceGetDiscountratesRsp(json);
		case 170:
			return new OrderServiceCheckoutRsp(json);
		case 172:
			return new UserResourcesCouponDetailGetRsp(json);
		case 174:
			return new UserPichisGetRsp(json);
		case 176:
			return new AppstartAdpicGetRsp(json);
		case 177:
			return new SystemFastrateGetRsp(json);
		// Unlisted ids, and the 0 of multipart requests, fall back to a plain BaseSignRsp.
		default:
			return new BaseSignRsp(json);
		}
	}

	/**
	 * This is empty by default, so a subclass that does not override it ignores the reply,
	 * including error rc values.
	 */
	public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
	}

	/**
	 * This receives the network error, the IOException for a non-200 status, or the parse
	 * exception. There is no response object here.
	 */
	public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
	}
}
