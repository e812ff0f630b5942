/*
 * Sends requests to the server's endpoints and turns their replies into the form each caller
 * expects. Most methods build a net.minidev JSONObject of parameters and send it through the
 * shared mClient with postSign, appending a path to HTTPServer.BASE_URL; a few hand a handler to
 * an HTTPServer helper instead, and some simply forward to another method here. Every postSign
 * handler extends RawRspHandler, which keeps the raw org.json reply so that onSignSuccess can
 * rebuild a result from it. ApiHandler, ResponseHandler and OperHandler, together with several
 * inline handlers, adapt that reply to six callback styles: ApiCallback, ResponseCallback,
 * OperCallBack, XmddHttpCallback, Callback and XHttpHandler, plus two raw JSON handlers. The rc of
 * the reply decides success, and a transport failure is reported as status -1 or through the
 * callback's failure method.
 */
package com.lorlenor.o2o.android.api;

import android.content.Context;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlenor.o2o.android.entity.OtherOrderEntity;
import com.lorlenor.o2o.android.entity.OrderXmhzEntity;
import com.lorlenor.o2o.android.entity.OrderRefuelEntity;
import com.lorlenor.o2o.android.entity.CarDetailEntity;
import com.lorlenor.o2o.android.entity.BankCardEntity;
import com.lorlenor.o2o.android.entity.InsOrderEntity;
import com.lorlenor.o2o.android.entity.InsuranceCarInfoEntity;
import com.lorlenor.o2o.android.http.AsyncHttpClient;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httprsp.BaseRsp;
import com.lorlenor.o2o.android.httprsp.InsuranceCarDataRsp;
import com.lorlenor.o2o.android.httprsp.InsuranceCarRsp;
import com.lorlenor.o2o.android.httprsp.InsuranceCitySelectRsp;
import com.lorlenor.o2o.android.httprsp.InsuranceCurrentPayRsp;
import com.lorlenor.o2o.android.httprsp.InsuranceOrderRsp;
import com.lorlenor.o2o.android.httprsp.InsuranceResultInfoRsp;
import com.lorlenor.o2o.android.httprsp.RescueDetailRsp;
import com.lorlenor.o2o.android.httprsp.RescueListRsp;
import com.lorlenor.o2o.android.httprsp.NewXmddApiHttpRsp;
import com.lorlenor.o2o.android.httprsp.ThirdPartCarEvaluateRsp;
import com.lorlenor.o2o.android.httprsp.ValuationHistoryRsp;
import com.lorlenor.o2o.android.entity.ThirdPartChannelEntity;
import com.lorlenor.o2o.android.httprsp.UGasCardListRsp;
import com.lorlenor.o2o.android.httprsp.UserGasCardChargedInfoGetRsp;
import com.lorlenor.o2o.android.httprsp.UserGasChargeConfigGetRsp;
import com.lorlenor.o2o.android.httprsp.UserGasChargeHisGetRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.http.JsonHttpResponseHandler;
import com.lorlenor.o2o.android.httprsp.UploadRsp;
import com.lorlenor.o2o.android.httprsp.UserResourcesCouponGetRsp;
import com.lorlenor.o2o.android.httprsp.UserViolationCommissionApplyDetailGetRsp;
import com.lorlenor.o2o.android.httprsp.UserViolationCommissionApplyGetRsp;
import com.lorlenor.o2o.android.httprsp.UserViolationCommissionCarInfoGetRsp;
import com.lorlenor.o2o.android.httprsp.UserViolationCommissionGetByIdRsp;
import com.lorlenor.o2o.android.httprsp.UserViolationCommissionGetRsp;
import com.lorlenor.o2o.android.httprsp.UserViolationCommissionOrderConfirmRsp;
import com.lorlenor.o2o.android.httprsp.UserViolationCommissionOrderPayRsp;
import com.lorlenor.o2o.android.ui.widget.decentbanner.BannerItem;
import com.lorlenor.o2o.android.httprsp.CooperationAutoGroupGetRsp;
import com.lorlenor.o2o.android.httprsp.CooperationGroupSearchRsp;
import com.lorlenor.o2o.android.httprsp.CooperationInterestGetRsp;
import com.lorlenor.o2o.android.httprsp.CooperationInviteInfoGetRsp;
import com.lorlenor.o2o.android.httprsp.CooperationPremiumCalculateRsp;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONObject;

import org.apache.http.Header;

/**
 * 新版保险、救援、年检协办接口。与 HTTPServer 同一协议（AsyncHttpClient.postSign），
 * 应答按 Gson 解析成 httprsp 下的返回类交给 ApiCallback，或取出字段交给 OperCallBack。
 */
public class InsuranceApi {
    /**
     * One static client carries every postSign and post call in this class, and cancelRequests
     * works on it too, so all pages share the same instance and its request state.
     */
    static final AsyncHttpClient mClient = new AsyncHttpClient();

    /**
     * 获取保险订单详情
     */
    public static void getOrderDetail(Context context, long orderid, ApiCallback<InsOrderEntity> callback) {
        // Request parameters use net.minidev.json.JSONObject, which is a HashMap, so a repeated
        // key overwrites the earlier value. Replies arrive as org.json.JSONObject, which is why
        // the org.json name is written out in full throughout this class.
        JSONObject params = new JSONObject();
        params.put("orderid", orderid);
        // The handler is given a null class because data is overridden. The whole reply is parsed
        // as InsuranceOrderRsp and only its order is handed on, so the callback gets an
        // InsOrderEntity when rc is 0 and null otherwise, because ApiHandler never calls data on a
        // failed reply.
        mClient.postSign(context, HTTPServer.BASE_URL + "/user/order/insurance/detail/get/by-id", 0, params, true,
                new ApiHandler<InsOrderEntity>(callback, null) {
                    @Override
                    InsOrderEntity data(org.json.JSONObject json) {
                        // A new Gson instance is created for every reply; nothing is cached
                        // between calls.
                        return new Gson().fromJson(json.toString(), InsuranceOrderRsp.class).getOrder();
                    }
                });
    }

    /**
     * 保险订单下单支付
     * @param paychannel 2:支付宝 3:微信 82:银联
     * @param cid 优惠券 id，0 为不用
     * @param type 1 为使用订单自带的优惠
     */
    public static void createOrder(Context context, int paychannel, long orderid, long cid, int type,
            ApiCallback<String> callback) {
        JSONObject params = new JSONObject();
        params.put("paychannel", paychannel);
        params.put("orderid", orderid);
        params.put("cid", cid);
        params.put("type", type);
        // The sign flag is true here. The paychannel, orderid, cid and type values go out as
        // given, with no range check; cid 0 and type 1 mean what the javadoc says only on the
        // server side.
        mClient.postSign(context, HTTPServer.BASE_URL + "/order/insurance/pay", 0, params, true,
                new ApiHandler<String>(callback, null) {
                    @Override
                    String data(org.json.JSONObject json) {
                        // Only tradeno is kept. optString turns a missing field into an empty
                        // string, so a successful reply without tradeno reaches the callback as ""
                        // rather than null.
                        return json.optString("tradeno");
                    }
                });
    }

    /**
     * 通知服务器支付结果
     */
    public static void notifyPayStatus(int notifyType, String tradeNo,
            ApiCallback<com.lorlenor.o2o.android.httprsp.BaseSignRsp> callback) {
        // No Context is taken, and null is passed to post as the context, so a caller can report a
        // payment result without holding a page. reportPayResult forwards here unchanged.
        JSONObject params = new JSONObject();
        params.put("notiftype", notifyType);
        params.put("tradeno", tradeNo);
        post(null, "/user/order/result/notify", params, true, com.lorlenor.o2o.android.httprsp.BaseSignRsp.class,
                callback);
    }

    /**
     * 查询保险订单的支付结果
     */
    public static void queryPayResult(Context context, long orderid,
            ApiCallback<com.lorlenor.o2o.android.httprsp.BaseSignRsp> callback) {
        // This overload takes an insurance order id and posts to the insurance result path. The
        // String overload further down takes a trade number and posts to the unionpay result path
        // instead.
        JSONObject params = new JSONObject();
        params.put("orderid", orderid);
        post(context, "/insurance/pay/result/query", params, true, com.lorlenor.o2o.android.httprsp.BaseSignRsp.class,
                callback);
    }

    /**
     * 保险首页信息：banner 与保险服务的 key
     */
    public static void getInsuranceBaseInfo(Context context, int type, String province, String city, String district,
            OperCallBack callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("province", province);
        params.put("city", city);
        params.put("district", district);
        // The flag passed to postSign is false, unlike most insurance calls in this class. On
        // success the env holds two strings, bannerurl and key, and each is "" when the reply
        // lacks it.
        mClient.postSign(context, HTTPServer.BASE_URL + "/insurance/baseinfo/get", 0, params, false,
                new OperHandler(callback) {
                    @Override
                    void fill(TMojoStruct env, org.json.JSONObject json) {
                        env.setField("bannerurl", json.optString("bannerurl"));
                        env.setField("key", json.optString("key"));
                    }
                });
    }

    /**
     * 我的保险车辆列表
     */
    public static void getInsuranceCars(Context context, OperCallBack callback) {
        mClient.postSign(context, HTTPServer.BASE_URL + "/insurance/cars/get", 0, new JSONObject(), true,
                new OperHandler(callback) {
                    @Override
                    void fill(TMojoStruct env, org.json.JSONObject json) {
                        // A missing items field defaults to "[]", so items_obj becomes an empty
                        // list instead of null. The TypeToken keeps InsuranceCarInfoEntity as the
                        // element type; a plain ArrayList.class would leave Gson building untyped
                        // maps.
                        ArrayList<InsuranceCarInfoEntity> items = new Gson().fromJson(json.optString("items", "[]"),
                                new TypeToken<ArrayList<InsuranceCarInfoEntity>>() {
                                }.getType());
                        env.setField("items_obj", items);
                    }
                });
    }

    /**
     * 删除保险车辆
     */
    public static void deleteInsuranceCar(Context context, long carid, OperCallBack callback) {
        JSONObject params = new JSONObject();
        params.put("carid", carid);
        // The plain OperHandler is used, and its fill does nothing. A successful delete therefore
        // calls onSuccess with the rc and an empty env, while a rejected one calls onFailed(false,
        // error).
        mClient.postSign(context, HTTPServer.BASE_URL + "/insurance/car/delete", 0, params, true,
                new OperHandler(callback));
    }

