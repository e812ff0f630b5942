package com.lorlenor.o2o.android.api;

import android.content.Context;

import com.lorlenor.o2o.android.http.JsonHttpResponseHandler;
import com.lorlenor.o2o.android.httprsp.BaseSignRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.common.MapHelper;
import com.lorlenor.o2o.android.httprsp.CooperationAutoGroupGetRsp;
import com.lorlenor.o2o.android.httprsp.CooperationConfigGetRsp;
import com.lorlenor.o2o.android.httprsp.CooperationGroupAddRsp;
import com.lorlenor.o2o.android.httprsp.CooperationGroupSearchRsp;
import com.lorlenor.o2o.android.httprsp.CooperationMyGroupGetRsp;
import com.lorlenor.o2o.android.httprsp.SystemPromotionGetRsp;

import net.minidev.json.JSONObject;

import org.apache.http.Header;

/**
 * 新版商户、导航、分享接口。与 HTTPServer 同一协议，会话（token、skey）即 HTTPServer 的会话。
 */
public class ShopApi {

    /** 百度导航：起点与终点换成百度坐标后的 [起点纬度, 起点经度, 终点纬度, 终点经度] */
    public interface BaiduNavigationListener {
        void onConverted(double[] points);
    }

    /** 百度导航：坐标换算失败 */
    public interface BaiduNavigationErrorListener {
        void onConvertFailed();
    }

    public static void setToken(String token) {
        HTTPServer.setToken(token);
    }

    public static void setSkey(String skey) {
        HTTPServer.setSKey(skey);
    }

    /**
     * 把起点与终点（高德坐标）换成百度坐标，供百度地图导航
     */
    public static void requestBaiduNavigation(double latitude, double longitude, double destLatitude,
            double destLongitude, final BaiduNavigationListener listener, final BaiduNavigationErrorListener errorListener) {
        HTTPServer.ConvertAmap2BaiduMap(latitude, longitude, destLatitude, destLongitude, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                double[] points = MapHelper.parseLatLng(response);
                if (points[0] == 0.0 || points[1] == 0.0 || points[2] == 0.0 || points[3] == 0.0) {
                    errorListener.onConvertFailed();
                } else {
                    listener.onConverted(points);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, com.lorlenor.o2o.android.http.BaseSignRsp response,
                    Throwable error) {
                errorListener.onConvertFailed();
            }
        });
    }

    /**
     * 分享成功后上报页面的推广渠道
     */
    public static void requestShareChannel(Context context, String channel, ApiCallback<BaseSignRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("channel", channel);
        InsuranceApi.post(context, "/share/channel", params, true, BaseSignRsp.class, callback);
    }

    /**
     * 互助首页的自组团说明
     */
    public static void getCooperationConfig(Context context, ApiCallback<CooperationConfigGetRsp> callback) {
        InsuranceApi.post(context, "/cooperation/config/get", new JSONObject(), false, CooperationConfigGetRsp.class, callback);
    }

    /**
     * 我的互助团与可入团的车
     */
    public static void getMyCooperationGroups(Context context, ApiCallback<CooperationMyGroupGetRsp> callback) {
        InsuranceApi.post(context, "/cooperation/mygroup/get", new JSONObject(), true, CooperationMyGroupGetRsp.class, callback);
    }

    /**
     * 删除一条已失效的入团记录
     */
    public static void submitGroupAction(Context context, long memberid, long groupid, ApiCallback<BaseSignRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("memberid", memberid);
        params.put("groupid", groupid);
        InsuranceApi.post(context, "/cooperation/group/member/delete", params, true, BaseSignRsp.class, callback);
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
        InsuranceApi.post(context, "/system/promotion/get", params, false, SystemPromotionGetRsp.class, callback);
    }

    /**
     * 该地区可加入的平台互助团
     */
    public static void getAutoGroups(Context context, String province, String city, String district,
            ApiCallback<CooperationAutoGroupGetRsp> callback) {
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
        params.put("licensenumber", licensenumber);
        InsuranceApi.post(context, licensenumber == null ? "/cooperation/autogroup/get" : "/cooperation/autogroup/get/by-license",
                params, licensenumber != null, CooperationAutoGroupGetRsp.class, callback);
    }

    /**
     * 用这辆车加入该团
     */
    public static void joinCarGroup(Context context, long groupid, long carid, ApiCallback<BaseSignRsp> callback) {
        JSONObject params = new JSONObject();
        params.put("groupid", groupid);
        params.put("carid", carid);
        InsuranceApi.post(context, "/cooperation/group/join", params, true, BaseSignRsp.class, callback);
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
        InsuranceApi.postJson(context, "/cooperation/group/apply", params, true, handler);
    }

    /**
     * 我的爱车（与 HTTPServer.UserCarGet 同一接口）
     */
    public static void getUserCars(Context context, JsonResponseHandler handler) {
        InsuranceApi.postJson(context, "/user/car/get", new JSONObject(), true, handler);
    }
}
