/*
 * Gathers static helpers that open the app's screens. Most of them build an explicit Intent for
 * one target activity, pack their arguments as extras and start it from the Activity passed in.
 * Complex objects travel as Gson JSON strings, which the target must parse back into the same
 * type, while primitives and strings go in directly; only the insurance payment helper passes an
 * entity object as it is. Helpers that expect a reply use startActivityForResult with a fixed or
 * caller-given request code, so the caller's onActivityResult must check that code. The class
 * keeps no state of its own; when it builds web page addresses it reads the current user's phone,
 * the HTTP token and the app version.
 */
package com.lorlenor.o2o.android.ui.common;

import CyroroLog.Log;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorlenor.o2o.android.XMDDApplication;
import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.XMDDHome;
import com.lorlenor.o2o.android.entity.BankCardListEntity;
import com.lorlenor.o2o.android.entity.CarDetailEntity;
import com.lorlenor.o2o.android.entity.CouponEntity;
import com.lorlenor.o2o.android.entity.CoveragesEntity;
import com.lorlenor.o2o.android.entity.InsOrderEntity;
import com.lorlenor.o2o.android.entity.InsureQuotesEntity;
import com.lorlenor.o2o.android.entity.PolicysEntity;
import com.lorlenor.o2o.android.entity.ServiceOrderEntity;
import com.lorlenor.o2o.android.entity.ShopEntity;
import com.lorlenor.o2o.android.httprsp.ShopRatesGetRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.base.BaseX5WebActivity;
import com.lorlenor.o2o.android.ui.czbank.BindCZBCardActivity;
import com.lorlenor.o2o.android.ui.czbank.CZBankListActivity;
import com.lorlenor.o2o.android.ui.czbank.CardDetailActivity;
import com.lorlenor.o2o.android.ui.home.RescueCouponActivity;
import com.lorlenor.o2o.android.ui.home.co.CoHomeActivity;
import com.lorlenor.o2o.android.ui.home.gift.GiftActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuracneHomeActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceEnquiryResultActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceEnquiryResultDetailActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceEnquiryUploadActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceInquiryActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceInquiryDetailActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceInquiryDriveLicenseActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceOrderPayActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceSelfActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceSellActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceSellDetailActivity;
import com.lorlenor.o2o.android.ui.home.insurance.InsuranceSellDriveLicenseActivity;
import com.lorlenor.o2o.android.ui.home.rescue.RescueHomeActivity;
import com.lorlenor.o2o.android.ui.home.wash.BusinessAMapActivity;
import com.lorlenor.o2o.android.ui.home.wash.BusinessNewDetailInfoActivity;
import com.lorlenor.o2o.android.ui.home.wash.BusinessNewGiftSelectActivity;
import com.lorlenor.o2o.android.ui.home.wash.BusinessNewOrderPayActivity;
import com.lorlenor.o2o.android.ui.home.wash.BusinessNewPayDoneActivity;
import com.lorlenor.o2o.android.ui.home.wash.BusinessNewRateActivity;
import com.lorlenor.o2o.android.ui.home.wash.BusinessSearchActivity;
import com.lorlenor.o2o.android.ui.home.wash.WashActivity;
import com.lorlenor.o2o.android.ui.login.NewLoginActivity;
import com.lorlenor.o2o.android.ui.user.UserAbout;
import com.lorlenor.o2o.android.ui.user.UserCollectActivity;
import com.lorlenor.o2o.android.ui.user.UserFeedBackActivity;
import com.lorlenor.o2o.android.ui.user.UserGiftActivity;
import com.lorlenor.o2o.android.ui.user.UserInsOrderDetailActivity;
import com.lorlenor.o2o.android.ui.user.UserMessageActivity;
import com.lorlenor.o2o.android.ui.user.UserNewCouponActivity;
import com.lorlenor.o2o.android.ui.user.UserNewCouponDetailActivity;
import com.lorlenor.o2o.android.ui.user.UserNewOrderActivity;
import com.lorlenor.o2o.android.ui.user.UserOrderDetailActivity;
import com.lorlenor.o2o.android.ui.user.UserOrderReviewActivity;
import com.lorlenor.o2o.android.ui.user.car.UserCarAddOrEditActivity;
import com.lorlenor.o2o.android.ui.user.car.UserCarBrandSelectActivity;
import com.lorlenor.o2o.android.ui.user.car.UserCarCardActivity;
import com.lorlenor.o2o.android.ui.user.car.UserCarCardSelectActivity;
import com.lorlenor.o2o.android.ui.user.car.UserCarModelSelectActivity;
import com.lorlenor.o2o.android.ui.user.car.UserCarSelectPlateActivity;
import com.lorlenor.o2o.android.ui.user.userinfo.UserInfoModActivity;
import com.lorlenor.o2o.android.ui.user.userinfo.UserInfoNewActivity;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;