    /**
     * 车牌省份简称列表
     */
    public static void getPlateProvinces(Context context, OperCallBack callback) {
        mClient.postSign(context, HTTPServer.BASE_URL + "/insurance/provinces/get", 0, new JSONObject(), false,
                new OperHandler(callback) {
                    @Override
                    void fill(TMojoStruct env, org.json.JSONObject json) {
                        // The whole reply is parsed as InsuranceCitySelectRsp, and only its
                        // provinces are stored under the key provice_obj, which readers of the env
                        // must spell exactly this way.
                        env.setField("provice_obj",
                                new Gson().fromJson(json.toString(), InsuranceCitySelectRsp.class).getProvinces());
                    }
                });
    }

    /**
     * 提交车主与车牌，开始询价
     * @param carid 0 为新车
     */
    public static void submitInsuranceCar(Context context, String ownername, String licenseno, long carid,
            OperCallBack callback) {
        JSONObject params = new JSONObject();
        params.put("ownername", ownername);
        params.put("licenseno", licenseno);
        params.put("carid", carid);
        // This overload takes an OperCallBack, while the eleven-argument submitInsuranceCar below
        // takes an ApiCallback and posts to a different path.
        mClient.postSign(context, HTTPServer.BASE_URL + "/insurance/car/submit", 0, params, true,
                new OperHandler(callback) {
                    @Override
                    void fill(TMojoStruct env, org.json.JSONObject json) {
                        // Four fields go into the env. key and licenseno are strings ("" when
                        // absent), and carpremiumid and carid are longs (0 when absent). The later
                        // calls getInsuranceCar, getPremiumResults, getPremiumByCompany and
                        // submitPremium each take a carpremiumid argument.
                        env.setField("key", json.optString("key"));
                        env.setField("carpremiumid", json.optLong("carpremiumid"));
                        env.setField("carid", json.optLong("carid"));
                        env.setField("licenseno", json.optString("licenseno"));
                    }
                });
    }

    /**
     * 一键救援：在当前位置请求救援
     * @param rescueid -1 为不指定救援项目
     */
    public static void sendRescueRequest(Context context, int rescueid, String longitude, String latitude,
            String address, ApiCallback<com.lorlenor.o2o.android.httprsp.BaseSignRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("rescueid", rescueid);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("address", address);
        // Longitude and latitude are sent as the strings the caller gives, with no parsing or
        // range check.
        post(context, "/rescue/request/send", params, true, com.lorlenor.o2o.android.httprsp.BaseSignRsp.class,
                callback);
    }

    /**
     * 救援项目列表（未登录）
     */
    public static void getRescueServices(Context context, ApiCallback<RescueListRsp> callback) {
        // Same reply class as getUserRescueServices, but with a different path and with the
        // postSign flag false.
        post(context, "/rescue/services/get", new JSONObject(), false, RescueListRsp.class, callback);
    }

    /**
     * 救援项目列表，带用户剩余次数
     */
    public static void getUserRescueServices(Context context, ApiCallback<RescueListRsp> callback) {
        post(context, "/user/rescue/services/get", new JSONObject(), true, RescueListRsp.class, callback);
    }

    /**
     * 申请年检协办
     */
    public static void requestApply(Context context, ApiCallback<com.lorlenor.o2o.android.httprsp.BaseSignRsp> callback) {
        post(context, "/co/apply/request", new JSONObject(), true, com.lorlenor.o2o.android.httprsp.BaseSignRsp.class,
                callback);
    }

    /**
     * 救援或协办项目详情
     * @param rescueid -1 为该类型的默认项目
     * @param type 1 救援 2 年检协办
     */
    public static void getRescueDetail(Context context, long rescueid, int type, ApiCallback<RescueDetailRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("rescueid", rescueid);
        params.put("type", type);
        // The default ApiHandler.data parses the whole reply as RescueDetailRsp; rescueid is sent
        // as a long even when it is -1.
        post(context, "/rescue/detail/get", params, false, RescueDetailRsp.class, callback);
    }

    /**
     * 救援详情页的广告
     * @param type 详情页类型 6 拖车 7 泵电 8 换胎
     */
    public static void getRescueBanners(Context context, int type, String province, String city, String district,
            ApiCallback<com.lorlenor.o2o.android.httprsp.BannersRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("province", province);
        params.put("city", city);
        params.put("district", district);
        // The result is BannersRsp built by Gson from the whole reply. Any province, city or
        // district may be null; it is stored in the map as given.
        post(context, "/rescue/banners/get", params, false, com.lorlenor.o2o.android.httprsp.BannersRsp.class, callback);
    }

    /**
     * 询价单的车辆资料，用于回填资料表单
     */
    public static void getInsuranceCar(Context context, long carpremiumid, ApiCallback<InsuranceCarDataRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("carpremiumid", carpremiumid);
        // The reply is parsed as InsuranceCarDataRsp. Callers use it to refill the form that the
        // overload below submits.
        post(context, "/insurance/car/data/get", params, true, InsuranceCarDataRsp.class, callback);
    }

    /**
     * 提交车辆资料；应答带座位数、默认起保日期与匹配的车型，供选择起保日期与车型
     * @param transferflag 1 为过户车，transferdate 只在过户时有值
     */
    public static void submitInsuranceCar(Context context, String ownername, String province, String city,
            String frameno, String brandname, String engineno, int transferflag, String transferdate,
            String licenseno, String regdate, long carpremiumid, ApiCallback<InsuranceCarRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("ownername", ownername);
        params.put("province", province);
        params.put("city", city);
        params.put("frameno", frameno);
        params.put("brandname", brandname);
        params.put("engineno", engineno);
        params.put("transferflag", transferflag);
        params.put("transferdate", transferdate);
        params.put("licenseno", licenseno);
        params.put("regdate", regdate);
        params.put("carpremiumid", carpremiumid);
        // All eleven values are always put, including transferdate when transferflag is not 1, in
        // which case it holds whatever the caller passed.
        post(context, "/insurance/car/data/submit", params, true, InsuranceCarRsp.class, callback);
    }

    /**
     * 询价单的核保结果：各保险公司的报价或失败原因
     */
    public static void getPremiumResults(Context context, long carpremiumid,
            ResponseCallback<InsuranceResultInfoRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("carpremiumid", carpremiumid);
        // Results go to separate callbacks here instead of a single onDone. onRequestSuccess
        // receives the parsed InsuranceResultInfoRsp, and onRequestError receives a BaseRsp
        // holding the rc and message, or -1 when the transport fails.
        mClient.postSign(context, HTTPServer.BASE_URL + "/insurance/premium/results/get", 0, params, true,
                new ResponseHandler<InsuranceResultInfoRsp>(callback, InsuranceResultInfoRsp.class));
    }

    /**
     * 选定保险公司的报价详情
     */
    public static void getPremiumByCompany(Context context, long carpremiumid, String inscomp,
            ResponseCallback<InsuranceCurrentPayRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("carpremiumid", carpremiumid);
        params.put("inscomp", inscomp);
        // inscomp names the company whose quote is fetched, and the reply is parsed as
        // InsuranceCurrentPayRsp by ResponseHandler.
        mClient.postSign(context, HTTPServer.BASE_URL + "/insurance/premium/get/by-company", 0, params, true,
                new ResponseHandler<InsuranceCurrentPayRsp>(callback, InsuranceCurrentPayRsp.class));
    }

    /**
     * 取消未支付的保险订单
     */
    public static void cancelOrder(Context context, long orderid,
            ApiCallback<com.lorlenor.o2o.android.httprsp.BaseSignRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("orderid", orderid);
        post(context, "/user/order/insurance/cancel", params, true, com.lorlenor.o2o.android.httprsp.BaseSignRsp.class,
                callback);
    }

    /**
     * Shared path for the ApiCallback endpoints that parse the whole reply into one class. The
     * path is appended to BASE_URL, the third postSign argument is 0, and the default
     * ApiHandler.data does the Gson work. The ? super T bound lets submitPremium and similar
     * methods pass callbacks typed to a supertype of the parsed class.
     */
    static <T> void post(Context context, String path, JSONObject params, boolean sign, Class<T> cls,
            ApiCallback<? super T> callback) {
        mClient.postSign(context, HTTPServer.BASE_URL + path, 0, params, sign, new ApiHandler<T>(callback, cls));
    }

    /**
     * 记下应答的 JSON，供 Gson 解析或取字段
     */
    static class RawRspHandler extends JsonSignRspHandler {
        /**
         * Written by createRsp and read afterwards in subclasses' onSignSuccess. Every request in
         * this class builds its own handler instance, so the field only ever refers to that
         * request's reply.
         */
        org.json.JSONObject json;

        @Override
        protected BaseSignRsp createRsp(int rspId, org.json.JSONObject json) {
            // The reply is kept before delegating because onSignSuccess receives only the
            // BaseSignRsp; the returned object still comes from the base class.
            this.json = json;
            return super.createRsp(rspId, json);
        }
    }

    /**
     * 成功（rc 为 0）时把应答交给 data 取出结果，默认按 Gson 解析成 cls
     */
    static class ApiHandler<T> extends RawRspHandler {
        /**
         * The ? super T bound allows one callback type to serve replies parsed as a subclass of
         * its declared type.
         */
        private final ApiCallback<? super T> callback;
        /**
         * May be null. Every anonymous subclass here that passes null also overrides data, so the
         * null class is never handed to Gson.
         */
        private final Class<T> cls;

        ApiHandler(ApiCallback<? super T> callback, Class<T> cls) {
            this.callback = callback;
            this.cls = cls;
        }

        /**
         * By default the reply is serialised back to text and Gson builds an instance of cls.
         * Subclasses override this method to pick out a field, call a JSON constructor, or parse a
         * list with a TypeToken.
         */
        T data(org.json.JSONObject json) {
            return new Gson().fromJson(json.toString(), cls);
        }

