package com.lorlenor.o2o.android.api;

import android.content.Context;

import com.lorlenor.o2o.android.entity.CoEntity;
import com.lorlenor.o2o.android.entity.PayInfoEntity;
import com.lorlenor.o2o.android.httprsp.BaseSignRsp;
import com.lorlenor.o2o.android.httprsp.PayNoticeRsp;
import com.lorlenor.o2o.android.httprsp.SliderInfoRsp;
import com.lorlenor.o2o.android.httprsp.UserCzbCardCouponInfoGetRsp;
import com.lorlenor.o2o.android.httprsp.UserCzbCouponDefaultInfoGetRsp;
import com.lorlenor.o2o.android.httprsp.UserGasCardChargedInfoGetRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;

import net.minidev.json.JSONObject;

/**
 * 加油接口，与 InsuranceApi 同一协议（AsyncHttpClient.postSign），应答按 Gson 解析成返回类
 */
public class ShopApi {

    /**
     * 加油首页的公告
     */
    public static void getRefuelHomeInfo(Context context, ResponseCallback<PayNoticeRsp> callback) {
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
        plain(context, "/system/promotion/get", params, SliderInfoRsp.class, callback);
    }

    /**
     * 未绑定浙商银行汽车卡时的默认优惠
     */
    public static void getCzbCouponDefaultInfo(Context context, ResponseCallback<UserCzbCouponDefaultInfoGetRsp> callback) {
        plain(context, "/czb/coupon/default/get", new JSONObject(), UserCzbCouponDefaultInfoGetRsp.class, callback);
    }

    /**
     * 浙商银行汽车卡本月的充值额度与优惠
     */
    public static void getCzbCardCouponInfo(Context context, int cardid,
            ResponseCallback<UserCzbCardCouponInfoGetRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("cardid", cardid);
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
        InsuranceApi.response(context, "/user/gascard/add", params, UserGasCardChargedInfoGetRsp.class, callback);
    }

    /**
     * 可用于加油的优惠券
     * @param type 0 普通充值 1 分期加油
     */
    public static void getGasCoupons(Context context, int type, ResponseCallback<CoEntity> callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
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
        params.put("vcode", vcode);
        params.put("orderid", orderid);
        params.put("bill", bill ? 1 : 0);
        params.put("cid", cid);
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
        InsuranceApi.response(context, "/gascharge/package/pay", params, PayInfoEntity.class, callback);
    }

    /**
     * 更新交易状态，3 为已支付
     */
    public static void updateGasTradeStatus(int status, String tradeno, ApiCallback<BaseSignRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("status", status);
        params.put("tradeno", tradeno);
        InsuranceApi.post(null, "/gascharge/trade/status/update", params, true, BaseSignRsp.class, callback);
    }

    /**
     * 关闭未支付的交易
     */
    public static void closeGasTrade(String tradeno, ApiCallback<BaseSignRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("tradeno", tradeno);
        InsuranceApi.post(null, "/gascharge/trade/close", params, true, BaseSignRsp.class, callback);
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
        InsuranceApi.mClient.postSign(context, HTTPServer.BASE_URL + "/czb/pay/vcode/get", 0, params, true,
                new InsuranceApi.OperHandler(callback) {
                    @Override
                    void fill(TMojoStruct env, org.json.JSONObject json) {
                        env.setField("orderid", json.optLong("orderid"));
                        env.setField("tradeno", json.optString("tradeno"));
                    }
                });
    }

    private static <T> void plain(Context context, String path, JSONObject params, Class<T> cls,
            ResponseCallback<T> callback) {
        InsuranceApi.mClient.postSign(context, HTTPServer.BASE_URL + path, 0, params, false,
                new InsuranceApi.ResponseHandler<T>(callback, cls));
    }
}