import java.util.ArrayList;

/**
 * Has only static methods and no fields, so callers use it without creating an instance.
 */
public class UIHelper {
	public static final void showHome(Activity activity) {
		Intent intent = new Intent(activity, XMDDHome.class);
		activity.startActivity(intent);
	}
	
	public static final void showLogin(Activity activity) {
		Intent intent = new Intent(activity, NewLoginActivity.class);
		activity.startActivity(intent);
	}
	/**
	 * Puts canBack under "data" as a boolean, so the login screen must read it with a boolean
	 * getter; the one-argument overload sends no extra, and the reader's default applies.
	 */
	public static final void showLogin(Activity activity, boolean canBack) {
		Intent intent = new Intent(activity, NewLoginActivity.class);
		intent.putExtra("data", canBack);
		activity.startActivity(intent);
	}
	
	/**
	 * Shows a two-button dialog whose title is fromMessage and whose body is "fromMessage:
	 * serviceNumber". For example, "Service" and "12-34" give the body "Service: 12-34". Only the
	 * positive button leads to a call.
	 */
	public static void callPhoneWindow(final Activity activity, String fromMessage, final String serviceNumber) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(fromMessage);
		builder.setMessage(fromMessage + ": " + serviceNumber);
		builder.setPositiveButton(R.string.call, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Goes through callPhone, so an empty number makes the tap do nothing instead of
				// failing.
				callPhone(activity, serviceNumber);
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The negative button only closes the dialog; no call is placed.
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	/**
	 * Returns without any action when the context is null or the number is null or empty.
	 */
	public static final void callPhone(Context context, String phoneNumber) {
		if(context == null || TextUtils.isEmpty(phoneNumber)) {
			return;
		}
		// Strips every hyphen before building the tel: URI, so "12-34-56" becomes "tel:123456";
		// spaces and other characters stay. ACTION_CALL places the call without the dialer, and
		// the platform requires the CALL_PHONE permission for it.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber.replaceAll("-", "")));
		context.startActivity(intent);
	}
	
	
	public static final void showWash(Activity activity) {
		Intent intent = new Intent(activity, WashActivity.class);
		activity.startActivity(intent);
	}
	
	public static final void showUserInfo(Activity activity) {
		Intent intent = new Intent(activity, UserInfoNewActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * Starts the edit screen for a result with request code 1013; type and data are passed through
	 * unchanged, so UserInfoModActivity defines what they mean.
	 */
	public static final void showUserInfoMod(Activity activity, int type, String data) {
		Intent intent = new Intent(activity, UserInfoModActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("data", data);
		
		activity.startActivityForResult(intent, 1013);
	}
	
	
	public static final void showUserCollect(Activity activity) {
		Intent intent = new Intent(activity, UserCollectActivity.class);
		activity.startActivity(intent);
	}
	
	public static final void showUserAbout(Activity activity) {
		Intent intent = new Intent(activity, UserAbout.class);
		activity.startActivity(intent);
	}
	
	public static final void showUserFeeback(Activity activity) {
		Intent intent = new Intent(activity, UserFeedBackActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * Opens the web screen with the URL untouched, except for a fixed default when the argument is
	 * null or empty; unlike showWebActivity, it adds no phone, token or version.
	 */
	public static final void showTestWebActivity(Activity activity, String url) {
		if(TextUtils.isEmpty(url)) {
			url = "http://www.company.example/";
		}
		
		Intent intent = new Intent(activity, BaseX5WebActivity.class);
		intent.putExtra("data", url);
		
		activity.startActivity(intent);
	}
	
	/**
	 * Builds the final page address in up to three steps, then opens BaseX5WebActivity with it
	 * under "data".
	 */
	public static final void showWebActivity(Activity activity, String url) {
		// The default address used for an empty URL skips both key substitutions but still gets
		// the version parameter below.
		if(TextUtils.isEmpty(url)) {
			url = "http://www.company.example/";
		} else {
			// Hands key "phone" and the current user's phone to StringUtils.replaceByKey first,
			// then applies key "token" with HTTPServer.getToken() to that result; the log shows
			// the address after the phone step but before the token step.
			String realUrl = StringUtils.replaceByKey("phone", XMDDContext.getInstance().getmUserInfo().getmPhone(), url);
			Log.d("URL", "url: " + realUrl);
			url = StringUtils.replaceByKey("token", HTTPServer.getToken(), realUrl);
		}
		
		// Chooses the separator by whether a '?' is already present: "page" becomes
		// "page?version=V" and "page?a=1" becomes "page?a=1&version=V".
		if(url.indexOf('?') != -1) {
			url += "&version=" + XMDDApplication.getInstance().getVersion();
		} else {
			url += "?version=" + XMDDApplication.getInstance().getVersion();
		}
		
		Intent intent = new Intent(activity, BaseX5WebActivity.class);
		intent.putExtra("data", url);
		
		activity.startActivity(intent);
	}
	
	public static final void showRescue(Activity activity) {
		Intent intent = new Intent(activity, RescueHomeActivity.class);
		activity.startActivity(intent);
	}
	
	public static final void showService(Activity activity) {
		Intent intent = new Intent(activity, CoHomeActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * Sends the order as a JSON string under "data" and waits for request code 1003; Gson turns a
	 * null entity into the text "null" rather than leaving the key out.
	 */
	public static final void showUserOrderDetail(Activity activity, ServiceOrderEntity entity) {
		Intent intent = new Intent(activity, UserOrderDetailActivity.class);
		Gson gson = new Gson();
		String gStr = gson.toJson(entity);
		intent.putExtra("data", gStr);
		activity.startActivityForResult(intent, 1003);
	}
	
	public static final void showUserGift(Activity activity) {
		Intent intent = new Intent(activity, UserGiftActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * couponType goes under "data" as an int, so the screen must read it with an int getter.
	 */
	public static final void showRescueCoupon(Activity activity, int couponType) {
		Intent intent = new Intent(activity, RescueCouponActivity.class);
		intent.putExtra("data", couponType);
		activity.startActivity(intent);
	}
	
	/**
	 * Reads serviceOrderEntity without a null check, so it must not be null; "data" carries its
	 * order id and the caller picks the request code.
	 */
	public static final void showSubmitReview(Activity activity, ServiceOrderEntity serviceOrderEntity, int requestCode) {
		Intent intent = new Intent(activity, UserOrderReviewActivity.class);
		intent.putExtra("data", serviceOrderEntity.getOrderid());
		// "service" holds the first service name only when the shop, its service list and at least
		// one entry all exist; otherwise it is an empty string, never missing.
		if(serviceOrderEntity.getShop() != null && 
				serviceOrderEntity.getShop().getServices() != null && 
				serviceOrderEntity.getShop().getServices().size() > 0) {
			
			intent.putExtra("service", 
					serviceOrderEntity.getShop().getServices().get(0).getName());
		} else {
			intent.putExtra("service", "");
		}
		
		// "name" and "url" are added only when a shop exists, so for an order without a shop the
		// review screen finds no such keys and falls back to its defaults.
		if(serviceOrderEntity.getShop() != null) {
			intent.putExtra("name", serviceOrderEntity.getShop().getName());
			intent.putExtra("url", serviceOrderEntity.getShop().getPicsFirst());
		}
		activity.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Uses the same keys as the entity overload, but here "data" is always an int and every value
	 * comes from the caller as given.
	 */
	public static final void showSubmitReview(Activity activity, int orderid, String name, String ss, String url, int requestCode) {
		Intent intent = new Intent(activity, UserOrderReviewActivity.class);
		intent.putExtra("data", orderid);
		intent.putExtra("service", ss);
		intent.putExtra("name", name);
		intent.putExtra("url", url);
		activity.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Serializes the shop only when it is not null; with null it acts like the one-argument
	 * overload, which sends no "data".
	 */
	public static final void showBusinessMap(Activity activity, ShopEntity shopEntity) {
		Intent intent = new Intent(activity, BusinessAMapActivity.class);
		if(shopEntity != null) {
			Gson gson = new Gson();
			String gStr = gson.toJson(shopEntity);
			intent.putExtra("data", gStr);
		}
		
		activity.startActivity(intent);
	}
	
	public static final void showBusinessMap(Activity activity) {
		Intent intent = new Intent(activity, BusinessAMapActivity.class);
		activity.startActivity(intent);
	}
	
	public static final void showBusinessSearch(Activity activity) {
		Intent intent = new Intent(activity, BusinessSearchActivity.class);
		activity.startActivity(intent);
	}
	
	public static final void showUserMessage(Activity activity) {
		Intent intent = new Intent(activity, UserMessageActivity.class);
		activity.startActivity(intent);
	}
	
	public static final void showInsuranceSelf(Activity activity) {
		Intent intent = new Intent(activity, InsuranceSelfActivity.class);
		activity.startActivity(intent);
	}
	
	public static final void showInsuranceSell(Activity activity) {
		Intent intent = new Intent(activity, InsuranceSellActivity.class);
		activity.startActivity(intent);
	}
	
	public static final void showInsuranceSellDriveLicenseActivity(Activity activity) {
		Intent intent = new Intent(activity, InsuranceSellDriveLicenseActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * The three strings go as separate extras, and no result is expected.
	 */
	public static final void showInsuranceSellDetailActivity(Activity activity,String idcard,String shopid,String driverpic) {
		Intent intent = new Intent(activity, InsuranceSellDetailActivity.class);
		intent.putExtra("idcard", idcard);
		intent.putExtra("shopid", shopid);
		intent.putExtra("driverpic", driverpic);
		activity.startActivity(intent);
	}
	
	public static final void showInsuranceHome(Activity activity) {
		Intent intent = new Intent(activity, InsuracneHomeActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * Expects a result with request code 1005.
	 */
	public static final void showInsuranceEnquiry(Activity activity) {
		Intent intent = new Intent(activity, InsuranceInquiryActivity.class);
		activity.startActivityForResult(intent, 1005);
	}
	
	/**
	 * The quote list and the car become separate JSON strings under "datas" and "car". Request
	 * code 1004 is also used by showInsuranceInquiryDetail, so an onActivityResult that handles
	 * both cannot tell them apart by code alone.
	 */
	public static final void showInsuranceEnquiryResult(Activity activity, ArrayList<InsureQuotesEntity> datas, CarDetailEntity car) {
		Intent intent = new Intent(activity, InsuranceEnquiryResultActivity.class);
		Gson gson = new Gson();
		String str = gson.toJson(datas);
		intent.putExtra("datas", str);
		str = gson.toJson(car);
		intent.putExtra("car", str);
		activity.startActivityForResult(intent, 1004);
	}
	
	/**
	 * cid and purchaseprice go in as long and float extras, which only the matching getters can
	 * read; the two lists go in as JSON strings under "datas" and "policys".
	 */
	public static final void showInsuranceInquiryDetail(Activity activity,
			long cid, float purchaseprice, ArrayList<InsureQuotesEntity> datas,
			ArrayList<PolicysEntity> policys) {
		Intent intent = new Intent(activity, InsuranceInquiryDetailActivity.class);
		intent.putExtra("cid", cid);
		intent.putExtra("purchaseprice", purchaseprice);
		Gson gson = new Gson();
		String str = gson.toJson(datas);
		intent.putExtra("datas", str);
		str = gson.toJson(policys);
		intent.putExtra("policys", str);
		activity.startActivityForResult(intent,
				1004);
	}
	
	/**
	 * Sends the coverage list as JSON under "datas"; no result is expected.
	 */
	public static final void showInsuranceEnquiryResutlDetail(Activity activity, ArrayList<CoveragesEntity> datas) {
		Intent intent = new Intent(activity, InsuranceEnquiryResultDetailActivity.class);
		Gson gson = new Gson();
		String str = gson.toJson(datas);
		intent.putExtra("datas", str);
		activity.startActivity(intent);
	}

	/**
	 * The insurance list arrives already as a string and is forwarded unchanged under "inslist",
	 * alongside cid as a long and purchaseprice as a float.
	 */
	public static final void showInsuranceInquiryDriveLicenseActivity(
			Activity activity, long cid, float purchaseprice, String inslist) {
		Intent intent = new Intent(activity, InsuranceInquiryDriveLicenseActivity.class);
		intent.putExtra("cid", cid);
		intent.putExtra("purchaseprice", purchaseprice);
		intent.putExtra("inslist", inslist);
		activity.startActivity(intent);
	}
	
	/**
	 * "uploadType" is always false here, and the car arrives already as a string under "cardata".
	 */
	public static final void showInsuranceUpload(Activity activity, String carStr) {
		Intent intent = new Intent(activity, InsuranceEnquiryUploadActivity.class);
		intent.putExtra("uploadType", false);
		intent.putExtra("cardata", carStr);
		activity.startActivity(intent);
	}

	/**
	 * Passes the entity object itself under InsOrderEntity.TAG rather than as JSON, which relies
	 * on InsOrderEntity being a type putExtra accepts, such as Serializable or Parcelable; the
	 * caller picks the request code.
	 */
	public static final void showInsuranceOrderPayActivity(Activity activity, InsOrderEntity orderEntity, int requestCode) {
		Intent intent = new Intent(activity, InsuranceOrderPayActivity.class);
		intent.putExtra(InsOrderEntity.TAG, orderEntity);
		activity.startActivityForResult(intent, requestCode);
	}
	
	public static final void showHomeGift(Activity activity) {
		Intent intent = new Intent(activity, GiftActivity.class);
		activity.startActivity(intent);
	}
	public static final void showNewCarActivity(Activity activity) {
		Intent intent = new Intent(activity, UserCarCardActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * isFromPay goes under "data" and the selected car id under "carID". Because the screen starts
	 * with startActivity, nothing comes back through onActivityResult.
	 */
	public static final void showNewCarSelectActivity(Activity activity, boolean isFromPay, int carSelectID) {
		Intent intent = new Intent(activity, UserCarCardSelectActivity.class);
		intent.putExtra("data", isFromPay);
		intent.putExtra("carID", carSelectID);
		activity.startActivity(intent);
	}
	
	/**
	 * When type is true, the car's JSON goes under "data"; when false, no "data" is sent and
	 * carDetailEntity is ignored. For example, (activity, 7, false, car) starts the screen with
	 * only "type"=false and request code 7.
	 */
	public static final void showNewCarAddOrEditActivity(Activity activity, int requseCode, boolean type, CarDetailEntity carDetailEntity) {
		Intent intent = new Intent(activity, UserCarAddOrEditActivity.class);
		intent.putExtra("type", type);
		if(type) {
			Gson gson = new Gson();
			String str = gson.toJson(carDetailEntity);
			intent.putExtra("data", str);
		}
		activity.startActivityForResult(intent, requseCode);
	}
	
	/**
	 * The caller supplies the request code and reads the chosen plate in its own onActivityResult.
	 */
	public static final void showUserCarSelectPlateActivity(Activity activity, int requestCode){
		Intent intent = new Intent(activity, UserCarSelectPlateActivity.class);
		activity.startActivityForResult(intent, requestCode);
		
	}
	
	
	/**
	 * Carries no extras; the caller's request code identifies the brand choice when it returns.
	 */
	public static final void showNewCarBrandSelectActivity(Activity activity, int requestCode){
		Intent intent = new Intent(activity, UserCarBrandSelectActivity.class);
		activity.startActivityForResult(intent, requestCode);
		
	}
	
	/**
	 * brandid goes under "data" as an int, so the model list depends on an id the caller got from
	 * the brand step.
	 */
	public static final void showNewCarModelSelectActivity(Activity activity, int brandid, int requestCode){
		Intent intent = new Intent(activity, UserCarModelSelectActivity.class);
		intent.putExtra("data", brandid);
		activity.startActivityForResult(intent, requestCode);
		
	}
	
	/**
	 * The flag goes under the lowercase key "isfrompay", and the reply comes back with request
	 * code 1015.
	 */
	public static final void showCZBankListActiviy(Activity activity, boolean isFromPay) {
		Intent intent = new Intent(activity, CZBankListActivity.class);
		intent.putExtra("isfrompay", isFromPay);
		activity.startActivityForResult(intent, 1015);
	}
	/**
	 * BindOrNot goes under "BindOrUnBindCard" as an int, and the card's JSON goes under "datas"
	 * only when a card is given. Request code 1014 is shared with showCardDetailActivity.
	 */
	public static final void showBindCZBCardActivity(Activity activity, int BindOrNot, BankCardListEntity entity) {
		Intent intent = new Intent(activity, BindCZBCardActivity.class);
		intent.putExtra("BindOrUnBindCard", BindOrNot);
		if(entity != null) {
			Gson gson = new Gson();
			String str = gson.toJson(entity);
			intent.putExtra("datas", str);
		}
		activity.startActivityForResult(intent, 1014);
	}
	
	/**
	 * A null card sends no "datas" key, and the reply uses the same request code 1014 as the bind
	 * screen.
	 */
	public static final void showCardDetailActivity(Activity activity, BankCardListEntity mBankCardListEntity) {
		Intent intent = new Intent(activity, CardDetailActivity.class);
		if(mBankCardListEntity != null) {
			Gson gson = new Gson();
			String str = gson.toJson(mBankCardListEntity);
			intent.putExtra("datas", str);
		}
		activity.startActivityForResult(intent, 1014);
	}

	/**
	 * Follows the same steps as showTestWebActivity: only an empty URL is replaced, with no key
	 * substitutions and no version parameter.
	 */
	public static final void showChromeWebViewActivity(Activity activity, String url) {
		if(TextUtils.isEmpty(url)) {
			url = "http://www.company.example/";
		}
		
		Intent intent = new Intent(activity, BaseX5WebActivity.class);
		intent.putExtra("data", url);
		
		activity.startActivity(intent);
	}
	
	/**
	 * The shop is serialized without a null check, so a null shop reaches the screen as the JSON
	 * text "null"; this overload sends no "refeshData" key.
	 */
	public static final void showNewWashBusinessDetailInfoActivity(Activity activity, ShopEntity shopEntity) {
		Gson gson = new Gson();
		String str = gson.toJson(shopEntity);
		
		Intent intent = new Intent(activity, BusinessNewDetailInfoActivity.class);
		intent.putExtra("data", str);
		activity.startActivity(intent);
	}
	
	/**
	 * Adds needRefeshOrderList under "refeshData" as a boolean; otherwise it matches the
	 * two-argument overload.
	 */
	public static final void showNewWashBusinessDetailInfoActivity(Activity activity, ShopEntity shopEntity, boolean needRefeshOrderList) {
		Gson gson = new Gson();
		String str = gson.toJson(shopEntity);
		
		Intent intent = new Intent(activity, BusinessNewDetailInfoActivity.class);
		intent.putExtra("data", str);
		intent.putExtra("refeshData", needRefeshOrderList);
		activity.startActivity(intent);
	}
	
	
	/**
	 * rsp is dereferenced for isHasMoreData, so it must not be null; the whole response goes as
	 * JSON under "data", and its more-data flag is also sent on its own under "moreData".
	 */
	public static final void showNewWashBusinessRateActivity(Activity activity, ShopRatesGetRsp rsp, String shopID) {
		Gson gson = new Gson();
		String str = gson.toJson(rsp);
		
		Intent intent = new Intent(activity, BusinessNewRateActivity.class);
		intent.putExtra("data", str);
		intent.putExtra("shopid", shopID);
		intent.putExtra("moreData", rsp.isHasMoreData());
		activity.startActivity(intent);
	}
	
	/**
	 * The shop goes as JSON under "data", the position as an int and the refresh flag under
	 * "needRefeshOrderlist". The reply comes back with request code 1018.
	 */
	public static final void showNewWashBusinessOrderPayActivity(Activity activity, ShopEntity shopEntity, 
			int payPosition, boolean needRefeshOrderList) {
		Gson gson = new Gson();
		String str = gson.toJson(shopEntity);
		
		Intent intent = new Intent(activity, BusinessNewOrderPayActivity.class);
		intent.putExtra("data", str);
		intent.putExtra("payPosition", payPosition);
		intent.putExtra("needRefeshOrderlist", needRefeshOrderList);
		activity.startActivityForResult(intent, 1018);
	}
	
	
	/**
	 * payFee goes under "data" as a double and orderid under "order" as an int, so the reader must
	 * use the matching getters; the reply uses request code 1017.
	 */
	public static final void showNewWashBusinessPayDoneActivity(Activity activity, 
			double payFee, int orderid, String name, String serviceName, String url) {
		Intent intent = new Intent(activity, BusinessNewPayDoneActivity.class);
		intent.putExtra("data", payFee);
		intent.putExtra("order", orderid);
		intent.putExtra("name", name);
		intent.putExtra("service", serviceName);
		intent.putExtra("url", url);
		activity.startActivityForResult(intent, 1017);
	}
	
	/**
	 * One Gson instance serializes both coupon lists, and each key is present only when its list
	 * is not null. An empty list still arrives as "[]", so the screen can tell a missing list from
	 * an empty one. The reply uses request code 1016.
	 */
	public static final void showNewWashBusinessGiftSelectActivity(Activity activity, 
			int selectType, double total, ArrayList<CouponEntity> YouHQEntity, ArrayList<CouponEntity> DaiJQEntity) {
		Gson gson = new Gson();
		
		Intent intent = new Intent(activity, BusinessNewGiftSelectActivity.class);
		intent.putExtra("data", selectType);
		intent.putExtra("total", total);
		
		if(YouHQEntity != null) {
			intent.putExtra("mYouHQEntities", gson.toJson(YouHQEntity));
		}
		if(DaiJQEntity != null) {
			intent.putExtra("mDaiJQEntities", gson.toJson(DaiJQEntity));
		}
		
		activity.startActivityForResult(intent, 1016);
		
	}
	
	/**
	 * type goes under "data" as an int; no result is expected.
	 */
	public static final void showNewCouponActivity(Activity activity, int type) {
		Intent intent = new Intent(activity, UserNewCouponActivity.class);
		intent.putExtra("data", type);
		activity.startActivity(intent);
		
	}
	
	/**
	 * The coupon goes as JSON under "data" and type as an int under its own "type" key.
	 */
	public static final void showNewCouponDetailActivity(Activity activity, 
			CouponEntity couponEntity, int type) {
		Intent intent = new Intent(activity, UserNewCouponDetailActivity.class);
		intent.putExtra("data", new Gson().toJson(couponEntity));
		intent.putExtra("type", type);
		activity.startActivity(intent);
	}
	
	/**
	 * Sends no "tab", so the order list opens on whatever default tab the screen reads.
	 */
	public static final void showNewUserOrderActivity(Activity activity) {
		Intent intent = new Intent(activity, UserNewOrderActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * Passes the tab index as an int under "tab".
	 */
	public static final void showNewUserOrderActivity(Activity activity, int tab) {
		Intent intent = new Intent(activity, UserNewOrderActivity.class);
		intent.putExtra("tab", tab);
		activity.startActivity(intent);
	}
	
	/**
	 * Sends the order as JSON under "data" and the id as a long under "data_orderid", so the
	 * screen gets the id even when the entity is null and serializes as "null"; the caller picks
	 * the request code.
	 */
	public static final void showUserInsOrderDetailActivity(Activity activity, InsOrderEntity insOrderEntity, long orderid, int requstCode) {
		Intent intent = new Intent(activity, UserInsOrderDetailActivity.class);
		intent.putExtra("data", new Gson().toJson(insOrderEntity));
		intent.putExtra("data_orderid", orderid);
		activity.startActivityForResult(intent, requstCode);
		
		
	}
}
