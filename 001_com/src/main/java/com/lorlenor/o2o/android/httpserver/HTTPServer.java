/*
 * Most methods wrap one backend endpoint: they build a JSON parameter object and pass it to the
 * shared AsyncHttpClient's postSign, along with the URL under BASE_URL, a numeric code and a
 * boolean flag. The handler passed in receives the reply asynchronously. File uploads, log upload
 * and coordinate conversion skip postSign and call plain post or get. Static state links the
 * calls: mToken (the login token), mSkey and the mID request counter. PwdUpdate encrypts with
 * mSkey, and the driving-licence upload signs with the token. When the token is empty, getToken
 * refreshes it synchronously off the main thread by chaining /token/get and /auth/by-pwd, and
 * stores the token and key on success.
 */
package com.lorlenor.o2o.android.httpserver;

import CyroroLog.Log;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.lorlenor.o2o.android.XMDDApplication;
import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.entity.CarDetailEntity;
import com.lorlenor.o2o.android.http.AsyncHttpClient;
import com.lorlenor.o2o.android.http.DESUtils;
import com.lorlenor.o2o.android.http.JsonHttpResponseHandler;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.http.MD5Utils;
import com.lorlenor.o2o.android.http.RequestParams;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import net.minidev.json.JSONObject;

import org.json.JSONException;

/**
 * Every member is static, so all callers share one client, one token, one key and one request
 * counter; the class is never instantiated in the code shown.
 */
public class HTTPServer {
	private static final String TAG = HTTPServer.class.getSimpleName();

	/**
	 * The system property xmdd.base.url replaces the default only if it is set before the class
	 * initialises, because this static final value is fixed then and every endpoint path is
	 * appended to it.
	 */
	public static final String BASE_URL = System.getProperty("xmdd.base.url", "http://api.carcare.example:8282/paa/rest/api");
	/**
	 * Only LogUpload posts here; it can be overridden through xmdd.log.url in the same way as
	 * BASE_URL.
	 */
	private static final String LOG_URL = System.getProperty("xmdd.log.url", "http://203.0.113.10:18282/log/upload");
	/**
	 * Used as the start of the query URL in ConvertAmap2BaiduMap; it can be overridden through
	 * xmdd.geoconv.url.
	 */
	private static final String GEOCONV_URL = System.getProperty("xmdd.geoconv.url", "http://api.map.baidu.com/geoconv/v1/");
	public static final String ALIPAY_NOTIFY_URL = "http://api.carcare.example:8282/paa/alipaynotify";
	public static final String WECHAT_NOTIFY_URL = "http://api.carcare.example:8282/paa/weichatpaynotify";
	/**
	 * Counter advanced by getReqID; the ids it yields label the two requests getTokenFromService
	 * builds itself.
	 */
	protected static int mID = 0;
	/**
	 * One client instance serves every request method except getTokenFromService, which uses its
	 * own OkHttpClient; cancelRequests works on this same instance.
	 */
	private static AsyncHttpClient mClient = new AsyncHttpClient();
	
	/**
	 * An empty value makes getToken fetch a new token; setToken and setTokenNull replace it, and
	 * FileUploadForDrivingLicense reads it to build its signature.
	 */
	protected static String mToken="TOKEN_PLACEHOLDER"; // 登录令牌
	/**
	 * Read through getSKey, which turns an empty value into null; a successful getTokenFromService
	 * sets it to the user's MD5 password.
	 */
	protected static String mSkey="SKEY_PLACEHOLDER";
	
	public static final void cancelRequests(Context context){
		// The second argument is passed as true. Methods such as TokenGet and SystemConfigGet pass
		// null instead of a Context to postSign, so they supply no context for this call to match.
		mClient.cancelRequests(context, true);
	}
	
	/**
	 * 获取登录令牌
	 * 
	 * @param phone
	 */
	public static final void TokenGet(String phone, JsonSignRspHandler rsp) {
		// Sent before any token exists, so the flag given to postSign is false, as in the other
		// pre-login calls VcodeGet and SystemVersionGet.
		JSONObject params = new JSONObject();
		params.put("phone", phone);
		// Code 11 is also the code getTokenFromService registers for its own direct /token/get
		// request.
		mClient.postSign(null,BASE_URL + "/token/get", 11, params, false, rsp);
	}

	/**
	 * 利用deviceid登录
	 * 
	 * @param
	 */
	public static final void AuthBypwd(String deviceid,String devicemodel,String version, JsonSignRspHandler rsp) {
		JSONObject params = new JSONObject();
		params.put("deviceid", deviceid);
		params.put("devicemodel",devicemodel);
		params.put("version", version);
		// Code 12 is also the code getTokenFromService registers for its own /auth/by-pwd request;
		// unlike TokenGet, this call sets the flag to true.
		mClient.postSign(null,BASE_URL + "/auth/by-pwd", 12, params,true,rsp);
	}
	
	/**
	 * 验证码登录
	 * 
	 * @param
	 */
	public static final void AuthByVocde(String androidID, String devicemodel,String version, JsonSignRspHandler rsp) {
		JSONObject params = new JSONObject();
		params.put("deviceid", androidID);
		params.put("devicemodel",devicemodel);
		params.put("version", version);
		// Sends the same three fields as AuthBypwd; only the path and code 13 differ.
		mClient.postSign(null,BASE_URL + "/auth/by-vcode", 13, params,true,rsp);
	}
	
	/**
	 * 获取验证码
	 * 
	 * @param phone
	 * @param token
	 */
	public static final void VcodeGet(String phone, String token, int type,JsonSignRspHandler rsp) {
		JSONObject params = new JSONObject();
		params.put("phone", phone);
		params.put("token", token);
		params.put("type", type);
		// VoiceVcodeGet is the voice variant of this call; it sends only phone and token, with no
		// type.
		mClient.postSign(null,BASE_URL + "/vcode/get", 14, params,false,rsp);
	}
	
