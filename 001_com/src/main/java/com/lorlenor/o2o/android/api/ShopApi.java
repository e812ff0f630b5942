/*
 * Wraps shop, service point, payment, fuel card, violation and cooperation group requests as
 * static calls. Most of them build a net.minidev JSONObject of parameters and hand it to an
 * InsuranceApi helper (post, response, postJson, postString, list, or an inline
 * ApiHandler/ResponseHandler/OperHandler on a client). Results come back through several callback
 * styles: ApiCallback, ResponseCallback, RspHandler, JsonResponseHandler, AsyncHandler,
 * SimpleHandler and ListCallback. Small adapters in this class convert between them. Coordinate
 * conversion and file upload go through HTTPServer rather than the signed post. The only state is
 * the static client, and some calls use InsuranceApi.mClient instead.
 */
package com.lorlenor.o2o.android.api;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lorlenor.o2o.android.entity.OtherOrderEntity;
import com.lorlenor.o2o.android.entity.InsOrderEntity;
import com.lorlenor.o2o.android.entity.PayInfoEntity;
import com.lorlenor.o2o.android.entity.ServiceOrderEntity;
import com.lorlenor.o2o.android.entity.ShopEntity;
import com.lorlenor.o2o.android.http.AsyncHttpClient;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonHttpResponseHandler;
import com.lorlenor.o2o.android.httprsp.ExtShopRsp;
import com.lorlenor.o2o.android.httprsp.MapRsp;
import com.lorlenor.o2o.android.httprsp.OrderDetailRsp;
import com.lorlenor.o2o.android.httprsp.ShopGetByNameRsp;
import com.lorlenor.o2o.android.httprsp.UserOrderServiceGetRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;

import java.util.ArrayList;

import java.util.List;

import net.minidev.json.JSONObject;

import org.apache.http.Header;
import com.lorlenor.o2o.android.httprsp.CityInfoGetRsp;
import com.lorlenor.o2o.android.httprsp.UserCityInfoGetByLicenseNumberRsp;
import com.lorlenor.o2o.android.httprsp.ViolationQueryRsp;
import com.lorlenor.o2o.android.ui.common.MapHelper;
import com.lorlenor.o2o.android.entity.CoEntity;
import com.lorlenor.o2o.android.httprsp.PayNoticeRsp;
import com.lorlenor.o2o.android.httprsp.SliderInfoRsp;
import com.lorlenor.o2o.android.httprsp.UserCzbCardCouponInfoGetRsp;
import com.lorlenor.o2o.android.httprsp.UserCzbCouponDefaultInfoGetRsp;
import com.lorlenor.o2o.android.httprsp.UserGasCardChargedInfoGetRsp;
import com.lorlenor.o2o.android.httprsp.CooperationAutoGroupGetRsp;
import com.lorlenor.o2o.android.httprsp.CooperationConfigGetRsp;
import com.lorlenor.o2o.android.httprsp.CooperationGroupAddRsp;
import com.lorlenor.o2o.android.httprsp.CooperationGroupSearchRsp;
import com.lorlenor.o2o.android.httprsp.CooperationMyGroupGetRsp;
import com.lorlenor.o2o.android.httprsp.SystemPromotionGetRsp;

/**
 * 新版商户、服务网点与交易接口。与 InsuranceApi 同一协议（AsyncHttpClient.postSign），应答按 Gson
 * 解析后交给 ApiCallback 或 RspHandler；坐标转换走 HTTPServer.ConvertAmap2BaiduMap 的坐标服务。
 */
public class ShopApi {
    /**
     * Used by the calls that post directly with their own handler: getShopDetail, the RspHandler
     * getNearbyShops, getServiceOrder and getUnionPayInfo.
     */
    private static final AsyncHttpClient mClient = new AsyncHttpClient();

    /**
     * 商户详情（含洗车、美容、保养服务）
     */
    public static void getShopDetail(Context context, String shopid, int type, ApiCallback<ShopEntity> callback) {
        JSONObject params = new JSONObject();
        params.put("shopid", shopid);
        params.put("type", type);
        // Posts directly rather than through InsuranceApi.post because only the nested "shop"
        // object is wanted, and the data() override picks it out.
        mClient.postSign(context, HTTPServer.BASE_URL + "/shop/detail/get", 0, params, false,
                new InsuranceApi.ApiHandler<ShopEntity>(callback, null) {
                    @Override
                    ShopEntity data(org.json.JSONObject json) {
                        // optString returns the nested object as JSON text, or an empty string
                        // when "shop" is missing; Gson turns an empty string into null.
                        return new Gson().fromJson(json.optString("shop"), ShopEntity.class);
                    }
                });
    }

    /**
     * 收藏商户
     */
    public static void collectShop(Context context, String shopid, ApiCallback<com.lorlenor.o2o.android.httprsp.BaseSignRsp> callback) {
        favorite(context, "/user/favorite/add", shopid, callback);
    }

    /**
     * 取消收藏
     */
    public static void uncollectShop(Context context, String shopid, ApiCallback<com.lorlenor.o2o.android.httprsp.BaseSignRsp> callback) {
        favorite(context, "/user/favorite/delete", shopid, callback);
    }