        @Override
        public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
            // status and msg are filled from the rc and error text of every signed reply, whether
            // it succeeded or not.
            ApiResult result = new ApiResult();
            result.status = response.getmRC();
            result.msg = response.getError();
            // data runs only when rc is 0, so a failed reply never reaches Gson. For example, rc 0
            // leads to onDone(result, parsed value), and any other rc such as 1 leads to
            // onDone(result, null). A null callback throws NullPointerException here, since
            // nothing guards against it.
            callback.onDone(result, result.status == ApiResult.STATUS_SUCCESS ? data(json) : null);
        }

        @Override
        public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
            ApiResult result = new ApiResult();
            // -1 marks a transport failure. The statusCode and throwable are not passed on, and
            // the message is always the same fixed text.
            result.status = -1;
            result.msg = "网络连接失败";
            callback.onDone(result, null);
        }
    }

    /**
     * rc 为 0 时按 Gson 解析成 cls 交给 onRequestSuccess，否则交出 rc 与错误提示
     */
    static class ResponseHandler<T> extends RawRspHandler {
        /**
         * Unlike ApiHandler, the callback type here is exactly T, with no wildcard.
         */
        private final ResponseCallback<T> callback;
        private final Class<T> cls;

        ResponseHandler(ResponseCallback<T> callback, Class<T> cls) {
            this.callback = callback;
            this.cls = cls;
        }

        /**
         * Same default as ApiHandler.data; submitDeliveryInfo overrides it to skip parsing
         * altogether.
         */
        T data(org.json.JSONObject json) {
            return new Gson().fromJson(json.toString(), cls);
        }

        @Override
        public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
            // Success is decided by response.isSuccess() rather than by comparing the rc directly;
            // a failure carries both rc and error into the BaseRsp.
            if (response.isSuccess()) {
                callback.onRequestSuccess(data(json));
            } else {
                callback.onRequestError(new BaseRsp(response.getmRC(), response.getError()));
            }
        }

        @Override
        public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
            // A transport failure looks like an rc failure with rc -1, so onRequestError must
            // check the rc to tell them apart.
            callback.onRequestError(new BaseRsp(-1, "网络连接失败"));
        }
    }

    static class OperHandler extends RawRspHandler {
        /**
         * Serves OperCallBack. A success arrives as the rc plus a TMojoStruct env filled by fill,
         * and a failure as a timeout flag plus a message.
         */
        private final OperCallBack callback;

        OperHandler(OperCallBack callback) {
            this.callback = callback;
        }

        /**
         * The default leaves the env empty. Each request method that needs fields overrides this
         * method and copies them from the reply into the env under its own keys.
         */
        void fill(TMojoStruct env, org.json.JSONObject json) {
        }

        @Override
        public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
            // When the callback reports no attached activity, the reply is dropped entirely.
            // Neither onSuccess nor onFailed runs, so the caller gets no call at all for this
            // request.
            if (!callback.isAttachedActivity()) {
                return;
            }
            if (response.isSuccess()) {
                // A fresh env is created for every successful reply, so values from earlier
                // requests never leak into it.
                TMojoStruct env = new TMojoStruct();
                fill(env, json);
                callback.onSuccess(response.getmRC(), env);
            } else {
                // A rejected reply is never treated as a timeout, so the first argument is always
                // false on this branch.
                callback.onFailed(false, response.getError());
            }
        }

        @Override
        public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
            if (callback.isAttachedActivity()) {
                // Only a SocketTimeoutException sets the timeout flag. Any other transport failure
                // reports false with the same fixed message, and the activity check applies here
                // as well.
                callback.onFailed(throwable instanceof SocketTimeoutException, "网络连接失败");
            }
        }
    }

    /**
     * 救援或协办记录，按申请时间从新到旧，每页 10 条
     * @param applytime 0 为第一页，否则为上一页最后一条的申请时间
     * @param type 1 救援 2 年检协办
     */
    public static void getRescueHistory(Context context, long applytime, int type,
            ApiCallback<com.lorlenor.o2o.android.httprsp.RescueHistoryRsp> callback) {
        JSONObject params = new JSONObject();
        // applytime is the paging cursor: 0 asks for the first page, and the next call passes the
        // applytime of the last record received.
        params.put("applytime", applytime);
        params.put("type", type);
        post(context, "/rescue/history/get", params, true, com.lorlenor.o2o.android.httprsp.RescueHistoryRsp.class,
                callback);
    }

    /**
     * 取消已申请的协办
     */
    public static void cancelAssist(Context context, int applyid,
            ApiCallback<com.lorlenor.o2o.android.httprsp.BaseSignRsp> callback) {
        JSONObject params = new JSONObject();
        // applyid is an int here, as it is in getRescueComment and submitRescueComment.
        params.put("applyid", applyid);
        post(context, "/co/apply/cancel", params, true, com.lorlenor.o2o.android.httprsp.BaseSignRsp.class, callback);
    }

    /**
     * 救援或协办的评价
     * @param type 1 救援 2 年检协办
     */
    public static void getRescueComment(Context context, int applyid, int type,
            ApiCallback<com.lorlenor.o2o.android.httprsp.RescueCommentDetailRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("applyid", applyid);
        params.put("type", type);
        post(context, "/rescue/comment/get", params, true,
                com.lorlenor.o2o.android.httprsp.RescueCommentDetailRsp.class, callback);
    }

    /**
     * 评价已完成的救援或协办：三项星级与评论
     * @param type 1 救援 2 年检协办
     */
    public static void submitRescueComment(Context context, int applyid, int responsespeed, int arrivespeed,
            int serviceattitude, String comment, int type,
            ApiCallback<com.lorlenor.o2o.android.httprsp.BaseSignRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("applyid", applyid);
        params.put("responsespeed", responsespeed);
        params.put("arrivespeed", arrivespeed);
        params.put("serviceattitude", serviceattitude);
        params.put("comment", comment);
        // The three ratings and the comment go out as given; this method does not check any star
        // range.
        params.put("type", type);
        post(context, "/rescue/comment/add", params, true, com.lorlenor.o2o.android.httprsp.BaseSignRsp.class,
                callback);
    }

    /**
     * 我的救援券（类型 5）或协办券（类型 3），与 HTTPServer.UserResourceCouponGet 同一接口
     * @param cid 券 id，0 为不指定
     */
    public static void getRescueCoupons(Context context, int type, int cid,
            ApiCallback<ArrayList<com.lorlenor.o2o.android.entity.CouponEntity>> callback) {
        JSONObject params = new JSONObject();
        params.put("coupontype", type);
        params.put("cid", cid);
        // Uses the same path as getCoupons(context, callback), but with the caller's coupon type
        // and cid.
        mClient.postSign(context, HTTPServer.BASE_URL + "/user/resources/coupon/get", 0, params, true,
                new ApiHandler<ArrayList<com.lorlenor.o2o.android.entity.CouponEntity>>(callback, null) {
                    @Override
                    ArrayList<com.lorlenor.o2o.android.entity.CouponEntity> data(org.json.JSONObject json) {
                        // The reply is parsed with UserResourcesCouponGetRsp's JSON constructor
                        // rather than Gson, and only its coupon list goes to the callback.
                        return new com.lorlenor.o2o.android.httprsp.UserResourcesCouponGetRsp(json).getCoupons();
                    }
                });
    }

    /**
     * 该车可用的协办券张数
     */
    public static void getCoCouponCount(Context context, String licencenumber, ApiCallback<Integer> callback) {
        JSONObject params = new JSONObject();
        params.put("licencenumber", licencenumber);
        mClient.postSign(context, HTTPServer.BASE_URL + "/co/coupon/count/get", 0, params, true,
                new ApiHandler<Integer>(callback, null) {
                    @Override
                    Integer data(org.json.JSONObject json) {
                        // optInt yields 0 when couponcount is absent, so a success without the
                        // field reads as zero coupons; null is delivered only for a failed reply.
                        return json.optInt("couponcount");
                    }
                });
    }

    /**
     * 预约年检协办，用掉一张协办券
     * @param date yyyy-MM-dd
     */
    public static void applyCo(Context context, String date, String licencenumber,
            ApiCallback<com.lorlenor.o2o.android.httprsp.BaseSignRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("date", date);
        params.put("licencenumber", licencenumber);
        post(context, "/co/apply/add", params, true, com.lorlenor.o2o.android.httprsp.BaseSignRsp.class, callback);
    }

    /**
     * 可代办的违章（该车未处理、未申请代办的违章及服务费）；tip 非空时车辆证件不全
     */
    public static void getViolationAgentList(Context context, String licencenumber,
            ApiCallback<UserViolationCommissionGetRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("licencenumber", licencenumber);
        // The whole reply becomes UserViolationCommissionGetRsp, and callers read its tip field to
        // tell whether the car's documents are incomplete.
        post(context, "/user/violation/commission/get", params, true, UserViolationCommissionGetRsp.class, callback);
    }

    /**
     * 申请代办
     * @param dates 所选违章的日期，以 @ 分隔
     */
    public static void applyViolationAgent(Context context, long carid, String licencenumber, String dates,
            ApiCallback<com.lorlenor.o2o.android.httprsp.BaseSignRsp> callback) {
        JSONObject params = new JSONObject();
        // The wire key is usercarid even though the parameter is named carid. The same mapping
        // appears in the two carinfo calls below.
        params.put("usercarid", carid);
        params.put("licencenumber", licencenumber);
        params.put("dates", dates);
        post(context, "/user/violation/commission/apply", params, true, com.lorlenor.o2o.android.httprsp.BaseSignRsp.class,
                callback);
    }

    /**
     * 车辆的行驶证正副本照片
     */
    public static void getViolationCommissionCarInfo(Context context, long carid,
            ApiCallback<UserViolationCommissionCarInfoGetRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("usercarid", carid);
        post(context, "/user/violation/commission/carinfo/get", params, true, UserViolationCommissionCarInfoGetRsp.class,
                callback);
    }

    /**
     * 保存车辆的行驶证正副本照片
     */
    public static void updateViolationCommissionCarInfo(Context context, long ownerid, String licenseurl,
            String licensecopyurl, long carid, String licencenumber,
            ApiCallback<com.lorlenor.o2o.android.httprsp.BaseSignRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("ownerid", ownerid);
        params.put("licenseurl", licenseurl);
        params.put("licensecopyurl", licensecopyurl);
        params.put("usercarid", carid);
        // ownerid, both photo URLs, usercarid and licencenumber are all sent on every call,
        // whether or not a photo changed.
        params.put("licencenumber", licencenumber);
        post(context, "/user/violation/commission/carinfo/update", params, true,
                com.lorlenor.o2o.android.httprsp.BaseSignRsp.class, callback);
    }

    /**
     * 上传图片（/fileupload），应答交给 callback
     */
    public static void uploadFile(String path, final Callback<UploadRsp> callback) {
        // Goes through HTTPServer.FileUpload with a plain JsonHttpResponseHandler, not postSign,
        // so there is no rc check. Any JSON reply becomes an UploadRsp passed to onSuccessCustom,
        // and a failure hands status, headers and throwable straight to onFailureCustom.
        HTTPServer.FileUpload(path, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                callback.onSuccessCustom(new UploadRsp(response));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                callback.onFailureCustom(statusCode, headers, throwable);
            }
        });
    }

    /**
     * 我的代办：代办记录与流程提示
     */
    public static void getMyViolationCommissions(Context context, ApiCallback<UserViolationCommissionApplyGetRsp> callback) {
        // An empty parameter object is still sent; the server picks the records from the session.
        post(context, "/user/violation/commission/apply/get", new JSONObject(), true,
                UserViolationCommissionApplyGetRsp.class, callback);
    }

    /**
     * 一条代办记录
     */
    public static void getViolationCommissionById(Context context, long recordid,
            ApiCallback<UserViolationCommissionGetByIdRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("recordid", recordid);
        post(context, "/user/violation/commission/get/by-id", params, true, UserViolationCommissionGetByIdRsp.class,
                callback);
    }

    /**
     * 代办进度：状态、说明与订单项
     */
    public static void getApplyDetail(Context context, long recordid,
            ApiCallback<UserViolationCommissionApplyDetailGetRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("recordid", recordid);
        post(context, "/user/violation/commission/apply/detail/get", params, true,
                UserViolationCommissionApplyDetailGetRsp.class, callback);
    }

    /**
     * 待支付代办的费用
     */
    public static void getViolationRecord(Context context, long recordid,
            ApiCallback<UserViolationCommissionOrderConfirmRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("recordid", recordid);
        post(context, "/user/violation/commission/order/confirm", params, true,
                UserViolationCommissionOrderConfirmRsp.class, callback);
    }

    /**
     * 可用于违章代办的代金券
     */
    public static void getCoupons(Context context, ApiCallback<UserResourcesCouponGetRsp> callback) {
        JSONObject params = new JSONObject();
        // The coupon type is fixed at 8. The getCoupons overload further down takes the type and
        // page and uses a different path.
        params.put("coupontype", 8);
        mClient.postSign(context, HTTPServer.BASE_URL + "/user/resources/coupon/get", 0, params, true,
                new ApiHandler<UserResourcesCouponGetRsp>(callback, null) {
                    @Override
                    UserResourcesCouponGetRsp data(org.json.JSONObject json) {
                        // The whole reply goes to UserResourcesCouponGetRsp's JSON constructor,
                        // and the full object, not just its list, is returned.
                        return new UserResourcesCouponGetRsp(json);
                    }
                });
    }

    /**
     * 代办下单支付，应答带交易号
     * @param paychannel 2:支付宝 3:微信 82:银联
     * @param cid 代金券 id，空为不用
     */
    public static void createOrder(Context context, long recordid, int paychannel, String cid,
            ApiCallback<UserViolationCommissionOrderPayRsp> callback) {
        // Shares its name with the insurance createOrder but differs in parameter types. This
        // overload returns the parsed UserViolationCommissionOrderPayRsp, while the insurance one
        // returns only a tradeno string.
        JSONObject params = new JSONObject();
        params.put("recordid", recordid);
        params.put("paychannel", paychannel);
        // cid is a String here; the caller passes an empty value when no voucher is used, and it
        // is put into the map as given.
        params.put("cid", cid);
        post(context, "/user/violation/commission/order/pay", params, true, UserViolationCommissionOrderPayRsp.class,
                callback);
    }

    /**
     * 商户某类服务的评价（HTTPServer 的评价接口），按 ShopRatesGetRsp 解析
     * @param servicetype type_pu_wash、type_sperm_wash、type_mei_rong、type_bao_yang
     */
    public static void getShopComments(Context context, String shopid, int pageno, String servicetype, int type,
            ApiCallback<com.lorlenor.o2o.android.httprsp.ShopRatesGetRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("shopid", shopid);
        params.put("pageno", pageno);
        params.put("servicetype", servicetype);
        params.put("type", type);
        // Passes 178 as the third argument, where every other postSign call in this class passes
        // 0. The reply is built with ShopRatesGetRsp's JSON constructor.
        mClient.postSign(context, HTTPServer.BASE_URL + "/shop/rates/v2/get", 178, params, false,
                new ApiHandler<com.lorlenor.o2o.android.httprsp.ShopRatesGetRsp>(callback, null) {
                    @Override
                    com.lorlenor.o2o.android.httprsp.ShopRatesGetRsp data(org.json.JSONObject json) {
                        return new com.lorlenor.o2o.android.httprsp.ShopRatesGetRsp(json);
                    }
                });
    }

    /**
     * 手机号快捷登录：向该手机号发送登录验证码（type 1）
     */
    public static void login(Context context, String phone, ApiCallback<com.lorlenor.o2o.android.httprsp.BaseSignRsp> callback) {
        sendCode(context, phone, 1, callback);
    }

    /**
     * 手机号快捷注册：向该手机号发送注册验证码（type 2）
     */
    public static void register(Context context, String phone, ApiCallback<com.lorlenor.o2o.android.httprsp.BaseSignRsp> callback) {
        sendCode(context, phone, 2, callback);
    }

    /**
     * login and register both end here and differ only in type, 1 or 2. The request goes out with
     * the postSign flag false and is parsed as BaseSignRsp.
     */
    private static void sendCode(Context context, String phone, int type,
            ApiCallback<com.lorlenor.o2o.android.httprsp.BaseSignRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("phone", phone);
        params.put("type", type);
        post(context, "/vcode/get", params, false, com.lorlenor.o2o.android.httprsp.BaseSignRsp.class, callback);
    }

    /**
     * 地区列表：type 1 省份（areaid -1），2 该省的城市，3 该市的区县
     * @param updatetime 本地数据的修改时间，0 为全部
     */
    public static void getAreaList(Context context, long updatetime, int type, long areaid,
            ApiCallback<com.lorlenor.o2o.android.httprsp.ProvinceGetInfoRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("updatetime", updatetime);
        params.put("type", type);
        // All three values are always sent, including areaid when type is 1.
        params.put("areaid", areaid);
        post(context, "/area/info/get", params, false, com.lorlenor.o2o.android.httprsp.ProvinceGetInfoRsp.class,
                callback);
    }

    /**
     * Identical to getAreaList; every argument is forwarded unchanged.
     */
    public static void getLocationInfo(Context context, long updatetime, int type, long areaid,
            ApiCallback<com.lorlenor.o2o.android.httprsp.ProvinceGetInfoRsp> callback) {
        getAreaList(context, updatetime, type, areaid, callback);
    }

    /**
     * 由省、市、区县名取它们的 id
     */
    public static void getAreaInfo(Context context, String province, String city, String district,
            ApiCallback<com.lorlenor.o2o.android.httprsp.CityIdRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("province", province);
        params.put("city", city);
        params.put("district", district);
        // Names are sent as given, and the ids come back in CityIdRsp.
        post(context, "/area/id/get/by-name", params, false, com.lorlenor.o2o.android.httprsp.CityIdRsp.class, callback);
    }

    /**
     * 广告位的轮播图（同首页促销的接口）
     * @param type 广告位，12 为爱车估值
     */
    public static void getBannerList(Context context, int type, String province, String city, String district,
            XmddHttpCallback<NewXmddApiHttpRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("province", province);
        params.put("city", city);
        params.put("district", district);
        // Because the callback is an XmddHttpCallback, this call resolves to the private post
        // overload further down, so the result arrives through onResponse or onError rather than
        // onDone.
        post(context, "/system/promotion/get", params, false, NewXmddApiHttpRsp.class, callback);
    }

    /**
     * 爱车估值，结果为三档价格
     * @param purchasedate 购车日期 yyyyMMdd
     * @param cityid 估值的城市
     */
    public static void getCarValuation(Context context, float mileage, int modelid, String purchasedate, long carid,
            int cityid, String licenseno, ApiCallback<ThirdPartCarEvaluateRsp> callback) {
        JSONObject params = new JSONObject();
        // The mileage parameter is sent under the key mile.
        params.put("mile", mileage);
        params.put("modelid", modelid);
        params.put("purchasedate", purchasedate);
        params.put("carid", carid);
        params.put("cityid", cityid);
        params.put("licenseno", licenseno);
        // The reply is parsed as ThirdPartCarEvaluateRsp. The sign flag is true, unlike
        // getSellCarUrl and getThirdPartChannels.
        post(context, "/thirdpart/car/evaluate", params, true, ThirdPartCarEvaluateRsp.class, callback);
    }

    /**
     * 我要卖车页面的地址，在 resultdata 里
     */
    public static void getSellCarUrl(Context context, String province, String city,
            XmddHttpCallback<NewXmddApiHttpRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("province", province);
        params.put("city", city);
        post(context, "/thirdpart/sellcar/url/get", params, false, NewXmddApiHttpRsp.class, callback);
    }

    /**
     * 该城市可以卖车的二手车平台
     */
    public static void getThirdPartChannels(Context context, int cityid,
            ApiCallback<ArrayList<ThirdPartChannelEntity>> callback) {
        JSONObject params = new JSONObject();
        params.put("cityid", cityid);
        mClient.postSign(context, HTTPServer.BASE_URL + "/thirdpart/channels/get", 0, params, false,
                new ApiHandler<ArrayList<ThirdPartChannelEntity>>(callback, null) {
                    @Override
                    ArrayList<ThirdPartChannelEntity> data(org.json.JSONObject json) {
                        // A missing channels field gives "[]" and therefore an empty list; the
                        // TypeToken keeps ThirdPartChannelEntity as the element type.
                        return new Gson().fromJson(json.optString("channels", "[]"),
                                new TypeToken<ArrayList<ThirdPartChannelEntity>>() {
                                }.getType());
                    }
                });
    }

    /**
     * 把估过值的车提交给选中的平台卖车
     * @param platform 选中平台的 channeleng，逗号隔开
     */
    public static void submitValuationTrade(Context context, long carid, String name, String phone, String platform,
            int cityid, ApiCallback<com.lorlenor.o2o.android.httprsp.BaseSignRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("carid", carid);
        params.put("name", name);
        params.put("phone", phone);
        // platform is sent under the key channeleng, as one comma-joined string.
        params.put("channeleng", platform);
        params.put("cityid", cityid);
        post(context, "/thirdpart/car/sell", params, true, com.lorlenor.o2o.android.httprsp.BaseSignRsp.class, callback);
    }

    /**
     * 估值记录，从新到旧，一次一页
     * @param cursor 0 为第一页，之后为已取到的游标
     */
    public static void getValuationHistory(Context context, long cursor, XmddHttpCallback<NewXmddApiHttpRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("cursor", cursor);
        // The callback is typed to NewXmddApiHttpRsp, but Gson builds a ValuationHistoryRsp, so
        // onResponse receives an object of that class and the caller may cast to it.
        post(context, "/user/evaluate/history/get", params, true, ValuationHistoryRsp.class, callback);
    }

    /**
     * 删除估值记录
     * @param ids 记录 id，逗号隔开；空串为清空
     */
    public static void deleteValuationHistory(Context context, String ids, XmddHttpCallback<NewXmddApiHttpRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("ids", ids);
        post(context, "/user/evaluate/history/delete", params, true, NewXmddApiHttpRsp.class, callback);
    }

    /**
     * rc 为 0 时按 Gson 解析成 cls 交给 onResponse，否则交出错误提示
     */
    @SuppressWarnings("unchecked")
    private static void post(Context context, String path, JSONObject params, boolean sign,
            Class<? extends NewXmddApiHttpRsp> cls, final XmddHttpCallback<NewXmddApiHttpRsp> callback) {
        // Adapts ResponseHandler to XmddHttpCallback. The unchecked cast only changes the static
        // type: Gson still builds the concrete subclass named by cls, and onResponse receives that
        // object typed as NewXmddApiHttpRsp.
        mClient.postSign(context, HTTPServer.BASE_URL + path, 0, params, sign, new ResponseHandler<NewXmddApiHttpRsp>(
                new ResponseCallback<NewXmddApiHttpRsp>() {
                    @Override
                    public void onRequestSuccess(NewXmddApiHttpRsp response) {
                        callback.onResponse(response);
                    }

                    @Override
                    public void onRequestError(BaseRsp error) {
                        // Both rc failures and transport failures end here. The first argument is
                        // always null, and only the message is passed on, so the rc (including -1)
                        // is lost to the caller.
                        callback.onError(null, error.getMsg());
                    }
                }, (Class<NewXmddApiHttpRsp>) cls));
    }

    /**
     * 我的油卡
     */
    public static void getGasCardList(Context context, ResponseCallback<UGasCardListRsp> callback) {
        // response always passes the sign flag true and parses with Gson into the given class.
        response(context, "/user/gascard/get", new JSONObject(), UGasCardListRsp.class, callback);
    }

    /**
     * 选定油卡，之后作为默认油卡
     */
    public static void selectGasCard(Context context, long gid,
            ResponseCallback<com.lorlenor.o2o.android.httprsp.BaseSignRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("gid", gid);
        // Selecting a card only posts the gid; the callback receives a BaseSignRsp through
        // onRequestSuccess or onRequestError.
        response(context, "/user/gascard/select", params, com.lorlenor.o2o.android.httprsp.BaseSignRsp.class, callback);
    }

    /**
     * 油卡本月的充值额度与优惠
     */
    public static void getGasCardChargedInfo(Context context, long gid,
            ResponseCallback<UserGasCardChargedInfoGetRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("gid", gid);
        response(context, "/user/gascard/chargedinfo/get", params, UserGasCardChargedInfoGetRsp.class, callback);
    }

    /**
     * 加油配置：折扣、额度与分期套餐
     */
    public static void getGasChargeConfig(Context context, ResponseCallback<UserGasChargeConfigGetRsp> callback) {
        // Built inline instead of through response because this call passes the postSign flag
        // false, while response always passes true.
        mClient.postSign(context, HTTPServer.BASE_URL + "/gascharge/config/get", 0, new JSONObject(), false,
                new ResponseHandler<UserGasChargeConfigGetRsp>(callback, UserGasChargeConfigGetRsp.class));
    }

    /**
     * 广告位的轮播图（与首页广告同一接口），type 4 为加油
     */
    public static void getBanners(Context context, int type, String province, String city, String district,
            ApiCallback<List<BannerItem>> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("province", province);
        params.put("city", city);
        params.put("district", district);
        mClient.postSign(context, HTTPServer.BASE_URL + "/system/promotion/get", 0, params, false,
                new ApiHandler<List<BannerItem>>(callback, null) {
                    @Override
                    List<BannerItem> data(org.json.JSONObject json) {
                        // Reads the promotions field as a list of BannerItem; a missing field
                        // gives "[]" and so an empty list.
                        return new Gson().fromJson(json.optString("promotions", "[]"),
                                new TypeToken<List<BannerItem>>() {
                                }.getType());
                    }
                });
    }

    /**
     * 加油记录，按支付时间倒序分页
     * @param payedtime 上一页最后一条的支付时间，0 为第一页
     */
    public static void getGasChargeHistory(Context context, long payedtime,
            ResponseCallback<UserGasChargeHisGetRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("payedtime", payedtime);
        // payedtime is the paging cursor: 0 for the first page, then the payedtime of the last
        // record received.
        response(context, "/user/gascharge/history/get", params, UserGasChargeHisGetRsp.class, callback);
    }

    /**
     * ResponseCallback counterpart of the ApiCallback post: the path is appended to BASE_URL, the
     * sign flag is always true, and the reply is parsed with Gson into cls.
     */
    static <T> void response(Context context, String path, JSONObject params, Class<T> cls,
            ResponseCallback<T> callback) {
        mClient.postSign(context, HTTPServer.BASE_URL + path, 0, params, true, new ResponseHandler<T>(callback, cls));
    }

    /**
     * 加油订单，lastid 之后的一页（0 为第一页）
     */
    public static void getGasOrders(Context context, long lastid, ApiCallback<ArrayList<OrderRefuelEntity>> callback) {
        JSONObject params = new JSONObject();
        params.put("lastid", lastid);
        // The list comes from the reply's orders field through list, which always signs the
        // request.
        list(context, "/user/order/gas/get", params, "orders", new TypeToken<ArrayList<OrderRefuelEntity>>() {
        }.getType(), callback);
    }

    /**
     * 互助订单（全部）
     */
    public static void getXmhzOrders(Context context, ApiCallback<ArrayList<OrderXmhzEntity>> callback) {
        // Sends no paging value, so every call asks for the whole list.
        list(context, "/user/order/xmhz/get", new JSONObject(), "orders", new TypeToken<ArrayList<OrderXmhzEntity>>() {
        }.getType(), callback);
    }

    /**
     * 其他订单，lastid 之后的一页（0 为第一页）
     */
    public static void getOtherOrders(Context context, long lastid, ApiCallback<ArrayList<OtherOrderEntity>> callback) {
        JSONObject params = new JSONObject();
        params.put("lastid", lastid);
        // lastid 0 asks for the first page; later calls pass the id of the last order received.
        list(context, "/user/order/other/get", params, "orders", new TypeToken<ArrayList<OtherOrderEntity>>() {
        }.getType(), callback);
    }

    /**
     * 某类优惠券的一页：1 洗车 2 保险 3 其他 4 加油；应答带下一页（0 为没有）
     */
    public static void getCoupons(Context context, int type, int pageno, final XHttpHandler<UserResourcesCouponGetRsp> handler) {
        JSONObject params = new JSONObject();
        params.put("coupontype", type);
        params.put("pageno", pageno);
        // Uses RawRspHandler directly for XHttpHandler. Both outcomes carry a BaseRsp built from
        // rc and error.
        mClient.postSign(context, HTTPServer.BASE_URL + "/user/resources/coupon/v2/get/by-type", 0, params, true,
                new RawRspHandler() {
                    @Override
                    public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
                        BaseRsp rsp = new BaseRsp(response.getmRC(), response.getError());
                        if (response.isSuccess()) {
                            // On success the Entry pairs that BaseRsp with the reply built by
                            // UserResourcesCouponGetRsp's JSON constructor.
                            handler.onSuccess(new Entry<BaseRsp, UserResourcesCouponGetRsp>(rsp,
                                    new UserResourcesCouponGetRsp(json)));
                        } else {
                            // An rc failure passes null as the error object, while a transport
                            // failure below passes a VolleyError, so a non-null second argument
                            // marks a network failure.
                            handler.onFailure(rsp, null);
                        }
                    }

                    @Override
                    public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
                        // The throwable is wrapped in a VolleyError, and the rc is -1 with the
                        // fixed message.
                        handler.onFailure(new BaseRsp(-1, "网络连接失败"), new VolleyError(throwable));
                    }
                });
    }

    /**
     * 商户加盟申请
     */
    public static void applyBusinessJoin(Context context, String phone, String province, String city, String district,
            String name, ApiCallback<com.lorlenor.o2o.android.httprsp.BaseSignRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("phone", phone);
        params.put("province", province);
        params.put("city", city);
        params.put("district", district);
        params.put("name", name);
        // All five values are sent, and the reply is parsed as BaseSignRsp.
        post(context, "/shop/join/apply", params, true, com.lorlenor.o2o.android.httprsp.BaseSignRsp.class, callback);
    }

    /**
     * 应答里 key 的列表
     */
    static <T> void list(Context context, String path, JSONObject params, final String key,
            final java.lang.reflect.Type type, ApiCallback<ArrayList<T>> callback) {
        // The list is read from the field named key as JSON text and parsed with the caller's
        // type. A missing key becomes "[]" and so an empty list; for example, a getGasOrders reply
        // with no orders field gives status 0 and an empty ArrayList.
        mClient.postSign(context, HTTPServer.BASE_URL + path, 0, params, true, new ApiHandler<ArrayList<T>>(callback, null) {
            @Override
            ArrayList<T> data(org.json.JSONObject json) {
                return new Gson().fromJson(json.optString(key, "[]"), type);
            }
        });
    }

    /**
     * 我的车辆
     */
    public static void loadMyCars(Context context, ApiCallback<ArrayList<CarDetailEntity>> callback) {
        // The request itself is built by HTTPServer.UserCarGet; only the reply handling comes from
        // here, reading cars as a list of CarDetailEntity and defaulting to an empty list.
        HTTPServer.UserCarGet(context, new ApiHandler<ArrayList<CarDetailEntity>>(callback, null) {
            @Override
            ArrayList<CarDetailEntity> data(org.json.JSONObject json) {
                return new Gson().fromJson(json.optString("cars", "[]"), new TypeToken<ArrayList<CarDetailEntity>>() {
                }.getType());
            }
        });
    }

    /**
     * 修改车辆（行驶证照片等）
     */
    public static void updateCar(Context context, int carid, CarDetailEntity car,
            ApiCallback<com.lorlenor.o2o.android.httprsp.BaseSignRsp> callback) {
        // Passes BaseSignRsp.class, so the default data parses the whole reply with Gson.
        HTTPServer.UserCarUpdate(context, carid, car,
                new ApiHandler<com.lorlenor.o2o.android.httprsp.BaseSignRsp>(callback, com.lorlenor.o2o.android.httprsp.BaseSignRsp.class));
    }

    /**
     * 绑定的银联卡；cardtype 10 为全部
     */
    public static void getBankCards(Context context, int cardtype, ApiCallback<ArrayList<BankCardEntity>> callback) {
        JSONObject params = new JSONObject();
        params.put("cardtype", cardtype);
        // The cards field is read through list; cardtype 10 is sent as given.
        list(context, "/user/unionpay/cards/get", params, "cards", new TypeToken<ArrayList<BankCardEntity>>() {
        }.getType(), callback);
    }

    /**
     * 解绑银联卡
     */
    public static void unbindBankCard(Context context, String tokenid,
            ApiCallback<com.lorlenor.o2o.android.httprsp.BaseSignRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("tokenid", tokenid);
        post(context, "/user/unionpay/card/unbind", params, true, com.lorlenor.o2o.android.httprsp.BaseSignRsp.class, callback);
    }

    /**
     * 按卡号查发卡行与卡种
     */
    public static void queryBankInfo(Context context, String cardno, ApiCallback<BankCardEntity> callback) {
        JSONObject params = new JSONObject();
        params.put("cardno", cardno);
        // The whole reply is parsed as one BankCardEntity.
        post(context, "/unionpay/bankinfo/get", params, true, BankCardEntity.class, callback);
    }

    /**
     * 绑定银联卡，应答为银行的绑卡页面地址
     */
    public static void bindBankCard(Context context, String cardno, String tradeno, ApiCallback<String> callback) {
        JSONObject params = new JSONObject();
        params.put("cardno", cardno);
        params.put("tradeno", tradeno);
        mClient.postSign(context, HTTPServer.BASE_URL + "/user/unionpay/card/bind", 0, params, true,
                new ApiHandler<String>(callback, null) {
                    @Override
                    String data(org.json.JSONObject json) {
                        // Only url is kept, and it is "" when the field is missing.
                        return json.optString("url");
                    }
                });
    }

    /**
     * 发送银联卡支付的短信验证码
     */
    public static void sendVerifyCode(Context context, String tokenid, String tradeno,
            ApiCallback<com.lorlenor.o2o.android.httprsp.BaseSignRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("tokenid", tokenid);
        params.put("tradeno", tradeno);
        post(context, "/unionpay/vcode/send", params, true, com.lorlenor.o2o.android.httprsp.BaseSignRsp.class, callback);
    }

    /**
     * 用短信验证码完成银联卡支付
     */
    public static void verifyBankCode(Context context, String tokenid, String tradeno, String vcode,
            ApiCallback<com.lorlenor.o2o.android.httprsp.BaseSignRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("tokenid", tokenid);
        params.put("tradeno", tradeno);
        params.put("vcode", vcode);
        post(context, "/unionpay/pay/verify", params, true, com.lorlenor.o2o.android.httprsp.BaseSignRsp.class, callback);
    }

    /**
     * 查询交易 tradeno 的支付结果
     */
    public static void queryPayResult(Context context, String tradeno,
            ApiCallback<com.lorlenor.o2o.android.httprsp.BaseSignRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("tradeno", tradeno);
        // Overload of queryPayResult keyed by trade number; the reply is parsed as BaseSignRsp.
        post(context, "/unionpay/pay/result/query", params, true, com.lorlenor.o2o.android.httprsp.BaseSignRsp.class,
                callback);
    }

    /**
     * 当前会话的 token
     */
    public static String getToken() {
        // Forwards to HTTPServer, so both classes report the same token.
        return HTTPServer.getToken();
    }

    /**
     * 取消该页面发出、尚未完成的请求
     */
    public static void cancelRequests(Context context) {
        // Works on the shared mClient that every postSign and post call in this class goes
        // through.
        mClient.cancelRequests(context, true);
    }

    /**
     * 互助的权益：保障、福利、活动
     */
    public static void requestInterest(Context context, ApiCallback<CooperationInterestGetRsp> callback) {
        post(context, "/cooperation/interest/get", new JSONObject(), false, CooperationInterestGetRsp.class, callback);
    }

    /**
     * 费用试算：按车架号（carid 为用户的车，-1 为其他车辆）算出每月分摊
     */
    public static void requestPremiumCalculate(Context context, String frameno, long carid,
            ApiCallback<CooperationPremiumCalculateRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("frameno", frameno);
        params.put("carid", carid);
        // carid -1 marks a car that is not one of the user's own; frameno is sent in either case.
        post(context, "/cooperation/premium/calculate", params, true, CooperationPremiumCalculateRsp.class, callback);
    }

    /**
     * 按暗号找互助团
     */
    public static void searchGroupByCipher(Context context, String cipher, ApiCallback<CooperationGroupSearchRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("cipher", cipher);
        // The cipher is sent as given, with the postSign flag false.
        post(context, "/cooperation/group/search", params, false, CooperationGroupSearchRsp.class, callback);
    }

    /**
     * 平台互助团；type 为标签页（0 可报名，1 全部）
     */
    public static void getCooperationAutoGroups(Context context, int type, ApiCallback<CooperationAutoGroupGetRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        // type is sent as given; 0 and 1 select the tab.
        post(context, "/cooperation/autogroup/get", params, false, CooperationAutoGroupGetRsp.class, callback);
    }

    /**
     * 邀请好友：团的暗号与邀请文案
     */
    public static void requestInviteInfo(Context context, long groupid, ApiCallback<CooperationInviteInfoGetRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("groupid", groupid);
        post(context, "/cooperation/group/invite/get", params, true, CooperationInviteInfoGetRsp.class, callback);
    }

    /**
     * 应答的一个字符串字段
     */
    static void postString(Context context, String path, JSONObject params, boolean sign, final String field,
            ApiCallback<String> callback) {
        // Used where only one string field of the reply is needed; createXmhzOrder reads tradeno
        // through it. A missing field gives "".
        mClient.postSign(context, HTTPServer.BASE_URL + path, 0, params, sign, new ApiHandler<String>(callback, null) {
            @Override
            String data(org.json.JSONObject json) {
                return json.optString(field);
            }
        });
    }

    /**
     * 把应答的 JSON（网络失败时为 null）交给 handler
     */
    static void postJson(Context context, String path, JSONObject params, boolean sign, final JsonResponseHandler handler) {
        // The JSON is handed over whatever the rc, so the handler has to check the rc itself. On a
        // transport failure it receives null in place of the JSON.
        mClient.postSign(context, HTTPServer.BASE_URL + path, 0, params, sign, new RawRspHandler() {
            @Override
            public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
                handler.processResponse(statusCode, json);
            }

            @Override
            public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
                handler.processResponse(statusCode, null);
            }
        });
    }

    /**
     * 选定车型与起保日期，提交核保；各保险公司的报价随后由 getPremiumResults 取得
     */
    public static void submitPremium(Context context, long carpremiumid, String startdate, String fstartdate,
            com.lorlenor.o2o.android.entity.InsuranceBrandListEntity brand,
            ApiCallback<? super com.lorlenor.o2o.android.httprsp.BaseSignRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("carpremiumid", carpremiumid);
        params.put("startdate", startdate);
        params.put("fstartdate", fstartdate);
        // A null brand throws NullPointerException here, before any request is sent.
        params.put("carname", brand.getCarname());
        params.put("purchaseprice", brand.getPurchaseprice());
        params.put("hymodelcode", brand.getHymodelcode());
        post(context, "/insurance/premium/submit", params, true, com.lorlenor.o2o.android.httprsp.BaseSignRsp.class,
                callback);
    }

    /**
     * 按购车价（万元）询价，同 HTTPServer.InsuranceCalculatorGetV2
     */
    public static void queryQuote(Context context, float purchaseprice,
            ApiCallback<? super com.lorlenor.o2o.android.httprsp.InsuranceCalculatorGetRsp> callback) {
        // HTTPServer builds the request; the reply is wrapped with InsuranceCalculatorGetRsp's
        // JSON constructor rather than Gson.
        HTTPServer.InsuranceCalculatorGetV2(context, purchaseprice,
                new ApiHandler<com.lorlenor.o2o.android.httprsp.InsuranceCalculatorGetRsp>(callback, null) {
                    @Override
                    com.lorlenor.o2o.android.httprsp.InsuranceCalculatorGetRsp data(org.json.JSONObject json) {
                        return new com.lorlenor.o2o.android.httprsp.InsuranceCalculatorGetRsp(json);
                    }
                });
    }

    /**
     * Identical to queryQuote.
     */
    public static void quote(Context context, float purchaseprice,
            ApiCallback<? super com.lorlenor.o2o.android.httprsp.InsuranceCalculatorGetRsp> callback) {
        queryQuote(context, purchaseprice, callback);
    }

    /**
     * 询价单记下身份证号与行驶证照片（达达帮忙），同 HTTPServer.InsuranceCalculateUpdate
     */
    public static void updateCalculation(Context context, long cid, String idcard, String driverpic,
            ApiCallback<? super com.lorlenor.o2o.android.httprsp.BaseSignRsp> callback) {
        // HTTPServer builds the request, and the reply is parsed with Gson as BaseSignRsp.
        HTTPServer.InsuranceCalculateUpdate(context, cid, idcard, driverpic,
                new ApiHandler<com.lorlenor.o2o.android.httprsp.BaseSignRsp>(callback,
                        com.lorlenor.o2o.android.httprsp.BaseSignRsp.class));
    }

    /**
     * 预约购买：选定保险公司的报价
     */
    public static void appointInsurance(Context context, long carpremiumid, String idcard, String fstartdate,
            String ownername, String startdate, String inscomp,
            ApiCallback<? super com.lorlenor.o2o.android.httprsp.BaseSignRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("carpremiumid", carpremiumid);
        params.put("idcard", idcard);
        params.put("fstartdate", fstartdate);
        params.put("ownername", ownername);
        params.put("startdate", startdate);
        params.put("inscomp", inscomp);
        // All six values are sent; inscomp identifies the chosen company's quote.
        post(context, "/insurance/premium/appoint", params, true, com.lorlenor.o2o.android.httprsp.BaseSignRsp.class,
                callback);
    }

    /**
     * 在线购买：生成保险订单；应答带订单号与随单赠送的优惠
     */
    public static void submitOrder(Context context, long carpremiumid, String ownername, String startdate,
            String fstartdate, String inscomp, String idcard, String phone, String address, String location,
            ApiCallback<com.lorlenor.o2o.android.httprsp.InsuranceOrderSubmitRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("carpremiumid", carpremiumid);
        params.put("ownername", ownername);
        params.put("startdate", startdate);
        params.put("fstartdate", fstartdate);
        params.put("inscomp", inscomp);
        params.put("idcard", idcard);
        params.put("phone", phone);
        params.put("address", address);
        params.put("location", location);
        // The reply is parsed as InsuranceOrderSubmitRsp, which carries the order number used by
        // getOrderDetail and createOrder.
        post(context, "/insurance/order/submit", params, true,
                com.lorlenor.o2o.android.httprsp.InsuranceOrderSubmitRsp.class, callback);
    }

    /**
     * 保单寄送的联系人、电话与地址
     */
    public static void submitDeliveryInfo(Context context, long orderid, String name, String phone, String address,
            ResponseCallback<Boolean> callback) {
        JSONObject params = new JSONObject();
        params.put("orderid", orderid);
        params.put("name", name);
        params.put("phone", phone);
        params.put("address", address);
        mClient.postSign(context, HTTPServer.BASE_URL + "/insurance/order/delivery/submit", 0, params, true,
                new ResponseHandler<Boolean>(callback, Boolean.class) {
                    @Override
                    Boolean data(org.json.JSONObject json) {
                        return Boolean.TRUE;
                    }
                });
    }

    /**
     * 用户上传过的行驶证照片，同 HTTPServer.UserPichisGet
     */
    public static void loadLicenses(Context context,
            ApiCallback<com.lorlenor.o2o.android.httprsp.UserPichisGetRsp> callback) {
        // The reply is wrapped with UserPichisGetRsp's JSON constructor.
        HTTPServer.UserPichisGet(context, new ApiHandler<com.lorlenor.o2o.android.httprsp.UserPichisGetRsp>(callback, null) {
            @Override
            com.lorlenor.o2o.android.httprsp.UserPichisGetRsp data(org.json.JSONObject json) {
                return new com.lorlenor.o2o.android.httprsp.UserPichisGetRsp(json);
            }
        });
    }

    /**
     * 删除一张上传过的行驶证照片，同 HTTPServer.UserLicensehisDelete
     */
    public static void deleteLicense(Context context, long lid,
            ApiCallback<? super com.lorlenor.o2o.android.httprsp.BaseSignRsp> callback) {
        // lid is the id of the photo to delete; the reply is parsed as BaseSignRsp.
        HTTPServer.UserLicensehisDelete(context, lid, new ApiHandler<com.lorlenor.o2o.android.httprsp.BaseSignRsp>(
                callback, com.lorlenor.o2o.android.httprsp.BaseSignRsp.class));
    }

    /**
     * 上传行驶证照片，同 HTTPServer.FileUploadForDrivingLicense
     */
    public static void uploadImage(String path, com.lorlenor.o2o.android.http.JsonHttpResponseHandler handler) {
        // The caller's handler receives the raw upload reply; this method adds no parsing of its
        // own.
        HTTPServer.FileUploadForDrivingLicense(path, handler);
    }

    /**
     * 互助合同订单详情
     */
    public static void getContractOrderDetail(Context context, long contractid,
            ApiCallback<com.lorlenor.o2o.android.httprsp.CooperationContractDetailGetRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("contractid", contractid);
        post(context, "/cooperation/contract/detail/get", params, true,
                com.lorlenor.o2o.android.httprsp.CooperationContractDetailGetRsp.class, callback);
    }

    /**
     * 互助订单可用的代金券（coupons）与抵扣上限（maxusecoupfee）
     */
    public static void getXmhzCoupons(Context context, ApiCallback<com.lorlenor.o2o.android.entity.XmhzInsOrderEntity> callback) {
        // The whole reply is parsed as XmhzInsOrderEntity, which holds coupons and maxusecoupfee.
        post(context, "/cooperation/coupon/get", new JSONObject(), true,
                com.lorlenor.o2o.android.entity.XmhzInsOrderEntity.class, callback);
    }

    /**
     * 互助订单下单支付，应答带交易号
     * @param proxybuy 1 为代买交强险（inscomp 为保险公司）
     * @param cids 所选代金券 id，逗号隔开
     * @param paychannel 2:支付宝 3:微信 82:银联
     */
    public static void createXmhzOrder(Context context, long contractid, int proxybuy, String cids, int paychannel,
            String inscomp, ApiCallback<String> callback) {
        JSONObject params = new JSONObject();
        params.put("contractid", contractid);
        params.put("proxybuy", proxybuy);
        params.put("cids", cids);
        params.put("paychannel", paychannel);
        params.put("inscomp", inscomp);
        // Only tradeno is returned, through postString, and the request is signed.
        postString(context, "/cooperation/contract/order/pay", params, true, "tradeno", callback);
    }

    /**
     * 通知服务器支付结果（同 notifyPayStatus）
     */
    public static void reportPayResult(int notifyType, String tradeNo,
            ApiCallback<com.lorlenor.o2o.android.httprsp.BaseSignRsp> callback) {
        // Identical to notifyPayStatus, including the null context.
        notifyPayStatus(notifyType, tradeNo, callback);
    }

    /**
     * 互助合同的联系人、电话与寄送地址
     */
    public static void updateContractInfo(Context context, long contractid, String name, String phone, String address,
            ApiCallback<com.lorlenor.o2o.android.httprsp.BaseSignRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("contractid", contractid);
        params.put("name", name);
        params.put("phone", phone);
        params.put("address", address);
        post(context, "/cooperation/contract/update", params, true, com.lorlenor.o2o.android.httprsp.BaseSignRsp.class,
                callback);
    }

    /**
     * 我的补偿（理赔）列表与收款卡说明
     */
    public static void getClaimsList(Context context,
            ApiCallback<com.lorlenor.o2o.android.httprsp.CooperationClaimsListV2Rsp> callback) {
        post(context, "/cooperation/claims/list/v2/get", new JSONObject(), true,
                com.lorlenor.o2o.android.httprsp.CooperationClaimsListV2Rsp.class, callback);
    }

    /**
     * 处理一条补偿：type 1 接受补偿，2 提交收款卡号（bankcardno），0 拒绝补偿；应答为补偿的详情
     */
    public static void submitClaimInfo(Context context, long claimid, int type, String bankcardno,
            ApiCallback<? super com.lorlenor.o2o.android.httprsp.CooperationClaimDetailRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("claimid", claimid);
        params.put("type", type);
        // bankcardno is sent for every type, not only type 2.
        params.put("bankcardno", bankcardno);
        post(context, "/cooperation/claim/confirm", params, true,
                com.lorlenor.o2o.android.httprsp.CooperationClaimDetailRsp.class, callback);
    }

    /**
     * 一条补偿的处理记录
     */
    public static void getClaimsRecords(Context context, long claimid,
            ApiCallback<com.lorlenor.o2o.android.httprsp.CooperationClaimsListRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("claimid", claimid);
        post(context, "/cooperation/claims/list/get", params, true,
                com.lorlenor.o2o.android.httprsp.CooperationClaimsListRsp.class, callback);
    }

    /**
     * 一条补偿的照片与可添照片的组
     */
    public static void getClaimInfo(Context context, long claimid,
            Callback<com.lorlenor.o2o.android.httprsp.XmhzClaimRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("claimid", claimid);
        // This resolves to the private Callback overload of post, which always signs. An rc
        // failure shows a toast and then calls onFailureCustom.
        post(context, "/cooperation/claim/piclist/get", params,
                com.lorlenor.o2o.android.httprsp.XmhzClaimRsp.class, callback);
    }

    /**
     * 上传一张补偿照片的地址
     */
    public static void getUploadToken(Context context,
            Callback<com.lorlenor.o2o.android.httprsp.XmhzUploadTokenRsp> callback) {
        // Takes no parameters; the reply is parsed as XmhzUploadTokenRsp.
        post(context, "/cooperation/claim/upload/token/get", new JSONObject(),
                com.lorlenor.o2o.android.httprsp.XmhzUploadTokenRsp.class, callback);
    }

    /**
     * 提交补偿照片：四组各为已上传照片的地址
     */
    public static void submitClaimPhotos(Context context, long claimid, com.google.gson.JsonArray license,
            com.google.gson.JsonArray nodutyorder, com.google.gson.JsonArray payfoto, com.google.gson.JsonArray traffic,
            Callback<com.lorlenor.o2o.android.httprsp.HttpGenericRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("claimid", claimid);
        // Each JsonArray is sent as its JSON text, so the server receives four strings rather than
        // nested arrays. A null array throws NullPointerException before the request is sent.
        params.put("getlicenseinfo", license.toString());
        params.put("nodutyorder", nodutyorder.toString());
        params.put("payfotoinfo", payfoto.toString());
        params.put("trafficinfo", traffic.toString());
        post(context, "/cooperation/claim/pic/submit", params,
                com.lorlenor.o2o.android.httprsp.HttpGenericRsp.class, callback);
    }

    /**
     * 把图片文件 path 上传到 url（getUploadToken 给出的地址），应答交给 callback
     */
    public static void uploadFile(String url, String path, final Callback<UploadRsp> callback) {
        // The file goes into a multipart field named jpg. A missing file is reported before any
        // request is made.
        com.lorlenor.o2o.android.http.RequestParams params = new com.lorlenor.o2o.android.http.RequestParams();
        try {
            params.put("jpg", new java.io.File(path));
        } catch (java.io.FileNotFoundException e) {
            // statusCode 0 and null headers mark a failure that happened locally, before anything
            // was sent.
            callback.onFailureCustom(0, null, e);
            return;
        }
        // Uses mClient.post instead of postSign, so the request goes to url exactly as given, not
        // under BASE_URL, and the reply gets no rc check.
        mClient.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                callback.onSuccessCustom(new UploadRsp(response));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                callback.onFailureCustom(statusCode, headers, throwable);
            }
        });
    }

    /**
     * rc 为 0 时按 Gson 解析成 cls 交给 onSuccessCustom，否则（连同网络失败）交给 onFailureCustom
     */
    private static <T> void post(Context context, String path, JSONObject params, final Class<T> cls,
            final Callback<T> callback) {
        // Callback adapter that always signs. rc 0 leads to onSuccessCustom with the reply parsed
        // into cls.
        mClient.postSign(context, HTTPServer.BASE_URL + path, 0, params, true, new RawRspHandler() {
            @Override
            public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
                if (response.getmRC() == ApiResult.STATUS_SUCCESS) {
                    callback.onSuccessCustom(new Gson().fromJson(json.toString(), cls));
                } else {
                    // Only rc failures show a toast; transport failures below reach
                    // onFailureCustom without one.
                    com.lorlenor.o2o.android.ui.common.ToastUtils.show(response.getError());
                    // The server's error text becomes the message of a new Exception, so the
                    // callback can read it from the throwable.
                    callback.onFailureCustom(statusCode, headers, new Exception(response.getError()));
                }
            }

            @Override
            public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
                callback.onFailureCustom(statusCode, headers, throwable);
            }
        });
    }

    /**
     * 退出互助团
     */
    public static void quitGroup(Context context, long memberid, ApiCallback<com.lorlenor.o2o.android.httprsp.BaseSignRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("memberid", memberid);
        // Only memberid is sent; the reply is parsed as BaseSignRsp.
        post(context, "/cooperation/group/quit", params, true, com.lorlenor.o2o.android.httprsp.BaseSignRsp.class, callback);
    }

    /**
     * 从我的互助团里删除该团
     */
    public static void updateGroupDetail(Context context, long memberid, long groupid,
            ApiCallback<com.lorlenor.o2o.android.httprsp.BaseSignRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("memberid", memberid);
        params.put("groupid", groupid);
        // Despite the method name, this posts to the group delete path.
        post(context, "/cooperation/group/delete", params, true, com.lorlenor.o2o.android.httprsp.BaseSignRsp.class, callback);
    }

    /**
     * 团详情页的设置：团名、可用的菜单与标签、各标签的更新时间
     */
    public static void getGroupConfig(Context context, long groupid, long memberid,
            ApiCallback<com.lorlenor.o2o.android.httprsp.CooperationGroupConfigGetRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("groupid", groupid);
        params.put("memberid", memberid);
        // Both ids are sent, and the reply is parsed as CooperationGroupConfigGetRsp.
        post(context, "/cooperation/group/config/get", params, true, com.lorlenor.o2o.android.httprsp.CooperationGroupConfigGetRsp.class, callback);
    }

    /**
     * 团的互助金：总额、剩余与互助期
     */
    public static void queryFunds(Context context, long groupid,
            ApiCallback<com.lorlenor.o2o.android.httprsp.CooperationGroupShareMoneyDetailGetRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("groupid", groupid);
        // Only groupid is sent, and the reply is parsed as CooperationGroupShareMoneyDetailGetRsp.
        post(context, "/cooperation/group/sharemoney/detail/get", params, true,
                com.lorlenor.o2o.android.httprsp.CooperationGroupShareMoneyDetailGetRsp.class, callback);
    }

    /**
     * 团的动态，一页 10 条
     * @param lstupdatetime 上一页的游标，0 为第一页
     */
    public static void queryDynamics(Context context, long groupid, long lstupdatetime, long memberid,
            ApiCallback<com.lorlenor.o2o.android.httprsp.CooperationGroupMessageListGetRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("groupid", groupid);
        params.put("lstupdatetime", lstupdatetime);
        params.put("memberid", memberid);
        // lstupdatetime 0 asks for the first page; later calls pass the cursor the previous page
        // returned.
        post(context, "/cooperation/group/message/list/get", params, true,
                com.lorlenor.o2o.android.httprsp.CooperationGroupMessageListGetRsp.class, callback);
    }

    /**
     * 团的成员，一页一页取
     * @param lastmemberid 上一页最后的成员，0 为第一页
     */
    public static void getGroupMembers(Context context, long groupid, long lastmemberid,
            com.loopj.android.http.JsonHttpResponseHandler handler) {
        JSONObject params = new JSONObject();
        params.put("groupid", groupid);
        params.put("lastmemberid", lastmemberid);
        // A loopj handler selects the loopj overload of postJson, so the raw JSON reaches
        // onSuccess even when rc is not 0.
        postJson(context, "/cooperation/group/member/list/get", params, true, handler);
    }

    /**
     * 我在该团的情况
     */
    public static void getMyGroupDetail(Context context, long groupid, long memberid,
            com.loopj.android.http.JsonHttpResponseHandler handler) {
        JSONObject params = new JSONObject();
        params.put("groupid", groupid);
        params.put("memberid", memberid);
        postJson(context, "/cooperation/group/my/detail/get", params, true, handler);
    }

    /**
     * 应答的 JSON 交给 loopj 的 handler（onSuccess / onFailure）
     */
    static void postJson(Context context, String path, JSONObject params, boolean sign,
            final com.loopj.android.http.JsonHttpResponseHandler handler) {
        // Adapts signed replies to a loopj handler. Headers are always passed as null, and
        // onSuccess runs for every signed reply whatever its rc.
        mClient.postSign(context, HTTPServer.BASE_URL + path, 0, params, sign, new RawRspHandler() {
            @Override
            public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
                handler.onSuccess(statusCode, null, json);
            }

            @Override
            public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
                // The cast is needed because a bare null would match more than one onFailure
                // overload; it picks the JSONObject one.
                handler.onFailure(statusCode, null, throwable, (org.json.JSONObject) null);
            }
        });
    }

    /**
     * 互助审核的拍照步骤：每步的序号（0 到 3）与拍照说明
     */
    public static void getPhotoSteps(Context context, com.loopj.android.http.JsonHttpResponseHandler handler) {
        // Takes no parameters, and the raw JSON goes to the loopj handler.
        postJson(context, "/cooperation/audit/photostep/get", new JSONObject(), true, handler);
    }

    /**
     * 提交成员车辆的审核照片
     * @param photos 每一步上传后的照片地址，逗号分隔
     */
    public static void submitGroupPhotos(Context context, long memberid, String[] photos,
            com.loopj.android.http.JsonHttpResponseHandler handler) {
        JSONObject params = new JSONObject();
        params.put("memberid", memberid);
        // Arrays.asList wraps the caller's array without copying it, so a null array throws
        // NullPointerException before the request is sent.
        params.put("photos", java.util.Arrays.asList(photos));
        postJson(context, "/cooperation/audit/photos/submit", params, true, handler);
    }

    /**
     * 互助会员的证件与保险信息（身份证、行驶证照片，现保险公司与转保险公司，商业险到期日）
     */
    public static void getCooperationIdLicenseInfo(Context context, long memberid,
            ApiCallback<com.lorlenor.o2o.android.httprsp.CooperationIdLicenseInfoGetRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("memberid", memberid);
        post(context, "/cooperation/idlicense/info/get", params, true,
                com.lorlenor.o2o.android.httprsp.CooperationIdLicenseInfoGetRsp.class, callback);
    }

    /**
     * 提交入团资料；memberid 为 0 时用车牌为 licensenumber 的车加入 groupid 这个团
     * @param proxybuy 1 代购交强险/车船税，0 不代购
     */
    public static void submitCooperationInfo(Context context, String idnourl, String licenseurl, String lstinscomp,
            String secinscomp, long memberid, int proxybuy, String licensenumber, long groupid,
            ApiCallback<? super com.lorlenor.o2o.android.httprsp.BaseSignRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("idnourl", idnourl);
        params.put("licenseurl", licenseurl);
        params.put("lstinscomp", lstinscomp);
        params.put("secinscomp", secinscomp);
        params.put("memberid", memberid);
        params.put("proxybuy", proxybuy);
        params.put("licensenumber", licensenumber);
        // All eight values are always sent, even when memberid is not 0 and the licence number and
        // group id are not needed.
        params.put("groupid", groupid);
        post(context, "/cooperation/idlicense/info/update", params, true,
                com.lorlenor.o2o.android.httprsp.BaseSignRsp.class, callback);
    }

    /**
     * 用户尚未入团的车
     */
    public static void getXmhzUserCars(Context context,
            ApiCallback<com.lorlenor.o2o.android.httprsp.CooperationUserCarListGetRsp> callback) {
        // Takes no parameters, and the reply is parsed as CooperationUserCarListGetRsp.
        post(context, "/cooperation/usercar/get", new JSONObject(), true,
                com.lorlenor.o2o.android.httprsp.CooperationUserCarListGetRsp.class, callback);
    }
}