	/**
	 * 修改密码
	 * @param md5newpwd
	 * @param rsp
	 */
	public static final void PwdUpdate(String md5newpwd, JsonSignRspHandler rsp) {
		JSONObject params = new JSONObject();
		String newpwd = null;
		try {
			// getSKey yields null when mSkey is empty, so mSkey must already be set before this
			// runs, for example by a successful getTokenFromService.
			newpwd = DESUtils.encrypt(md5newpwd, getSKey());
		} catch (IOException e) {
			// On any exception the method returns before posting, so rsp gets no callback at all
			// for this attempt.
			e.printStackTrace();
			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// Only the DES-encrypted form of md5newpwd goes into the request body.
		params.put("newpwd", newpwd);
		mClient.postSign(null,BASE_URL + "/pwd/update", 15, params,true,rsp);
	}
	
	/**
	 * 更新DeviceToken
	 * @param deviceid
	 * @param devicetoken
	 * @param appversion
	 * @param osversion
	 * @param rsp
	 */
	public static final void DeviceTokenUpdate(String deviceid,String devicetoken,String appversion,String osversion,JsonSignRspHandler rsp) {
		JSONObject params = new JSONObject();
		params.put("deviceid", deviceid);
		params.put("devicetoken", devicetoken);
		params.put("appversion",appversion);
		params.put("osversion",osversion);
		mClient.postSign(null,BASE_URL + "/devicetoken/update", 16, params,true,rsp);
	}
	
	/**
	 * 首页提示获取
	 * @param province
	 * @param city
	 * @param district
	 * @param rsp
	 */
	public static final void SystemTipsGet(String province,String city,String district,JsonSignRspHandler rsp) {
		JSONObject params = new JSONObject();
		params.put("province", province);
		params.put("city",city);
		params.put("district",district);
		mClient.postSign(null,BASE_URL + "/system/tips/get", 17, params,false,rsp);
	}
	
	/**
	 * 系统促销信息获取
	 * @param type
	 * @param rsp
	 */
	public static final void SystemPromotionGete(int type,JsonSignRspHandler rsp) {
		JSONObject params = new JSONObject();
		params.put("type", type);
		// Both overloads post to the same path with code 18; this one sends only type, while the
		// other also sends the province, city and district fields.
		mClient.postSign(null,BASE_URL + "/system/promotion/get", 18, params,false,rsp);
	}
	
	/**
	 * 系统促销信息获取
	 * @param type
	 * @param province
	 * @param city
	 * @param district
	 * @param rsp
	 */
	public static final void SystemPromotionGete(int type,String province,String city,String district,JsonSignRspHandler rsp) {
		JSONObject params = new JSONObject();
		params.put("type", type);
		params.put("province", province);
		params.put("city",city);
		params.put("district",district);
		mClient.postSign(null,BASE_URL + "/system/promotion/get", 18, params,false,rsp);
	}
	
	/**
	 * 获取指定地区内符合条件的汽修点信息
	 * @param shopName
	 * @param pageNum
	 * @param longitude
	 * @param latitude
	 * @param typeMask
	 * @param sortFlag
	 * @param rsp
	 */	
	public static final void ShopGetByName(Context context,String shopName,int pageNum,double longitude,double latitude,int typeMask,int sortFlag,JsonSignRspHandler rsp){
		JSONObject params = new JSONObject();
		params.put("name", shopName);
		params.put("pageno", pageNum);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("orderby", sortFlag);
		// The caller's Context goes to postSign here, unlike the calls above that pass null, so
		// cancelRequests(context) can reach this search.
		mClient.postSign(context,BASE_URL + "/shop/get/by-name", 19, params,false,rsp);
	}
	
	/**
	 * 获取当前位置指定范围内符合条件的汽修点信息
	 * 
	 * @param latitude
	 * @param longitude
	 * @param range
	 */
	public static final void ShopGetByRange(Context context,double longitude, double latitude,
			int range,String typemask,
			JsonSignRspHandler rsp) {
		JSONObject params = new JSONObject();
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("range", range);
		mClient.postSign(context,BASE_URL + "/shop/get/by-range", 110, params,false,rsp);
	}

	/**
	 * 按距离分页获取当前位置附近的汽修点信息
	 */
	public static final void ShopGetByDistance(Context context,double longitude, double latitude,
			int pageno ,int typemask,JsonSignRspHandler rsp) {
		JSONObject params = new JSONObject();
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("pageno", pageno);
		mClient.postSign(context,BASE_URL + "/shop/get/by-distance", 111, params,false,rsp);
	}

	/**
	 * 获取门店评价
	 * 
	 * @param
	 */
	@Deprecated
	public static final void ShopRatesGet(Context context,String shopid, int pageno,
			JsonSignRspHandler rsp) {
		JSONObject params = new JSONObject();
		params.put("shopid", shopid);
		params.put("pageno", pageno);
		// ShopRatesV2Get sends the same shopid and pageno fields to the v2 path with code 178.
		mClient.postSign(context,BASE_URL + "/shop/rates/get", 112, params,false,rsp);
	}
	
	
	/**
	 * 获取用户账户余额、优惠券数量、卡数量
	 * 
	 * @param
	 */	
	@Deprecated
	public static final void UserResourceGet(Context context, JsonSignRspHandler rsp) {
		JSONObject params = new JSONObject();
		// No fields are needed, but the empty object still goes through postSign with the flag set
		// to true.
		mClient.postSign(context,BASE_URL + "/user/resources/get", 113, params,true,rsp);
	}
	
	/**
	 * 获取优惠券的使用情况
	 * @param context
	 * @param rsp
	 */
	public static final void UserResourceCouponGet(Context context, int type ,JsonSignRspHandler rsp) {
		JSONObject params = new JSONObject();
		params.put("coupontype", type);
		mClient.postSign(context,BASE_URL + "/user/resources/coupon/get", 114, params,true,rsp);
	}
	
	/**
	 * 保养订单生成接口
	 * 
	 * @param serviceid
	 * @param licencenumber
	 * @param couponID
	 * @param payType
	 */
	@Deprecated
	public static final void OrderServiceCheckout(Context context,
			long serviceid, String licencenumber, String couponID,
			int payType, String carBrand, String carModle, String longitude, String latitude, int cardid,
			JsonSignRspHandler rsp) {
		JSONObject params = new JSONObject();
		params.put("serviceid", serviceid);
		params.put("licencenumber", licencenumber);
		// cid is added only when couponID is neither null nor empty, so "no coupon" means the key
		// is absent rather than empty.
		if (!TextUtils.isEmpty(couponID)) {
			params.put("cid", couponID);
		}
		params.put("paychannel", payType);			
		if(!TextUtils.isEmpty(carModle)){
			// carBrand must be non-null whenever carModle is non-empty, because contains(null)
			// throws. Example: brand "Audi" with model "A4" sends "AudiA4", while model "Audi A4"
			// already contains the brand and is sent unchanged.
			if(carModle.contains(carBrand)){
				params.put("carbrand", carModle);
			}else{
				params.put("carbrand", carBrand + carModle);
			}
		}
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		// A cardid of -1 is translated to 0, so the server never receives -1; any other value
		// passes through unchanged.
		if(cardid != -1){
			params.put("cardid", cardid);
		}else{
			params.put("cardid", 0);
		}
			
		mClient.postSign(context,BASE_URL + "/order/service/v2/checkout", 158, params,true,rsp);
	}
	
	public static final void OrderServiceCheckout(Context context,long serviceid, String licencenumber, String couponID,
			int payType, String carBrand, String carModle, JsonSignRspHandler rsp) {
		// This overload has no location and no card: it applies the same cid and carbrand rules
		// and posts to /order/service/checkout with code 115.
		JSONObject params = new JSONObject();
		params.put("serviceid", serviceid);
		params.put("licencenumber", licencenumber);
		if (!TextUtils.isEmpty(couponID)) {
			params.put("cid", couponID);
		}
		params.put("paychannel", payType);			
		if(!TextUtils.isEmpty(carModle)){
			if(carModle.contains(carBrand)){
				params.put("carbrand", carModle);
			}else{
				params.put("carbrand", carBrand + carModle);
			}
		}
		mClient.postSign(context,BASE_URL + "/order/service/checkout", 115, params,true,rsp);
	}
	
	/**
	 * 获取保险信息
	 *  
	 * @param city
	 * @param licencenumber
	 * @param registered
	 * @param purchaseprice
	 * @param purchasedate
	 */
	@Deprecated
	public static final void InsuranceCalculatorGet(Context context,
			String city, String licencenumber, boolean registered,
			double purchaseprice, String purchasedate, JsonSignRspHandler rsp) {
		JSONObject params = new JSONObject();
		params.put("city", city);
		params.put("licencenumber", licencenumber);
		// The boolean is encoded as a number: true sends 2 and false sends 1.
		params.put("registered", registered ? 2 : 1);
		params.put("purchaseprice", purchaseprice);
		params.put("purchasedate", purchasedate);
		mClient.postSign(context,BASE_URL+ "/insurance/calculator/get", 116, params,true,rsp);
	}
	
	/**
	 * 获取保险信息
	 * @param context
	 * @param purchaseprice
	 * @param rsp
	 */
	public static final void InsuranceCalculatorGetV2(Context context,
			float purchaseprice, JsonSignRspHandler rsp) {
		JSONObject params = new JSONObject();
		params.put("purchaseprice", purchaseprice);
		// Shares code 116 with the deprecated InsuranceCalculatorGet but sends only purchaseprice,
		// and posts to the v2 path.
		mClient.postSign(context,BASE_URL+ "/insurance/calculator/v2/get", 116, params,true,rsp);
	}
	

	/**
	 * 根据渠道ID和车牌加密过的字符串获取保险信息
	 * @param channel
	 * @param licencennumber
	 * @param idnumber
	 * @param rsp
	 */
	public static final void InsuranceGetByChannel(Context context,
			int channel, String licencennumber, String idnumber,JsonSignRspHandler rsp) {
		JSONObject params = new JSONObject();
		params.put("channel", channel);
		params.put("licencenumber", licencennumber);
		params.put("idnumber", idnumber);
		// The request key is "licencenumber" even though the parameter is named licencennumber.
		mClient.postSign(context,BASE_URL + "/insurance/get/by-channel", 117, params,true,rsp);
	}
	
	/**
	 * 订单保险完成核实方和配送地址确定
	 * @param context
	 * @param deliveryaddress
	 * @param paychannel
	 * @param orderid
	 * @param rsp
	 */
	public static final void  OrderInsuranceUpdate(Context context,String deliveryaddress,int paychannel,String orderid,JsonSignRspHandler rsp){
		JSONObject params = new JSONObject();
		params.put("deliveryaddress", deliveryaddress);
		params.put("paychannel", paychannel);
		params.put("orderid", orderid);
		mClient.postSign(context,BASE_URL + "/order/insurance/update", 118, params,true,rsp);
	}
	
	/**
	 * 获取系统配置的静态信息
	 * @param rsp
	 */
	public static final void SystemStaticGet(int type ,JsonSignRspHandler rsp) {
		JSONObject params = new JSONObject();
		params.put("type", type);
		mClient.postSign(null,BASE_URL + "/system/static/get", 119, params,true,rsp);
	}
	
	/**
	 * 信用卡申请
	 * @param rsp
	 */
	public static final void UserCreditcardApply(JsonSignRspHandler rsp) {
		JSONObject params = new JSONObject();
		mClient.postSign(null,BASE_URL + "/user/creditcard/apply", 120, params,true,rsp);
	}
	
	/**
	 * 用户基本信息获取
	 * @param rsp
	 */
	public static final void UserBasicinfoGet(Context context,JsonSignRspHandler rsp) {
		JSONObject params = new JSONObject();
		mClient.postSign(context,BASE_URL + "/user/basicinfo/get", 121, params,true,rsp);
	}
	
	/**
	 * 优惠券信息获取
	 * @param context
	 * @param used
	 * @param pageno
	 * @param rsp
	 */
	@Deprecated
	public static final void UserResourceCouponGetByPage(Context context,int used,int pageno,JsonSignRspHandler rsp) {
		JSONObject params = new JSONObject();
		params.put("used", used);
		params.put("pageno", pageno);
		mClient.postSign(context,BASE_URL + "/user/resource/coupon/get/by-page", 122, params,true,rsp);
	}
	
	/**
	 * 获取爱车信息
	 * @param context
	 * @param rsp
	 */
	public static final void UserCarGet(Context context,JsonSignRspHandler rsp) {
		JSONObject params = new JSONObject();
		mClient.postSign(context,BASE_URL + "/user/car/get", 123, params,true,rsp);
	}
	
	/**
	 * 添加爱车信息
	 * @param context
	 * @param cardetail
	 * @param rsp
	 */
	public static final void UserCarAdd(Context context,CarDetailEntity cardetail,JsonSignRspHandler rsp) {
		JSONObject params = new JSONObject();
		// cardetail must be non-null; each getter's result is put as returned, so a null field
		// becomes a null value in the JSON object.
		params.put("licencenumber", cardetail.getLicencenumber());
		params.put("purchasedate", cardetail.getPurchasedate());
		params.put("make", cardetail.getMake());
		params.put("model", cardetail.getModel());
		params.put("price", cardetail.getPrice());
		params.put("odo", cardetail.getOdo());
		params.put("inscomp", cardetail.getInscomp());
		params.put("insexipiredate", cardetail.getInsexipiredate());
		params.put("isdefault", cardetail.getIsdefault()); //是否是默认车，1为默认，0为非默认
		params.put("licenceurl", cardetail.getLicenceurl());
		mClient.postSign(context,BASE_URL + "/user/car/add", 124, params,true,rsp);
	}
	
	/**
	 * 更新爱车信息
	 * @param context
	 * @param cardetail
	 * @param rsp
	 */
	public static final void UserCarUpdate(Context context,int carid, CarDetailEntity cardetail,JsonSignRspHandler rsp) {
		JSONObject params = new JSONObject();
		// Sends the same fields as UserCarAdd, with carid first to say which car to change.
		params.put("carid", carid);
		params.put("licencenumber", cardetail.getLicencenumber());
		params.put("purchasedate", cardetail.getPurchasedate());
		params.put("make", cardetail.getMake());
		params.put("model", cardetail.getModel());
		params.put("price", cardetail.getPrice());
		params.put("odo", cardetail.getOdo());
		params.put("inscomp", cardetail.getInscomp());
		params.put("insexipiredate", cardetail.getInsexipiredate());
		params.put("isdefault", cardetail.getIsdefault()); //是否是默认车，1为默认，0为非默认
		params.put("licenceurl", cardetail.getLicenceurl());
		mClient.postSign(context,BASE_URL + "/user/car/update", 125, params,true,rsp);
	}
	
	/**
	 * 获取用户卡信息
	 * @param rsp
	 */
	public static final void UserCardGet(JsonSignRspHandler rsp) {
		JSONObject params = new JSONObject();
		mClient.postSign(null,BASE_URL + "/user/card/get", 128, params,true,rsp);
	}
	
	/**
	 * 获取收藏服务商列表
	 * @param context
	 * @param pageno
	 * @param rsp
	 */
	public static final void UserFavoriteGet(Context context ,int pageno,JsonSignRspHandler rsp) {
		JSONObject params = new JSONObject();
		params.put("pageno", pageno);
		mClient.postSign(context,BASE_URL + "/user/favorite/get", 129, params,true,rsp);
	}
	
	/**
	 * 用户收藏服务商
	 * @param context
	 * @param shopid
	 * @param rsp
	 */
	public static final void UserFavoriteAdd(Context context ,String shopid,JsonSignRspHandler rsp) {
		JSONObject params = new JSONObject();
		params.put("shopid", shopid);
		mClient.postSign(context,BASE_URL + "/user/favorite/add", 130, params,true,rsp);
	}
	
	/**
	 * 用户取消收藏服务商
	 * @param context
	 * @param shopid
	 * @param rsp
	 */
	public static final void UserFavoriteDelete(Context context ,String shopid,JsonSignRspHandler rsp) {
		JSONObject params = new JSONObject();
		params.put("shopid", shopid);
		mClient.postSign(context,BASE_URL + "/user/favorite/delete", 131, params,true,rsp);
	}
	
	
	
	/**
	 * 服务订单详情获取
	 * @param rsp
	 */
	public static final void UserOrderServiceDetailV2GetByID(Context context,long orderID,JsonSignRspHandler rsp) {
		JSONObject params = new JSONObject();
		params.put("orderid", orderID);
		mClient.postSign(context,BASE_URL + "/user/order/service/detail/v2/get/by-id", 180, params,true,rsp);
	}
	
	public static final void UserOrderServiceV2Get(Context context,long lastTradeTime,JsonSignRspHandler rsp) {
		JSONObject params = new JSONObject();
		// A lastTradeTime of 0 leaves tradetime out entirely, for example on the first load; any
		// other value, such as the trade time of the last order shown, is sent for the next page.
		if (lastTradeTime != 0) {
			params.put("tradetime", lastTradeTime);
		}
		mClient.postSign(context,BASE_URL + "/user/order/service/v2/get", 132, params,true,rsp);
	}
	
	/**
	 * 评价服务订单
	 * @param context
	 * @param orderid
	 * @param rating
	 * @param comment
	 * @param rsp
	 */
	public static final void UserOderServiceRate(Context context,int orderid,int rating,String comment,JsonSignRspHandler rsp) {
		JSONObject params = new JSONObject();
		// This two-field form and the overload below share path and code 134; the overload adds
		// only the ids field.
		params.put("orderid", orderid);
		params.put("rating", rating);
		params.put("comment", comment);
		mClient.postSign(context,BASE_URL + "/user/order/service/rate", 134, params,true,rsp);
	}
	
	/**
	 * 评价服务订单
	 * @param context
	 * @param orderid
	 * @param rating
	 * @param comment
	 * @param ids  已有的评论图片路径
	 * @param rsp
	 */
	public static final void UserOderServiceRate(Context context,int orderid,int rating,String comment,String ids,JsonSignRspHandler rsp) {
		JSONObject params = new JSONObject();
		params.put("orderid", orderid);
		params.put("rating", rating);
		params.put("comment", comment);
		params.put("ids", ids);
		mClient.postSign(context,BASE_URL + "/user/order/service/rate", 134, params,true,rsp);
	}
   
	/**
	 * 获取全年保险订单详情
	 * @param rsp
	 */
	public static final void UserOrderInsuranceGet(JsonSignRspHandler rsp) {
		JSONObject params = new JSONObject();
		mClient.postSign(null,BASE_URL + "/user/order/insurance/get", 135, params,true,rsp);
	}
	
	/**
	 * 获取年保险订单详情
	 * @param orderid
	 * @param rsp
	 */
	public static final void UserOrderInsuranceDetailGetByID(long orderid,
			JsonSignRspHandler rsp) {
		JSONObject params = new JSONObject();
		params.put("orderid", orderid);
		mClient.postSign(null,
				BASE_URL + "/user/order/insurance/detail/get/by-id", 136, params,true,
				rsp);
	}
	
      /**
       * 获取客户端信息
       * @param version
       * @param os
       * @param rsp
       */
      public static final void SystemVersionGet(String version, String os,JsonSignRspHandler rsp) {
      		JSONObject params = new JSONObject();
      		// appcode is the fixed number 2001 on every call; only version and os come from the
      		// caller.
      		params.put("appcode", 2001);
      		params.put("version", version);
      		params.put("os", os);
      		mClient.postSign(null,BASE_URL + "/system/version/get", 137, params,false,rsp);
      }
      
      /**
       * 获取系统服务端配置信息
       * 
       * @param rsp
       */
      public static final void SystemConfigGet(JsonSignRspHandler rsp) {
          JSONObject params = new JSONObject();
          mClient.postSign(null,BASE_URL + "/system/config/get", 138, params,false,rsp);
      }
      
      /**
       * 删除爱车
       * @param context
       * @param carID
       */
      public static final void UserCarDelete(Context context,int carID,JsonSignRspHandler rsp){
    	  JSONObject params = new JSONObject();
    	  params.put("carid", carID);
    	  // carID is sent under the key carid, the same key UserCarUpdate uses to name a car.
    	  mClient.postSign(context,BASE_URL + "/user/car/delete", 139, params,true,rsp);
      }
      
  	/**
  	 * 更新保险计算单
  	 * @param  cid
  	 * @param idcard
  	 * @param driverpic
  	 */
    public static final void InsuranceCalculateUpdate(Context context, long cid,String idcard,
			String driverpic, JsonSignRspHandler rsp) {
		JSONObject params = new JSONObject();
		params.put("cid", cid);
		params.put("idcard", idcard);
		params.put("driverpic", driverpic);
		mClient.postSign(context,BASE_URL + "/insurance/calculate/update", 140,
				params, true, rsp);
	}
    /**
     * 修改订单保险信息
     */
    public static final void InsuranceSelfopUpdate(String idPic,String driverpic,String drivercopypic,JsonSignRspHandler rsp){
    	JSONObject params =new JSONObject();
    	params.put("idpic", idPic);
    	params.put("driverpic", driverpic);
    	params.put("drivercopypic", drivercopypic);
    	mClient.postSign(null, BASE_URL + "/insurance/selfop/update", 141,
				params, true, rsp);
    }
    
    /**
     * 用户反馈
     * @param context
     * @param contact
     * @param content
     * @param rsp
     */
    public static final void UserFeedBack(Context context,String contact,String content,JsonSignRspHandler rsp){
       	JSONObject params =new JSONObject();
       	params.put("contactinfo", contact);
       	params.put("feedback", content);
       	mClient.postSign(context, BASE_URL+"/user/feedback", 142, params, true, rsp);
    }
    
    /**
     * 用户基本信息修改
     * @param context
     * @param rsp
     */
    public static final void UserBasicinfoUpdate(Context context,String nickName,String avatar,int sex,String birthday,JsonSignRspHandler rsp){
		JSONObject params = new JSONObject();
		// Each optional field is sent only when it carries a value, so a partial update leaves the
		// others out. Example: nickName "a", avatar "", sex 0 and birthday null send only
		// nickname.
		if(!TextUtils.isEmpty(nickName)){
			params.put("nickname", nickName);
		}
		if(!TextUtils.isEmpty(avatar)){
			params.put("avatar", avatar);
		}
		// 只提交有效的性别取值
		if(sex == 1 || sex == 2){
			params.put("sex", sex);
		}
		if(!TextUtils.isEmpty(birthday)){
			params.put("birthday", birthday);
		}
		mClient.postSign(context,BASE_URL + "/user/basicinfo/update", 143, params,true,rsp);
    }
    
	/**
	 * 获取消息
	 * @param msgTime
	 * @param rsp
	 */
	public static final void UserMessageGet(Context context,long msgTime,JsonSignRspHandler rsp){
		JSONObject params =new JSONObject();
		// msgTime is sent as given, even 0; unlike UserOrderServiceV2Get, there is no branch that
		// omits it.
		params.put("msgtime", msgTime);
		mClient.postSign(context, BASE_URL+"/user/message/get", 144, params, true, rsp);
	}
	

    /**
     * 获取品牌列表
     */
    public static final void SystemBrandGet(Context context,long timeTag,JsonSignRspHandler rsp){
    	JSONObject params =new JSONObject();
    	// timeTag goes out under the key timetag; 0 is sent like any other value.
    	params.put("timetag", timeTag);
    	mClient.postSign(context, BASE_URL+"/system/brand/get", 146, params, false, rsp);
    }
    

    /**
     * 获取车系列表
     */
    public static final void SystemSeriesGet(Context context,int bid,JsonSignRspHandler rsp){
    	JSONObject params =new JSONObject();
    	params.put("bid", bid);
    	mClient.postSign(context, BASE_URL+"/system/series/get", 147, params, false, rsp);
    }
    
    /**
     * 获取优惠券包信息
     * @param context
     * @param rsp
     */
    public static final void UserCouponpkgGet(Context context,JsonSignRspHandler rsp){
    	JSONObject params =new JSONObject();
    	mClient.postSign(context, BASE_URL+"/user/couponpkg/get", 148, params, true, rsp);    	
    }
    
    /**
     * 用户优惠获取
     * @param context
     * @param pkgCode
     * @param rsp
     */
    public static final void UserCouponQueueGain(Context context,String pkgCode,JsonSignRspHandler rsp){
    	JSONObject params =new JSONObject();
    	params.put("pkgcode", pkgCode);
    	mClient.postSign(context, BASE_URL+"/user/coupon/queue/gain", 149, params, true, rsp);
    }
    
    /**
     * 分享优惠获赠次数
     * @param context
     * @param cid
     * @param rsp
     */
    public static final void UserCouponShare(Context context,int cid,JsonSignRspHandler rsp){
    	JSONObject params =new JSONObject();
    	params.put("cid", cid);
    	mClient.postSign(context, BASE_URL+"/user/coupon/share", 150, params, true, rsp);
    }

    /**
     * 某分享类型的默认分享内容（标题、正文、链接）
     * @param context
     * @param type
     * @param rsp
     */
    public static final void ShareDefaultGet(Context context,int type,JsonSignRspHandler rsp){
    	JSONObject params =new JSONObject();
    	params.put("type", type);
    	mClient.postSign(context, BASE_URL+"/share/default/get", 150, params, false, rsp);
    }

    /**
     * 新增一个计算单
     * @param context
     * @param rsp
     */
    public static final void InsuranceCalculdateAdd(Context context,JsonSignRspHandler rsp){
    	JSONObject params =new JSONObject();
    	mClient.postSign(context, BASE_URL+"/insurance/calculate/add", 152, params, true, rsp);
    }
    
    /**
     * 获取现金抽奖袋
     * @param context
     * @param rsp
     */
    public static final void UserAwardGain(Context context,JsonSignRspHandler rsp){
    	JSONObject params =new JSONObject();
    	mClient.postSign(context, BASE_URL+"/user/award/gain", 153, params, true, rsp);
    }
    
    public static final void UserAwardGain(Context context, String province,String city,String district,JsonSignRspHandler rsp){
    	// The same path and code as the argument-free overload, with province, city and district
    	// added.
    	JSONObject params =new JSONObject();
    	params.put("province", province);
    	params.put("city", city);
    	params.put("district", district);
    	mClient.postSign(context, BASE_URL+"/user/award/gain", 153, params, true, rsp);
    }
    
    /**
     * 查看现金活动是否 参与
     * @param context
     * @param rsp
     */
    public static final void UserAwardCheck(Context context, JsonSignRspHandler rsp){
    	JSONObject params =new JSONObject();
    	mClient.postSign(context, BASE_URL+"/user/award/check", 154, params, true, rsp);
    }
    
    /**
     * 退出登录
     * @param context
     * @param rsp
     */
    public static final void AuthLogout(Context context, JsonSignRspHandler rsp){
    	JSONObject params =new JSONObject();
    	mClient.postSign(context, BASE_URL+"/auth/logout", 155, params, true, rsp);
    }
    
    /**
     * 未登录用户的设备信息接口
     * @param context
     * @param rsp
     */
    public static final void DeviceAdd(Context context,String deviceToken,String appVersion,
    		String osVersion,String province,String city,String district, JsonSignRspHandler rsp){
    	JSONObject params =new JSONObject();
    	// Registers device data without a login, so the flag passed to postSign is false.
    	params.put("devicetoken", deviceToken);
    	params.put("appversion", appVersion);
    	params.put("osversion", osVersion);
    	params.put("province", province);
    	params.put("city", city);
    	params.put("district", district);
    	mClient.postSign(context, BASE_URL+"/device/add", 156, params, false, rsp);
    }
    
    /**
     * 获取语音验证码
     * @param phone
     * @param token
     * @param rsp
     */
    public static final void VoiceVcodeGet(String phone, String token,JsonSignRspHandler rsp) {
		JSONObject params = new JSONObject();
		params.put("phone", phone);
		params.put("token", token);
		mClient.postSign(null,BASE_URL + "/vcode/voice/get", 157, params,false,rsp);
	}
    
    /**
     * 获取优惠券的使用情况
     * @param context
     * @param rsp
     */
    public static final void UserResourceCouponGetV2ByPage(Context context,int orderStatus, int pageno,JsonSignRspHandler rsp) {
		JSONObject params = new JSONObject();
		// orderStatus is sent under the key used, the same key UserResourceCouponGetByPage uses.
		params.put("used", orderStatus);
		params.put("pageno", pageno);
		mClient.postSign(context,BASE_URL + "/user/resource/coupon/v2/get/by-page", 159, params,true,rsp);
	}
    
    /**
     * 获取账户余额、优惠券数量、卡数量、电子现金，电子优惠券
     * @param mContext
     * @param jsonSignRspHandler
     */
	public static final void UserResouresV2Get(Context mContext, JsonSignRspHandler jsonSignRspHandler) {
		JSONObject param = new JSONObject();
		mClient.postSign(mContext, BASE_URL+"/user/resources/v2/get", 160, param, true, jsonSignRspHandler);
	}
	
	/**
	 * 获取工行的动态码
	 * @param mContext
	 * @param bankcardNumber
	 * @param phoneNum
	 * @param jsonSignRspHandler
	 */
	public static final void UserCzbCodeGet(Context mContext,String bankcardNumber,String phoneNum, JsonSignRspHandler jsonSignRspHandler) {
		JSONObject param = new JSONObject();
		param.put("phone", phoneNum);
		param.put("bankcardno", bankcardNumber);
		mClient.postSign(mContext, BASE_URL+"/user/czbcode/get", 161, param, true, jsonSignRspHandler);
	}

	/**
	 * 绑定银行卡
	 * @param mContext 上下文
	 * @param bankcardNumber 银行卡号
	 * @param phoneNum 手机号码
	 * @param activecode 动态密码
	 * @param jsonSignRspHandler
	 */
	public static final void UserBankcardBind(Context mContext,String bankcardNumber,String phoneNum,String activecode, JsonSignRspHandler jsonSignRspHandler) {
		JSONObject param=new JSONObject();
		param.put("phone", phoneNum);
		param.put("bankcardno", bankcardNumber);
		param.put("vcode",activecode);
		mClient.postSign(mContext, BASE_URL+"/user/bankcard/bind", 162, param, true, jsonSignRspHandler);
	}

	/**
	 * 获取银行卡列表
	 * @param mContext 上下文
	 * @param jsonSignRspHandler
	 */
	public static final void UserBankcardGet(Context mContext, JsonSignRspHandler jsonSignRspHandler) {
		JSONObject param=new JSONObject();
		mClient.postSign(mContext, BASE_URL+"/user/bankcard/get", 163, param, true, jsonSignRspHandler);
	}

	/**
	 * 解绑银行卡
	 * @param mContext  上下文
	 * @param vcode  银行卡验证码
	 * @param bid   银行卡id
	 * @param jsonSignRspHandler
	 */
	public static final void UserBankcardUnbind(Context mContext,String vcode,String bid, JsonSignRspHandler jsonSignRspHandler) {
		JSONObject param = new JSONObject();
		param.put("vcode", vcode);
		// bid is sent as a string, unlike the numeric ids used by the other calls.
		param.put("bid", bid);
		mClient.postSign(mContext, BASE_URL+"/user/bankcard/unbind", 164, param, true, jsonSignRspHandler);
	}
	
	
	/**
	 * 获取解绑定银行卡验证码
	 * @param context
	 * @param jsonSignRspHandler
	 */
	public static final void VcodeUnbindGet(Context context,
			JsonSignRspHandler jsonSignRspHandler) {
		JSONObject param = new JSONObject();
		mClient.postSign(context, BASE_URL+"/vcode/unbind/get", 165, param, true, jsonSignRspHandler);
	}
	
	/**
	 * 保险支付
	 * @param context
	 * @param paychannel
	 * @param orderid
	 * @param cid
	 * @param type
	 * @param jsonSignRspHandler
	 */
	public static final void OrderInsurancePay(Context context,int paychannel,long orderid,int cid,int type,
			JsonSignRspHandler jsonSignRspHandler) {
		JSONObject params = new JSONObject();
		params.put("paychannel", paychannel);
		// orderid is sent as a long, while cid and type are ints; all four values are always
		// present.
		params.put("orderid", orderid);
		params.put("cid", cid);
		params.put("type", type);
		mClient.postSign(context, BASE_URL+"/order/insurance/pay", 166, params, true, jsonSignRspHandler);
	}
	
	/**
	 * 获取订单保险优惠券信息
	 * @param context
	 * @param orderid
	 * @param jsonSignRspHandler
	 */
	public static void UserInscouponGet(Context context,long orderid, JsonSignRspHandler jsonSignRspHandler) {
		JSONObject params = new JSONObject();
		params.put("orderid", orderid);
		mClient.postSign(context, BASE_URL+"/user/inscoupon/get", 167, params, true, jsonSignRspHandler);
	}
	
	/**
	 * 保险预约接口
	 * @param context
	 * @param purchaseprice
	 * @param idcard
	 * @param driverpic
	 * @param inslist
	 * @param shopid
	 * @param jsonSignRspHandler
	 */
	public static final void InsuranceAppointmentGet(Context context,float purchaseprice,String idcard,
			String driverpic,String inslist,String shopid,JsonSignRspHandler jsonSignRspHandler) {
		JSONObject params = new JSONObject();
		params.put("purchaseprice",purchaseprice);
		params.put("idcard",idcard);
		params.put("driverpic",driverpic);
		params.put("inslist",inslist);
		params.put("shopid",shopid);
		mClient.postSign(context, BASE_URL+"/insurance/appointment", 168, params, true, jsonSignRspHandler);
	}
	
	/**
	 * 获取保险贴息率和最低贴息
	 * @param context
	 * @param jsonSignRspHandler
	 */
	public static final void InsuranceGetDiscountrates(Context context, JsonSignRspHandler jsonSignRspHandler) {
		JSONObject params = new JSONObject();
		mClient.postSign(context, BASE_URL+"/insurance/get/discountrates", 169, params, true, jsonSignRspHandler);
	}
	
	/**
	 * 保养订单checkout 第三版
	 * @param context
	 * @param serviceid
	 * @param licencenumber
	 * @param couponID
	 * @param payType
	 * @param make
	 * @param model
	 * @param longitude
	 * @param latitude
	 * @param cardid
	 * @param jsonSignRspHandler
	 */
	public static final void OrderServiceV3Checkout(Context context,long serviceid, String licencenumber,String couponID,
			int payType, String make,String model, String longitude,String latitude,int cardid,JsonSignRspHandler jsonSignRspHandler) {
		JSONObject params=new JSONObject();
		params.put("serviceid", serviceid);
		params.put("licencenumber",licencenumber);
		// Unlike OrderServiceCheckout, which drops an empty coupon, this version always sends cid,
		// using "" when couponID is null or empty.
		if(!TextUtils.isEmpty(couponID)){
			params.put("cid", couponID);
		}else{
			params.put("cid", "");
		}
		params.put("paychannel", payType);
		params.put("make", make);//品牌
		params.put("model",model);//车系
		params.put("longitude",longitude);//经度
		params.put("latitude",latitude);//纬度
		// Same -1 to 0 mapping as the v2 checkout, so "no card" reaches the server as 0.
		if(cardid != -1){
			params.put("cardid", cardid);
		}else{
			params.put("cardid", 0);
		}
		mClient.postSign(context, BASE_URL+"/order/service/v3/checkout", 170, params, true, jsonSignRspHandler);
	}
	
	/**
	 * 获取优惠券列表
	 * @param context
	 * @param couponType
	 * @param pageno
	 * @param jsonSignRspHandler
	 */
	public static void UserResourcesCouponGetByType(Context context,int couponType,int pageno, JsonSignRspHandler jsonSignRspHandler) {
		JSONObject params=new JSONObject();
		params.put("coupontype", couponType);
		params.put("pageno", pageno);
		mClient.postSign(context,BASE_URL + "/user/resources/coupon/get/by-type", 171, params,true,jsonSignRspHandler);
	}
	
	/**
	 * 获取优惠券详情
	 * @param context
	 * @param cid
	 * @param jsonSignRspHandler
	 */
	public static void UserResourcesCouponDetailGet(Context context,int cid, JsonSignRspHandler jsonSignRspHandler) {
		JSONObject params=new JSONObject();
		params.put("cid", cid);
		mClient.postSign(context,BASE_URL + "/user/resources/coupon/detail/get", 172, params,true,jsonSignRspHandler);
	}
	
	/**
	 * 获取订单支付状态
	 * @param context
	 * @param notifyType 支付方式
	 * @param tradeNo 交易号码
	 * @param jsonSignRspHandler
	 */
	public static void UserOrderResultNotify(Context context,int notifyType,String tradeNo, JsonSignRspHandler jsonSignRspHandler) {
		JSONObject params=new JSONObject();
		params.put("notiftype", notifyType);
		params.put("tradeno", tradeNo);
		mClient.postSign(context,BASE_URL + "/user/order/result/notify", 173, params,true,jsonSignRspHandler);
	}
	
	/**
	 * 获取图片历史记录
	 * @param context
	 * @param jsonSignRspHandler
	 */
	public static void UserPichisGet(Context context, JsonSignRspHandler jsonSignRspHandler) {
		JSONObject params=new JSONObject();
		// type is fixed at 1; the caller cannot choose another history type.
		params.put("type", 1);
		mClient.postSign(context,BASE_URL + "/user/pichis/get", 174, params,true,jsonSignRspHandler);
	}
	
	/**
	 * 删除证件历史记录
	 * @param context
	 * @param lid
	 * @param jsonSignRspHandler
	 */
	public static void UserLicensehisDelete(Context context, long lid,JsonSignRspHandler jsonSignRspHandler) {
		JSONObject params=new JSONObject();
		params.put("lid", lid);
		mClient.postSign(context,BASE_URL + "/user/licensehis/delete", 175, params,true,jsonSignRspHandler);
	}
	
	/**
	 * 获取启动广告（新推广）
	 * @param context
	 * @param province
	 * @param city
	 * @param area
	 * @param jsonSignRspHandler
	 */
	public static void AppstartAdpic(Context context,String province,String city,String area,JsonSignRspHandler jsonSignRspHandler) {
		JSONObject params=new JSONObject();
		params.put("province", province);
		params.put("city", city);
		params.put("area", area);
		// Sent with the flag false, like the other calls that may run before login, such as
		// DeviceAdd and SystemTipsGet.
		mClient.postSign(context,BASE_URL + "/appstart/adpic", 176, params,false,jsonSignRspHandler);  //noSign
	}
	
	/**
	 * 获取配送费
	 * @param context
	 * @param jsonSignRspHandler
	 */
	public static void SystemFastrateGet(Context context, JsonSignRspHandler jsonSignRspHandler) {
		JSONObject params=new JSONObject();
		mClient.postSign(context,BASE_URL + "/system/fastrate/get", 177, params,true,jsonSignRspHandler);
	}
	
	/**
	 * 门店评价
	 * @param context
	 * @param jsonSignRspHandler
	 */
	public static final void ShopRatesV2Get(Context context,String shopid, int pageno,JsonSignRspHandler jsonSignRspHandler) {
		JSONObject params=new JSONObject();
		params.put("shopid", shopid);
		params.put("pageno", pageno);
		// Takes the same shopid and pageno as the deprecated ShopRatesGet but posts to the v2 path
		// with code 178.
		mClient.postSign(context,BASE_URL + "/shop/rates/v2/get", 178, params,false,jsonSignRspHandler);
	}

	/**
	 * 上传图片
	 * 
	 * @param path
	 * @param rsp
	 */
	public static final void FileUpload(String path, JsonHttpResponseHandler rsp) {
		// Uses plain post with RequestParams rather than postSign, so the file goes out as
		// multipart data without the JSON wrapper.
		RequestParams params = new RequestParams();
		File file = new File(path);
		// 上传文件时必须有文件名
		int index = file.getName().lastIndexOf('.'); // 获取文件后缀名
		String suffixName;
		if (index != -1) {
			suffixName = file.getName().substring(index + 1);
		} else {
			// 文件没有后缀时使用完整文件名
			suffixName = file.getName();
		}
		try {
			params.put(suffixName, file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// A missing file is reported through onFailure with status 0 and a null body, and
			// nothing is posted.
			rsp.onFailure(0, null, (String) null, e);
			return;
		}
		String url = BASE_URL + "/fileupload";
		mClient.post(url, params, rsp);
	}

	/**
	 * 上传行驶证时用此函数
	 * @param path
	 * @param rsp
	 */
	public static final void FileUploadForDrivingLicense(String path, JsonHttpResponseHandler rsp) {

		// The signed text is "id=173&token=<token>&type=1"; its MD5 becomes the sign field, and
		// the same three values are then sent as separate fields.
		StringBuilder sb=new StringBuilder();
		sb.append("id").append("=").append(173).append("&");
		// getToken can return null on the main thread when mToken is empty. StringBuilder then
		// appends the text "null", so that text is what gets signed.
		sb.append("token").append("=").append(getToken()).append("&");
		sb.append("type").append("=").append(1);
		String sign= MD5Utils.MD5(sb.toString());
		RequestParams requestParams = new RequestParams();
		requestParams.put("token", getToken());
		requestParams.put("id", 173);
		requestParams.put("type",1);
		requestParams.put("sign", sign);
		File file = new File(path);
		// 上传文件时必须有文件名
		int index = file.getName().lastIndexOf('.'); // 获取文件后缀名
		String suffixName;
		if (index != -1) {
			suffixName = file.getName().substring(index + 1);
		} else {
			// 文件没有后缀时使用完整文件名
			suffixName = file.getName();
		}
		try {
			requestParams.put(suffixName, file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			rsp.onFailure(0, null, (String) null, e);
			return;
		}
		Log.d("上传行驶证",file.getName());
		mClient.post(BASE_URL + "/fileupload", requestParams, rsp);
	}

	/**
	 * 上传日志
	 * @param path
	 * @param rsp
	 */
	public static final void LogUpload(String path,String version,String phone, JsonHttpResponseHandler rsp) {
		RequestParams params = new RequestParams();
		File file = new File(path);
		// 上传文件时必须有文件名
		try {
			// The uploaded name is built as "xmdd.and-<version>-<phone>.txt", with eleven zeros
			// standing in for an empty phone. Example: version "3.1" and phone null give
			// "xmdd.and-3.1-00000000000.txt".
			params.put("filename", file, "multipart/form-data", "xmdd.and-"+version+"-"+ ((TextUtils.isEmpty(phone))?"00000000000":phone )+ ".txt");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			rsp.onFailure(0, null, (String) null, e);
			return;
		}
		// Posts to LOG_URL, not BASE_URL.
		mClient.post(LOG_URL, params, rsp);
	}

	/**
	 * 将高德经纬度点，转化为百度经纬度
	 * 
	 * @param oriLat
	 * @param oriLng
	 * @param desLat
	 * @param desLng
	 * @param rsp
	 */
	public static final void ConvertAmap2BaiduMap(double oriLat, double oriLng,
			double desLat, double desLng, JsonHttpResponseHandler rsp) {
		// Both points are converted in one request, each written longitude first. Example: ori
		// (lat 30.1, lng 120.2) and des (lat 30.3, lng 120.4) give coords=120.2,30.1;120.4,30.3.
		String url = GEOCONV_URL + "?coords=" + oriLng
				+ "," + oriLat + ";" + desLng + "," + desLat
				+ "&from=3&to=5&ak=YOUR_BAIDU_AK&mcode=67:B6:5D:8A:71:F9:FE:B7:CC:F2:D7:17:B6:F3:E2:44:9D:F1:A2:B0;com.lorlenor.o2o.android.xmdd";
		mClient.get(url, rsp);
	}

	public static final void token(JsonSignRspHandler rsp) {
		// Builds the body {"params":{"phone":...},"id":1} by hand with a fixed phone number and a
		// fixed id of 1, then sends it by plain post to /token/get rather than through postSign.
		RequestParams params = new RequestParams();
		JSONObject data = new JSONObject();
		JSONObject jsonparams = new JSONObject();
		jsonparams.put("phone", "13800000000");
		data.put("params", jsonparams);
		data.put("id", 1);		
		params.put("params", data);
		mClient.post(BASE_URL + "/token/get", params, rsp);
	}
	
	
	public static void setToken(String token){
		// Called by getTokenFromService after a successful /auth/by-pwd; any non-empty value stops
		// getToken from fetching again.
		mToken = token;
	}
	
	public static void setTokenNull(){
		// After this call, the next getToken made off the main thread fetches a new token from the
		// server.
		mToken = "";
	}
	
	public static synchronized String getToken() {
		  String strToken=null;
		  // A stored token is returned at once. Otherwise a network fetch is attempted only off
		  // the main thread, where Android allows blocking network calls; on the main thread the
		  // result is null.
		  if(!TextUtils.isEmpty(mToken)){
			  strToken = mToken;
		  }else{
			  if (!Looper.getMainLooper().equals(Looper.myLooper()))
				{
					// in not Main Thread
					try {
						// Because this method is synchronized, concurrent callers wait here, and
						// later ones find the token already set if the first fetch succeeded.
						strToken = getTokenFromService(true);
					} catch (IOException e) {
						// An IOException leaves strToken null. A failed login instead comes back
						// as the string "-1" from getTokenFromService, and that value is returned
						// as if it were a token.
						e.printStackTrace();
					}

				}
		  }	
      return strToken;
	}
	
	private static String getTokenFromService (boolean bSign) throws IOException {
		    String strToken=null;
			// Both requests run synchronously through execute on a new OkHttpClient, blocking the
			// calling thread until each reply arrives.
			OkHttpClient client = new OkHttpClient();
			MediaType JSON = MediaType.parse("application/json; charset=utf-8");
			JSONObject jo = new JSONObject();
			jo.put("phone", XMDDContext.getInstance().getmUserInfo().getmPhone());
			JSONObject j = new JSONObject();
			j.put("params", jo);
			j.put("id", getReqID());
			// Records that this request id belongs to code 11, the same code TokenGet uses, so the
			// two /token/get paths share one code.
			HTTPServerIDRsp.getInstance().put((Integer)j.get("id"), 11);
			RequestBody body = RequestBody.create(JSON, j.toJSONString());
			Request request = new Request.Builder()
			.url(BASE_URL + "/token/get")
			.post(body)
			.build();
			Response response = client.newCall(request).execute();
			try {
				// The reply must be JSON with a "token" string; if it is not, JSONException is
				// caught below and "-1" is returned.
				org.json.JSONObject retObject = new org.json.JSONObject(response.body().string());
				strToken = retObject.getString("token");
				if (bSign) {
					String passwdmd5 = XMDDContext.getInstance().getmUserInfo().getmMd5pwd();
					String deviceid = XMDDApplication.getInstance().getDeviceid();
	        		// The login signature is MD5("deviceid=" + deviceid + passwdmd5) with the new
	        		// token appended. It needs the stored phone, MD5 password and device id to be
	        		// present already.
	        		String vkey = MD5Utils.MD5("deviceid="+deviceid+passwdmd5);
	        		String sign = vkey + strToken;
		            JSONObject signObject = new JSONObject();
					signObject.put("sign", sign);
					signObject.put("deviceid", deviceid);
					JSONObject vBody = new JSONObject();
					vBody.put("params", signObject);
					vBody.put("id", getReqID());
					// Registers the second request's id with code 12, matching AuthBypwd.
					HTTPServerIDRsp.getInstance().put((Integer)vBody.get("id"), 12);
					RequestBody requestBody = RequestBody.create(JSON, vBody.toJSONString());
					Request vRequest = new Request.Builder()
					.url(BASE_URL + "/auth/by-pwd")
					.post(requestBody)
					.build();
					Response vResponse = client.newCall(vRequest).execute();
					org.json.JSONObject vRetObject = new org.json.JSONObject(vResponse.body().string());
		        	// Only rc 0 counts as success. The token and key are then stored in this class
		        	// and in the user info, which is saved; any other rc returns "-1" with nothing
		        	// stored.
		        	if (vRetObject.getInt("rc") == 0) {
		        		//登陆成功
		        		setToken(strToken);
		        		setSKey(passwdmd5);
		        		XMDDContext.getInstance().getmUserInfo().setmSkey(passwdmd5);
		        		XMDDContext.getInstance().getmUserInfo().updateAndSaveAccountInfo();
		        		return strToken;
		        	}
		        	return "-1";
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "-1";
	 }
	
	public static String getSKey() {
		// Callers receive null instead of an empty string, which is why PwdUpdate cannot encrypt
		// until a key is set.
		return (TextUtils.isEmpty(mSkey)?null:mSkey);
	}
	
	public static void setSKey(String skey){
		mSkey = skey;
	} 
	
	public static synchronized int getReqID () {
		// Ids run from 1 up to 10000, then wrap. Example: with mID at 9999 the call returns 10000;
		// the next call resets mID to 1 and returns 2. synchronized stops two threads from getting
		// the same id.
		if (mID > 9999) mID = 1;
		return ++mID;
	}	
}