    /**
     * Adding and removing a favourite send the same body with only shopid, so both go through here
     * and differ only in path.
     */
    private static void favorite(Context context, String path, String shopid,
            ApiCallback<com.lorlenor.o2o.android.httprsp.BaseSignRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("shopid", shopid);
        // Passed true as the fourth argument, the same as the other per-user paths such as
        // /user/order/trade calls.
        InsuranceApi.post(context, path, params, true, com.lorlenor.o2o.android.httprsp.BaseSignRsp.class, callback);
    }

    /**
     * 附近提供某类服务的商户，近的在前，每页 10 家
     * @param servicetype 1 洗车，3 保养，4 美容
     */
    public static void getNearbyShops(Context context, double longitude, double latitude, int pageno, int orderby,
            int servicetype, ApiCallback<ShopGetByNameRsp> callback) {
        // This overload takes an ApiCallback and asks /shop/get/by-service. The RspHandler
        // overload below has the same first five parameters but asks /extshop/get/by-distance.
        JSONObject params = new JSONObject();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("pageno", pageno);
        params.put("orderby", orderby);
        params.put("servicetype", servicetype);
        // The answer is parsed as ShopGetByNameRsp, which is the same class the shop name search
        // uses.
        InsuranceApi.post(context, "/shop/get/by-service", params, false, ShopGetByNameRsp.class, callback);
    }

    /**
     * 附近的服务网点，近的在前
     * @param type 1 停车场，2 4S 店，3 加油站
     * @param scene 1 列表（每页 10 个），2 地图（中心点 5 公里内）
     */
    public static void getNearbyShops(Context context, double longitude, double latitude, int pageno, int type,
            int scene, RspHandler handler) {
        JSONObject params = new JSONObject();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("pageno", pageno);
        params.put("type", type);
        params.put("scene", scene);
        // Set before posting because RspHandler.onSignSuccess parses the body into rspClass. It is
        // fixed here, so a caller cannot choose another response class.
        handler.rspClass = ExtShopRsp.class;
        // The caller's RspHandler is passed straight to the client, so its onSuccess, onFailure
        // and onComplete are called directly from the answer.
        mClient.postSign(context, HTTPServer.BASE_URL + "/extshop/get/by-distance", 0, params, false, handler);
    }

    /**
     * 地图上搜索中心点附近的服务网点
     */
    public static void searchNearby(Context context, double longitude, double latitude, int pageno, int type,
            int scene, RspHandler handler) {
        // Sends exactly the same request as getNearbyShops; only the method name differs, marking
        // its use from the map.
        getNearbyShops(context, longitude, latitude, pageno, type, scene, handler);
    }

