/*
 * Launches external map apps for driving navigation, detects which of the two map apps is
 * installed, parses geocoding JSON into coordinates and converts coordinates. navBaiduMapLoc runs
 * both ends through GCJ2BAIDULA and GCJ2BAIDULO before building its intent URI, while
 * navBaiduMapNet and navAMap pass coordinates as given. checkMapHasInstall returns a code that can
 * be used to pick a launcher; the launchers themselves do not check whether the app is installed.
 */
package com.lorlenor.o2o.android.ui.common;

import CyroroLog.Log;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.net.URISyntaxException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapHelper {
    /**
     * Both package names serve for launching and for detection, and detection compares them with
     * equals, so they must match the installed package exactly.
     */
    private static final String BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap";//百度地图包名
    private static final String ALI_MAP_PACKAGE = "com.autonavi.minimap";//高德地图包名

    /**
     * 打开高德地图
     *
     * @param activity         启动的活动对象
     * @param mTargetLatitude  目的地纬度
     * @param mTargetLongitude 目的地经度
     */
    public static void navAMap(Activity activity, double mTargetLatitude, double mTargetLongitude) {
        Intent intent = new Intent("android.intent.action.VIEW",
                Uri.parse("androidamap://navi?sourceApplication=" + "示例应用"
                        + "&lat=" + mTargetLatitude
                        + "&lon=" + mTargetLongitude
                        + "&dev=" + (0)));
        // setPackage limits resolution to the AMap package. If it is absent, startActivity throws
        // ActivityNotFoundException, which this method does not catch.
        intent.setPackage(ALI_MAP_PACKAGE);
        activity.startActivity(intent);
    }

    /**
     * 打开百度地图本地版
     *
     * @param activity   启动的活动对象
     * @param mOriginLat 自己的纬度
     * @param mOriginLng 自己的经度
     * @param mTargetLatitude
     * @param mTargetLongitude
     * @param region          拉起百度地图app所在城市名
     */
    public static void navBaiduMapLoc(Activity activity, double mOriginLat, double mOriginLng, double mTargetLatitude, double mTargetLongitude, String region) {
        Intent intent;
        try {
            // Intent.getIntent parses the intent: URI, whose #Intent;...;end suffix sets the bdapp
            // scheme and the Baidu package. If region is null, string concatenation inserts the
            // text "null".
            intent = Intent.getIntent("intent://map/direction?" +
                    "origin=latlng:" + GCJ2BAIDULA(mOriginLat, mOriginLng) + "," + GCJ2BAIDULO(mOriginLat, mOriginLng) + "|name:myloc&" +
                    "destination=latlng:" + GCJ2BAIDULA(mTargetLatitude, mTargetLongitude) + "," + GCJ2BAIDULO(mTargetLatitude, mTargetLongitude) + "|name:target&" +
                    "mode=driving&" +
                    "&region=" +
                    region +
                    "&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            activity.startActivity(intent);
        } catch (URISyntaxException e) {
            // Only a URI parse failure is caught; it is logged and the method returns without
            // starting anything.
            Log.e("intent", e.getMessage());
        }
    }

    /**
     * 打开百度地图网络版
     *
     * @param activity         启动的活动对象
     * @param mOriginLat       自己的纬度
     * @param mOriginLng       自己的经度
     * @param mTargetLatitude  目的地纬度
     * @param mTargetLongitude 目的地经度
     * @param region           拉起百度地图app所在城市名
     */
    public static void navBaiduMapNet(Activity activity, double mOriginLat, double mOriginLng, double mTargetLatitude, double mTargetLongitude, String region) {
        Intent intent;
        try {
            // Same URI as navBaiduMapLoc, except that the coordinates are inserted unconverted.
            intent = Intent.getIntent("intent://map/direction?" +
                    "origin=latlng:" + mOriginLat + "," + mOriginLng + "|name:myloc&" +
                    "destination=latlng:" + mTargetLatitude + "," + mTargetLongitude + "|name:target&" +
                    "mode=driving&" +
                    "&region=" +
                    region +
                    "&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            activity.startActivity(intent);
        } catch (URISyntaxException e) {
            Log.e("intent", e.getMessage());
        }

    }

    /**
     * 取得对应输入地址的经纬度
     * @param baiduRspData 百度地理编码接口返回的数据
     * @return 前两位为第一节点的经纬度，后两位为最后节点的经纬度
     */
    public static double[] parseLatLng(JSONObject baiduRspData) {
        // The four slots start at 0.0, so a non-zero status or an early exception leaves zeros.
        double [] result = new double[4];
        try {
            // A missing or non-numeric status throws JSONException, which the catch below
            // swallows.
            int status = baiduRspData.getInt("status");
            if (0==status) { //请求成功
                JSONArray resArr = baiduRspData.getJSONArray("result");
                int j=0;
                // Trace with three results: i=0 writes slots 0 and 1, then j becomes 2; i=1 writes
                // slots 2 and 3; i=2 overwrites slots 2 and 3. Slots 2 and 3 end up holding the
                // last node. With a single result, they stay 0.0.
                for(int i=0; i< resArr.length();i++) {
                    JSONObject xyLatLng = resArr.getJSONObject(i);
                    // y is stored first as latitude and x second as longitude, so each pair reads
                    // lat, lng.
                    result[j]=xyLatLng.getDouble("y");
                    result[j+1]=xyLatLng.getDouble("x");
                    j=2;
                }
            }
        }catch (JSONException e) {
            // An exception partway through leaves slots filled earlier in place.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 检测地图app是否已安装
     *
     * @param context 当前上下文
     * @return -1 没有装任何一款地图app  0 同时装了两款地图app，2 装了高德地图，1 装了百度地图
     */
    public static int checkMapHasInstall(Context context) {
        // Index 0 tracks Baidu and index 1 tracks AMap.
        boolean hasInstall[] = {false, false};
        // The list holds only packages visible to this app; flag 0 asks for no extra details.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packageInfos.size(); i++) {
            PackageInfo packageInfo = packageInfos.get(i);
            if (packageInfo.packageName.equals(BAIDU_MAP_PACKAGE)) {
                hasInstall[0] = true;
                // A name that matched Baidu cannot also match AMap, so the second comparison is
                // skipped.
                continue;
            }
            if (packageInfo.packageName.equals(ALI_MAP_PACKAGE)) {
                hasInstall[1] = true;
            }
        }
        // Both installed gives 0, Baidu only gives 1, AMap only gives 2, and neither gives -1.
        return (hasInstall[0] && hasInstall[1]) ? 0 : ((hasInstall[0] && !hasInstall[1]) ? 1 :
                ((hasInstall[1] && !hasInstall[0]) ? 2 : -1));
    }

    /**
     * 坐标转换算法  GetBDLatLngFromGetGLatLng
     * @param latitude  lat_a
     * @param longitude lng_b
     * @return bd_lat
     */
    public static double GCJ2BAIDULA(double latitude, double longitude) {
        // x is longitude and y is latitude. The radius z and the angle theta get small sine and
        // cosine corrections, and the result is then shifted by 0.006.
        double x = longitude, y = latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI);
        double bd_lat = z * Math.sin(theta) + 0.006;
        // The exact binary value is rounded half-up to six decimals; for example, 30.0065004
        // becomes 30.006500.
        return new BigDecimal(bd_lat).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    /**
     * 坐标转换算法  GetBDLatLngFromGetGLatLng
     * @param latitude  lat_a
     * @param longitude lng_b
     * @return bd_lon
     */
    public static double GCJ2BAIDULO(double latitude, double longitude) {
        // These intermediate steps repeat GCJ2BAIDULA exactly, so both methods must change
        // together or the two halves of a point will disagree.
        double x = longitude, y = latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI);
        // Longitude takes the cosine component and an offset of 0.0065, where latitude uses the
        // sine and 0.006.
        double bd_lon = z * Math.cos(theta) + 0.0065;
        return new BigDecimal(bd_lon).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 经纬度字符串转换成double值
     * @param latLong double转换字符串
     * @return 转换后的值，字符串为空时返回0
     */
    public static double LatLogStr2Double(String latLong) {
        // Null or empty text gives 0.0, and "120.15" gives 120.15. Non-numeric text throws
        // NumberFormatException from Double.valueOf.
        return !TextUtils.isEmpty(latLong) ? Double.valueOf(latLong) : 0.0;
    }

}
