package com.lorlenor.o2o.android.ui.common;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

/**
 * Map apps for navigation, as MapHelper finds and opens them.
 */
public class MapUtils {

    /**
     * 0 both Baidu Map and Gaode (AMap) installed, 1 only Baidu, 2 only Gaode, -1 neither.
     */
    public static int getInstalledMaps(Context context) {
        return MapHelper.checkMapHasInstall(context);
    }

    /**
     * Gaode (AMap) navigation to the point.
     */
    public static void openGaodeMap(Activity activity, double latitude, double longitude) {
        MapHelper.navAMap(activity, latitude, longitude);
    }

    /**
     * Baidu Map navigation from origin to destination with the points the coordinate service
     * converted (MapHelper.parseLatLng); without a converted point, with the points converted here.
     */
    public static void openBaiduNavigation(Activity activity, JSONObject converted, double originLat, double originLng,
                                           double destLat, double destLng) {
        double[] points = converted == null ? new double[4] : MapHelper.parseLatLng(converted);
        if (points[0] == 0.0 || points[1] == 0.0 || points[2] == 0.0 || points[3] == 0.0) {
            MapHelper.navBaiduMapLoc(activity, originLat, originLng, destLat, destLng, "");
        } else {
            MapHelper.navBaiduMapNet(activity, points[0], points[1], points[2], points[3], "");
        }
    }
}