    /**
     * 起点与终点的坐标转成百度坐标，应答交给 listener（坐标服务的 JSON）
     */
    public static void requestBaiduNavigation(double originLat, double originLng, double destLat, double destLng,
            final Response.Listener<org.json.JSONObject> listener, final Response.ErrorListener errorListener) {
        // Both outcomes are forwarded: the raw coordinate JSON goes to listener, and on failure
        // the Throwable is wrapped in a VolleyError so Volley-style callers can handle it.
        HTTPServer.ConvertAmap2BaiduMap(originLat, originLng, destLat, destLng, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                listener.onResponse(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, BaseSignRsp response, Throwable error) {
                // The status code and BaseSignRsp are dropped; only the Throwable reaches
                // errorListener.
                errorListener.onErrorResponse(new VolleyError(error));
            }
        });
    }

    /**
     * 规划起点到服务网点的路线：坐标转换后由百度地图导航
     */
    public static void planRoute(double originLat, double originLng, double destLat, double destLng,
            Response.Listener<org.json.JSONObject> listener, Response.ErrorListener errorListener) {
        // Only delegates; the call requests the coordinate conversion, and the route itself is
        // left to the caller's listener.
        requestBaiduNavigation(originLat, originLng, destLat, destLng, listener, errorListener);
    }

    /**
     * 坐标服务对起点、终点的应答，按 MapRsp 交出
     */
    public static void getMapInfo(double originLat, double originLng, double destLat, double destLng,
            final Response.Listener<MapRsp> listener, Response.ErrorListener errorListener) {
        // The anonymous Response.Listener selects the Volley overload of requestBaiduNavigation;
        // errors skip this wrapper and go straight to errorListener.
        requestBaiduNavigation(originLat, originLng, destLat, destLng, new Response.Listener<org.json.JSONObject>() {
            @Override
            public void onResponse(org.json.JSONObject response) {
                // The converted JSON is serialized back to text and parsed by Gson into MapRsp.
                listener.onResponse(new Gson().fromJson(response.toString(), MapRsp.class));
            }
        }, errorListener);
    }

    /**
     * 洗车订单详情（HTTPServer 同一接口）
     */
    public static void getServiceOrder(Context context, int orderid, ApiCallback<ServiceOrderEntity> callback) {
        JSONObject params = new JSONObject();
        params.put("orderid", orderid);
        // Posts directly so data() can reduce the list-shaped answer to one entity.
        mClient.postSign(context, HTTPServer.BASE_URL + "/user/order/service/detail/v2/get/by-id", 180, params, true,
                new InsuranceApi.ApiHandler<ServiceOrderEntity>(callback, null) {
                    @Override
                    ServiceOrderEntity data(org.json.JSONObject json) {
                        // UserOrderServiceGetRsp parses the orders array; the answer is expected
                        // to hold at least one order, and the first one is the result.
                        return new UserOrderServiceGetRsp(json).getOrders().get(0);
                    }
                });
    }

    /**
     * 交易的支付信息：商品、金额与可用的支付渠道
     */
    public static void getOrderDetail(Context context, String tradeno, String tradetype,
            ApiCallback<OrderDetailRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("tradeno", tradeno);
        params.put("tradetype", tradetype);
        // Shares the tradeno and tradetype pair with requestPayInfo and getUnionPayInfo, which act
        // on the same trade.
        InsuranceApi.post(context, "/order/trade/detail/get", params, true, OrderDetailRsp.class, callback);
    }

    /**
     * 以所选渠道支付交易：支付宝或微信的支付信息
     * @param paychannel 2 支付宝，3 微信，7 浙商银行卡，8 银联
     */
    public static void requestPayInfo(Context context, String tradeno, String tradetype, int paychannel,
            ApiCallback<PayInfoEntity> callback) {
        JSONObject params = new JSONObject();
        params.put("tradeno", tradeno);
        params.put("tradetype", tradetype);
        params.put("paychannel", paychannel);
        // Parsed as PayInfoEntity, the same class createGasOrder and createInstallmentOrder
        // return.
        InsuranceApi.post(context, "/order/trade/pay", params, true, PayInfoEntity.class, callback);
    }

    /**
     * 银联支付的交易流水号（tn）
     */
    public static void getUnionPayInfo(Context context, String tradeno, String tradetype, ApiCallback<String> callback) {
        JSONObject params = new JSONObject();
        params.put("tradeno", tradeno);
        params.put("tradetype", tradetype);
        // An inline ApiHandler is used because the result is a single string field, not a parsed
        // object.
        mClient.postSign(context, HTTPServer.BASE_URL + "/order/trade/unionpay/tn/get", 0, params, true,
                new InsuranceApi.ApiHandler<String>(callback, null) {
                    @Override
                    String data(org.json.JSONObject json) {
                        // optString gives an empty string, not null, when tn is missing, so the
                        // callback can receive "" as data.
                        return json.optString("tn");
                    }
                });
    }

    /**
     * 违章查询城市的要求（需发动机号、车架号及位数）；不认识的城市不带 cityinfo
     */
    public static void getViolationCityInfo(Context context, String province, String city,
            ApiCallback<CityInfoGetRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("province", province);
        params.put("city", city);
        // The answer tells the caller which of getViolations' engineno and classno this city needs
        // and how many digits each takes.
        InsuranceApi.post(context, "/violation/cityinfo/get", params, false, CityInfoGetRsp.class, callback);
    }

    /**
     * 查询车辆违章
     * @param engineno 发动机号
     * @param classno 车架号
     */
    public static void getViolations(Context context, String citycode, String licencenumber, String engineno,
            String classno, long carid, ApiCallback<ViolationQueryRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("citycode", citycode);
        params.put("licencenumber", licencenumber);
        params.put("engineno", engineno);
        params.put("classno", classno);
        params.put("carid", carid);
        // carid is sent with the plate and the two numbers, so this request is tied to one of the
        // user's cars.
        InsuranceApi.post(context, "/violation/query", params, true, ViolationQueryRsp.class, callback);
    }

    /**
     * 按车牌取车辆所在城市的查询要求与车辆已存的发动机号、车架号
     */
    public static void getViolationCityInfoByLicenseNumber(Context context, String licencenumber,
            ApiCallback<UserCityInfoGetByLicenseNumberRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("licencenumber", licencenumber);
        // Combines the city lookup with the car's stored numbers, so the caller does not have to
        // call getViolationCityInfo first.
        InsuranceApi.post(context, "/user/violation/cityinfo/get/by-licensenumber", params, true,
                UserCityInfoGetByLicenseNumberRsp.class, callback);
    }

    /** 百度导航：起点与终点换成百度坐标后的 [起点纬度, 起点经度, 终点纬度, 终点经度] */
    public interface BaiduNavigationListener {
        /**
         * Indices follow the argument order of the matching requestBaiduNavigation overload.
         */
        void onConverted(double[] points);
    }

    /** 百度导航：坐标换算失败 */
    public interface BaiduNavigationErrorListener {
        /**
         * Called both for network failure and for a conversion that produced a zero coordinate.
         */
        void onConvertFailed();
    }

    /**
     * Only forwards; HTTPServer keeps the value, this class stores nothing.
     */
    public static void setToken(String token) {
        HTTPServer.setToken(token);
    }

    /**
     * Only forwards to HTTPServer.setSKey, like setToken.
     */
    public static void setSkey(String skey) {
        HTTPServer.setSKey(skey);
    }

    /**
     * 把起点与终点（高德坐标）换成百度坐标，供百度地图导航
     */
    public static void requestBaiduNavigation(double latitude, double longitude, double destLatitude,
            double destLongitude, final BaiduNavigationListener listener, final BaiduNavigationErrorListener errorListener) {
        // This overload is chosen when the listeners are the Baidu* interfaces; it takes the same
        // four coordinates as the Volley overload.
        HTTPServer.ConvertAmap2BaiduMap(latitude, longitude, destLatitude, destLongitude, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                // parseLatLng is expected to return four values in the order origin lat, origin
                // lng, destination lat, destination lng.
                double[] points = MapHelper.parseLatLng(response);
                // Any slot equal to 0.0 counts as a failed conversion: for example {30.2, 120.1,
                // 0.0, 120.3} goes to onConvertFailed, not onConverted.
                if (points[0] == 0.0 || points[1] == 0.0 || points[2] == 0.0 || points[3] == 0.0) {
                    errorListener.onConvertFailed();
                } else {
                    listener.onConverted(points);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, com.lorlenor.o2o.android.http.BaseSignRsp response,
                    Throwable error) {
                // Network failure ends in the same callback as unusable coordinates, so the
                // listener cannot tell the two apart.
                errorListener.onConvertFailed();
            }
        });
    }

    /**
     * 分享成功后上报页面的推广渠道
     */
    public static void requestShareChannel(Context context, String channel, ApiCallback<com.lorlenor.o2o.android.httprsp.BaseSignRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("channel", channel);
        // Only the channel is sent; the caller gets a plain BaseSignRsp and should check its rc.
        InsuranceApi.post(context, "/share/channel", params, true, com.lorlenor.o2o.android.httprsp.BaseSignRsp.class, callback);
    }

    /**
     * 加油首页的公告
     */
    public static void getRefuelHomeInfo(Context context, ResponseCallback<PayNoticeRsp> callback) {
        // Goes through plain, which posts with false and parses the answer into PayNoticeRsp for
        // the ResponseCallback.
        plain(context, "/gascharge/notice/get", new JSONObject(), PayNoticeRsp.class, callback);
    }

    /**
     * 广告位的广告（与首页广告同一接口）
     */
    public static void getAdList(Context context, int type, String province, String city, String district,
            ResponseCallback<SliderInfoRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("province", province);
        params.put("city", city);
        params.put("district", district);
        // Same path as getAreaPromotions, but parsed as SliderInfoRsp and delivered through a
        // ResponseCallback instead of an ApiCallback.
        plain(context, "/system/promotion/get", params, SliderInfoRsp.class, callback);
    }

    /**
     * 未绑定浙商银行汽车卡时的默认优惠
     */
    public static void getCzbCouponDefaultInfo(Context context, ResponseCallback<UserCzbCouponDefaultInfoGetRsp> callback) {
        // Takes no parameters, so an empty JSONObject is sent.
        plain(context, "/czb/coupon/default/get", new JSONObject(), UserCzbCouponDefaultInfoGetRsp.class, callback);
    }

    /**
     * 浙商银行汽车卡本月的充值额度与优惠
     */
    public static void getCzbCardCouponInfo(Context context, int cardid,
            ResponseCallback<UserCzbCardCouponInfoGetRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("cardid", cardid);
        // Goes through InsuranceApi.response rather than plain; both deliver the answer to a
        // ResponseCallback.
        InsuranceApi.response(context, "/user/czb/card/coupon/get", params, UserCzbCardCouponInfoGetRsp.class, callback);
    }

    /**
     * 添加油卡，应答为新卡的 gid 与本月额度
     * @param cardtype 1 中石化 2 中石油
     */
    public static void addRefuelCard(Context context, String gascardno, int cardtype,
            ResponseCallback<UserGasCardChargedInfoGetRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("gascardno", gascardno);
        params.put("cardtype", cardtype);
        // The answer carries the new card's gid, which createGasOrder and createInstallmentOrder
        // take as their gid.
        InsuranceApi.response(context, "/user/gascard/add", params, UserGasCardChargedInfoGetRsp.class, callback);
    }

    /**
     * 可用于加油的优惠券
     * @param type 0 普通充值 1 分期加油
     */
    public static void getGasCoupons(Context context, int type, ResponseCallback<CoEntity> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        // type selects the coupons for plain charging (0) or installment charging (1); the
        // answer's cid goes into createGasOrder or createInstallmentOrder.
        InsuranceApi.response(context, "/user/gascharge/coupons/get", params, CoEntity.class, callback);
    }

    /**
     * 油卡充值下单并支付，应答为交易号与支付信息
     * @param paychannel 2 支付宝 3 微信 8 银联 7 浙商银行汽车卡
     * @param vcode 浙商卡支付的短信验证码，其他渠道 -1
     * @param orderid 浙商卡获取验证码时生成的订单，其他渠道 -1
     * @param bill 是否开发票
     * @param cid 优惠券 id，-1 为不用
     */
    public static void createGasOrder(Context context, long gid, float amount, int paychannel, int vcode, long orderid,
            boolean bill, long cid, ResponseCallback<PayInfoEntity> callback) {
        JSONObject params = new JSONObject();
        params.put("gid", gid);
        params.put("amount", amount);
        params.put("paychannel", paychannel);
        // For channel 7, vcode is the SMS code sent after requestPayVerifyCode; other channels
        // send -1.
        params.put("vcode", vcode);
        // For channel 7, orderid is the one that requestPayVerifyCode returned; other channels
        // send -1.
        params.put("orderid", orderid);
        // bill is sent as 1 or 0, not as a JSON boolean; createInstallmentOrder and
        // requestPayVerifyCode do the same.
        params.put("bill", bill ? 1 : 0);
        params.put("cid", cid);
        // cid of -1 means no coupon; the value is sent as given without checks here.
        InsuranceApi.response(context, "/gascharge/pay", params, PayInfoEntity.class, callback);
    }

    /**
     * 分期加油下单并支付
     * @param permonthamt 每月充值金额
     */
    public static void createInstallmentOrder(Context context, long gid, boolean bill, int pkgid, int permonthamt,
            int paychannel, long cid, ResponseCallback<PayInfoEntity> callback) {
        JSONObject params = new JSONObject();
        params.put("gid", gid);
        params.put("bill", bill ? 1 : 0);
        params.put("pkgid", pkgid);
        params.put("permonthamt", permonthamt);
        params.put("paychannel", paychannel);
        params.put("cid", cid);
        // Unlike createGasOrder there is no amount, vcode or orderid: pkgid and permonthamt define
        // the charge.
        InsuranceApi.response(context, "/gascharge/package/pay", params, PayInfoEntity.class, callback);
    }

    /**
     * 更新交易状态，3 为已支付
     */
    public static void updateGasTradeStatus(int status, String tradeno, ApiCallback<com.lorlenor.o2o.android.httprsp.BaseSignRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("status", status);
        params.put("tradeno", tradeno);
        // This method takes no Context, so null is passed on to InsuranceApi.post.
        InsuranceApi.post(null, "/gascharge/trade/status/update", params, true, com.lorlenor.o2o.android.httprsp.BaseSignRsp.class, callback);
    }

    /**
     * 关闭未支付的交易
     */
    public static void closeGasTrade(String tradeno, ApiCallback<com.lorlenor.o2o.android.httprsp.BaseSignRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("tradeno", tradeno);
        // Like updateGasTradeStatus, it sends a null Context and takes only the trade number.
        InsuranceApi.post(null, "/gascharge/trade/close", params, true, com.lorlenor.o2o.android.httprsp.BaseSignRsp.class, callback);
    }

    /**
     * 浙商银行汽车卡支付：生成订单并向卡的预留手机发送验证码，应答为订单 id 与交易号
     */
    public static void requestPayVerifyCode(Context context, int cardid, float amount, long gid, boolean bill,
            OperCallBack callback) {
        JSONObject params = new JSONObject();
        params.put("cardid", cardid);
        params.put("amount", amount);
        params.put("gid", gid);
        params.put("bill", bill ? 1 : 0);
        // Uses an OperHandler so the result reaches an OperCallBack as a TMojoStruct instead of a
        // parsed class.
        InsuranceApi.mClient.postSign(context, HTTPServer.BASE_URL + "/czb/pay/vcode/get", 0, params, true,
                new InsuranceApi.OperHandler(callback) {
                    @Override
                    void fill(TMojoStruct env, org.json.JSONObject json) {
                        // optLong gives 0 and optString an empty string when a field is missing,
                        // so env always receives both keys.
                        env.setField("orderid", json.optLong("orderid"));
                        env.setField("tradeno", json.optString("tradeno"));
                    }
                });
    }

    private static <T> void plain(Context context, String path, JSONObject params, Class<T> cls,
            ResponseCallback<T> callback) {
        // The full URL is BASE_URL plus path, the flag is false, and ResponseHandler parses the
        // answer into cls for the callback.
        InsuranceApi.mClient.postSign(context, HTTPServer.BASE_URL + path, 0, params, false,
                new InsuranceApi.ResponseHandler<T>(callback, cls));
    }

    /**
     * 列表结果：成功时交出列表，失败时交出错误提示
     */
    public interface ListCallback<T> {
        void onSuccess(List<T> list);

        void onFail(String err);
    }

    /**
     * The load methods adapt ApiCallback list results to ListCallback through ListApiCallback.
     */
    public static void loadServiceOrders(Context context, long lastid, ListCallback<ServiceOrderEntity> callback) {
        ServiceApi.getServiceOrders(context, lastid, new ListApiCallback<ServiceOrderEntity>(callback));
    }

    public static void loadInsOrders(Context context, ListCallback<InsOrderEntity> callback) {
        ServiceApi.getInsuranceOrders(context, new ListApiCallback<InsOrderEntity>(callback));
    }

    public static void loadOtherOrders(Context context, long lastid, ListCallback<OtherOrderEntity> callback) {
        // Unlike the two loads above, other orders come from InsuranceApi.getOtherOrders.
        InsuranceApi.getOtherOrders(context, lastid, new ListApiCallback<OtherOrderEntity>(callback));
    }

    /**
     * 商户加盟申请
     */
    public static void applyShopJoin(Context context, String phone, String province, String city, String district,
                                     String name, ApiCallback<com.lorlenor.o2o.android.httprsp.BaseSignRsp> callback) {
        // Only forwards to InsuranceApi.applyBusinessJoin with the same arguments.
        InsuranceApi.applyBusinessJoin(context, phone, province, city, district, name, callback);
    }

    /**
     * Adapts ApiCallback<ArrayList<T>> to ListCallback<T>.
     */
    private static class ListApiCallback<T> extends ApiCallback<ArrayList<T>> {
        private final ListCallback<T> callback;

        ListApiCallback(ListCallback<T> callback) {
            this.callback = callback;
        }

        @Override
        public void onDone(ApiResult result, ArrayList<T> data) {
            // Any non-null list, even an empty one, counts as success.
            if (data != null) {
                callback.onSuccess(data);
            } else {
                // A null list means failure; only result.msg is passed on and the status is
                // dropped.
                callback.onFail(result.msg);
            }
        }
    }

    /**
     * 品牌 brandid 的车系及其车型
     */
    public static void getCarSeries(Context context, int brandid, final JsonResponseHandler handler) {
        JSONObject params = new JSONObject();
        params.put("bid", brandid);
        // The brand id is sent under the key "bid", and the answer goes to handler as raw JSON
        // without parsing.
        InsuranceApi.postJson(context, "/system/series/v2/get", params, false, handler);
    }

    /**
     * 互助首页的自组团说明
     */
    public static void getCooperationConfig(Context context, ApiCallback<CooperationConfigGetRsp> callback) {
        // Public information, so the flag is false, unlike the per-user cooperation calls below.
        InsuranceApi.post(context, "/cooperation/config/get", new JSONObject(), false, CooperationConfigGetRsp.class, callback);
    }

    /**
     * 我的互助团与可入团的车
     */
    public static void getMyCooperationGroups(Context context, ApiCallback<CooperationMyGroupGetRsp> callback) {
        // Passes true, the same as the other calls that depend on the user's own groups and cars.
        InsuranceApi.post(context, "/cooperation/mygroup/get", new JSONObject(), true, CooperationMyGroupGetRsp.class, callback);
    }

    /**
     * 删除一条已失效的入团记录
     */
    public static void submitGroupAction(Context context, long memberid, long groupid, ApiCallback<com.lorlenor.o2o.android.httprsp.BaseSignRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("memberid", memberid);
        params.put("groupid", groupid);
        // Sends both memberid and groupid to the member delete path.
        InsuranceApi.post(context, "/cooperation/group/member/delete", params, true, com.lorlenor.o2o.android.httprsp.BaseSignRsp.class, callback);
    }

    /**
     * 该地区的促销（与 HTTPServer.SystemPromotionGete 同一接口）
     */
    public static void getAreaPromotions(Context context, int type, String province, String city, String district,
            ApiCallback<SystemPromotionGetRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("province", province);
        params.put("city", city);
        params.put("district", district);
        // Same path as getAdList, but parsed into SystemPromotionGetRsp and delivered through an
        // ApiCallback.
        InsuranceApi.post(context, "/system/promotion/get", params, false, SystemPromotionGetRsp.class, callback);
    }

    /**
     * 该地区可加入的平台互助团
     */
    public static void getAutoGroups(Context context, String province, String city, String district,
            ApiCallback<CooperationAutoGroupGetRsp> callback) {
        // Passing a null licensenumber selects the public path and the false flag in
        // getAutoGroupsByLicense.
        getAutoGroupsByLicense(context, province, city, district, null, callback);
    }

    /**
     * 同上，登录后按车牌标出已加入的团
     */
    public static void getAutoGroupsByLicense(Context context, String province, String city, String district,
            String licensenumber, ApiCallback<CooperationAutoGroupGetRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("province", province);
        params.put("city", city);
        params.put("district", district);
        // A null licensenumber is still put into params and sent as a null value.
        params.put("licensenumber", licensenumber);
        // Only null chooses the public path: any string, even an empty one, selects
        // /get/by-license with true.
        InsuranceApi.post(context, licensenumber == null ? "/cooperation/autogroup/get" : "/cooperation/autogroup/get/by-license",
                params, licensenumber != null, CooperationAutoGroupGetRsp.class, callback);
    }

    /**
     * 用这辆车加入该团
     */
    public static void joinCarGroup(Context context, long groupid, long carid, ApiCallback<com.lorlenor.o2o.android.httprsp.BaseSignRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("groupid", groupid);
        params.put("carid", carid);
        InsuranceApi.post(context, "/cooperation/group/join", params, true, com.lorlenor.o2o.android.httprsp.BaseSignRsp.class, callback);
    }

    /**
     * 按团名找自组团
     */
    public static void joinGroup(Context context, String name, ApiCallback<CooperationGroupSearchRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("name", name);
        InsuranceApi.post(context, "/cooperation/group/search", params, false, CooperationGroupSearchRsp.class, callback);
    }

    /**
     * 随机团名
     */
    public static void getRandomGroupName(Context context, ApiCallback<String> callback) {
        // postString takes the "name" field out of the answer and hands it to the callback as a
        // String.
        InsuranceApi.postString(context, "/cooperation/group/name/random/get", new JSONObject(), true, "name", callback);
    }

    /**
     * 组团
     */
    public static void createGroup(Context context, String name, ApiCallback<CooperationGroupAddRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("name", name);
        InsuranceApi.post(context, "/cooperation/group/add", params, true, CooperationGroupAddRsp.class, callback);
    }

    /**
     * 申请用这辆车入团；应答的 status 为 0 时申请已发出，否则 message 为原因
     */
    public static void applyJoinGroup(Context context, long groupid, long carid, JsonResponseHandler handler) {
        JSONObject params = new JSONObject();
        params.put("groupid", groupid);
        params.put("carid", carid);
        // The answer goes to handler as raw JSON, and the caller reads status and message from it.
        InsuranceApi.postJson(context, "/cooperation/group/apply", params, true, handler);
    }

    /**
     * 我的爱车（与 HTTPServer.UserCarGet 同一接口）
     */
    public static void getUserCars(Context context, JsonResponseHandler handler) {
        // Takes no parameters; the result arrives unparsed through the JsonResponseHandler.
        InsuranceApi.postJson(context, "/user/car/get", new JSONObject(), true, handler);
    }

    /**
     * 互助的费用明细：预估费用、会员费、返还金额、服务项目与说明
     */
    public static void getCostInfo(Context context, long memberid, ApiCallback<com.lorlenor.o2o.android.httprsp.CooperationInsListGetRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("memberid", memberid);
        // The memberid selects whose cost details are returned; the answer is parsed as
        // CooperationInsListGetRsp.
        InsuranceApi.post(context, "/cooperation/premium/inslist/get", params, true,
                com.lorlenor.o2o.android.httprsp.CooperationInsListGetRsp.class, callback);
    }

    /**
     * 提交所选的费用项目
     * @param proxybuy 1 代购交强险/车船税，0 不代购
     */
    public static void requestSubmitCost(Context context, long memberid, int proxybuy,
            ApiCallback<com.lorlenor.o2o.android.httprsp.BaseSignRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("memberid", memberid);
        params.put("proxybuy", proxybuy);
        // The memberid is the same one used by getCostInfo, with the proxybuy choice added.
        InsuranceApi.post(context, "/cooperation/premium/inslist/submit", params, true,
                com.lorlenor.o2o.android.httprsp.BaseSignRsp.class, callback);
    }

    /**
     * 我的互助团：团的状态、进度、互助金与成员
     */
    public static void getMyGroupDetail(Context context, long memberid, long groupid,
            AsyncHandler<Integer, com.lorlenor.o2o.android.httprsp.CooperationMyGroupDetailGetRsp> handler) {
        JSONObject params = new JSONObject();
        params.put("memberid", memberid);
        params.put("groupid", groupid);
        // Like the other AsyncHandler calls, this goes through the private post below, which also
        // closes the page's loading dialog and shows the error toast.
        post(context, "/cooperation/mygroup/detail/get", params, com.lorlenor.o2o.android.httprsp.CooperationMyGroupDetailGetRsp.class, handler);
    }

    /**
     * 把该成员移出团
     */
    public static void deleteMember(Context context, long memberid, AsyncHandler<Integer, com.lorlenor.o2o.android.httprsp.BaseRsp> handler) {
        JSONObject params = new JSONObject();
        params.put("memberid", memberid);
        // The answer class is exactly BaseRsp, so on failure the handler still receives the rc and
        // message.
        post(context, "/cooperation/member/delete", params, com.lorlenor.o2o.android.httprsp.BaseRsp.class, handler);
    }

    /**
     * 退出互助团（与 InsuranceApi.quitGroup 同一接口）
     */
    public static void exitGroup(Context context, long memberid, AsyncHandler<Integer, com.lorlenor.o2o.android.httprsp.BaseRsp> handler) {
        JSONObject params = new JSONObject();
        params.put("memberid", memberid);
        // As with deleteMember, asking for BaseRsp means a failure still reaches onFinish with a
        // non-null BaseRsp.
        post(context, "/cooperation/group/quit", params, com.lorlenor.o2o.android.httprsp.BaseRsp.class, handler);
    }

    /**
     * 团长解散该团
     */
    public static void dismissGroup(Context context, long memberid, long groupid,
            AsyncHandler<Integer, com.lorlenor.o2o.android.httprsp.BaseRsp> handler) {
        JSONObject params = new JSONObject();
        params.put("memberid", memberid);
        params.put("groupid", groupid);
        // Both memberid and groupid are sent; the answer is BaseRsp.
        post(context, "/cooperation/group/dismiss", params, com.lorlenor.o2o.android.httprsp.BaseRsp.class, handler);
    }

    /**
     * 确认退出该团：我在该团的车都退出
     */
    public static void confirmExitGroup(Context context, long groupid, AsyncHandler<Integer, com.lorlenor.o2o.android.httprsp.BaseRsp> handler) {
        JSONObject params = new JSONObject();
        params.put("groupid", groupid);
        // Only groupid is sent; the answer is BaseRsp.
        post(context, "/cooperation/group/exit/confirm", params, com.lorlenor.o2o.android.httprsp.BaseRsp.class, handler);
    }

    /**
     * 团长申请核价；rc 1002 为团里还有未审核或资料未完善的车
     */
    public static void applyQuote(Context context, long groupid, AsyncHandler<Integer, com.lorlenor.o2o.android.httprsp.BaseRsp> handler) {
        JSONObject params = new JSONObject();
        params.put("groupid", groupid);
        // Because the answer class is BaseRsp, the handler receives rc 1002 as a BaseRsp instead
        // of null.
        post(context, "/cooperation/group/quote/apply", params, com.lorlenor.o2o.android.httprsp.BaseRsp.class, handler);
    }

    /**
     * 团员的车主卡：车牌、车主、车型、分摊与理赔
     */
    public static void getMemberDetail(Context context, long memberid,
            AsyncHandler<Integer, com.lorlenor.o2o.android.httprsp.CooperationMemberDetailGetRsp> handler) {
        JSONObject params = new JSONObject();
        params.put("memberid", memberid);
        // Answer class is a subclass of BaseRsp, so on failure the handler receives null and only
        // the toast shows the error.
        post(context, "/cooperation/member/detail/get", params, com.lorlenor.o2o.android.httprsp.CooperationMemberDetailGetRsp.class, handler);
    }

    /**
     * 应答交给 handler，之前关掉发起页面的加载框：rc 为 0 时按 Gson 解析成 cls；否则提示错误，
     * BaseRsp 带上 rc 与提示，其他应答为 null
     */
    private static <R extends com.lorlenor.o2o.android.httprsp.BaseRsp> void post(final Context context, String path,
            JSONObject params, final Class<R> cls, final AsyncHandler<Integer, R> handler) {
        // Stored on the handler before the request, so it is there when onFinish runs.
        handler.context = context;
        InsuranceApi.post(context, path, params, true, cls, new ApiCallback<R>() {
            @Override
            public void onDone(ApiResult result, R rsp) {
                // Only a BaseActivity has a HUD to dismiss; for any other Context, or null,
                // instanceof is false and this step is skipped.
                if (context instanceof com.lorlenor.o2o.android.ui.base.BaseActivity) {
                    ((com.lorlenor.o2o.android.ui.base.BaseActivity) context).dismissHUD();
                }
                // A null rsp is the failure case from InsuranceApi.post; the toast is shown before
                // the handler runs.
                if (rsp == null) {
                    com.lorlenor.o2o.android.ui.common.ToastUtils.show(result.msg);
                    // The check is for exactly BaseRsp.class: only then is a BaseRsp built from
                    // result.status and result.msg, so a caller can test the rc, for example 1002
                    // from applyQuote. Subclass answers such as CooperationMyGroupDetailGetRsp
                    // stay null.
                    if (cls == com.lorlenor.o2o.android.httprsp.BaseRsp.class) {
                        rsp = cls.cast(new com.lorlenor.o2o.android.httprsp.BaseRsp(result.status, result.msg));
                    }
                }
                // Runs on success and failure alike, so the handler must allow for null.
                handler.onFinish(rsp);
            }
        });
    }

    /**
     * 上传一张互助审核照片（/fileupload，按文件后缀收文件；type 不随文件上传），rc 为 0 且有地址时交出应答
     */
    public static void uploadImage(String path, String type, final SimpleHandler<com.lorlenor.o2o.android.httprsp.UploadRsp> handler) {
        // Uploads the file at path through HTTPServer.FileUpload instead of the signed post.
        HTTPServer.FileUpload(path, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                com.lorlenor.o2o.android.httprsp.UploadRsp rsp = new com.lorlenor.o2o.android.httprsp.UploadRsp(response);
                // Success needs both isSuccess and a non-null first URL list; otherwise the whole
                // body goes to onFailure as bytes.
                if (rsp.isSuccess() && rsp.getFirstUrls() != null) {
                    handler.onSuccess(rsp);
                } else {
                    // The status code here comes from a successful HTTP exchange; the failure is
                    // the server's, and rsp.getError() becomes the exception message.
                    handler.onFailure(statusCode, null, response.toString().getBytes(), new Exception(rsp.getError()));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                // A null body stays null instead of empty bytes; headers are passed as null.
                handler.onFailure(statusCode, null, response == null ? null : response.getBytes(), throwable);
            }
        });
    }

    /**
     * 删除一张已上传的互助审核照片
     * @param url 照片上传后的地址
     */
    public static void deleteInsuredPhoto(Context context, String url,
            final SimpleHandler<com.lorlenor.o2o.android.httprsp.UpdateInsuredStatusRsp> handler) {
        JSONObject params = new JSONObject();
        params.put("url", url);
        InsuranceApi.post(context, "/cooperation/audit/photo/delete", params, true,
                com.lorlenor.o2o.android.httprsp.UpdateInsuredStatusRsp.class,
                new ApiCallback<com.lorlenor.o2o.android.httprsp.UpdateInsuredStatusRsp>() {
                    @Override
                    public void onDone(ApiResult result, com.lorlenor.o2o.android.httprsp.UpdateInsuredStatusRsp data) {
                        // Adapts ApiCallback to SimpleHandler: non-null data means success.
                        if (data != null) {
                            handler.onSuccess(data);
                        } else {
                            // result.status takes the place of the HTTP status code, and
                            // result.msg is wrapped in an Exception.
                            handler.onFailure(result.status, null, null, new Exception(result.msg));
                        }
                    }
                });
    }

    /**
     * 入团资料（同 InsuranceApi.getCooperationIdLicenseInfo）
     */
    public static void getPerfectInfo(Context context, long memberid,
            ApiCallback<com.lorlenor.o2o.android.httprsp.CooperationIdLicenseInfoGetRsp> callback) {
        // Only forwards to InsuranceApi.getCooperationIdLicenseInfo with the same memberid.
        InsuranceApi.getCooperationIdLicenseInfo(context, memberid, callback);
    }

    /**
     * 保存会员的入团资料
     * @param insenddate 商业险到期日 yyyy.MM.dd
     */
    public static void submitPerfectInfo(Context context, String idnourl, String licenseurl, String lstinscomp,
            String secinscomp, long memberid, String insenddate,
            ApiCallback<com.lorlenor.o2o.android.httprsp.BaseSignRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("idnourl", idnourl);
        params.put("licenseurl", licenseurl);
        params.put("lstinscomp", lstinscomp);
        params.put("secinscomp", secinscomp);
        params.put("memberid", memberid);
        params.put("insenddate", insenddate);
        // The photos are sent as URLs, not files, along with the two insurer names and the end
        // date as strings.
        InsuranceApi.post(context, "/cooperation/idlicense/info/update", params, true,
                com.lorlenor.o2o.android.httprsp.BaseSignRsp.class, callback);
    }

    /**
     * 保险公司列表，应答的 data 为 [{name}]
     */
    public static void getInsuranceCompanies(Context context, JsonResponseHandler handler) {
        // Takes no parameters and is public, so false is passed; the answer arrives unparsed.
        InsuranceApi.postJson(context, "/insurance/company/get", new JSONObject(), false, handler);
    }
}
