// Stand-in for the old AMap location API (not served): LocationManagerProxy. Each request answers once,
// on the main looper, with the device position (see AMapLocation); without a fix the listener gets null.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationManagerProxy {
    private final Handler handler = new Handler(Looper.getMainLooper());

    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    public void setGpsEnable(boolean enable) {
    }

    public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AMapLocation location = AMapLocation.current();
                listener.onLocationChanged(location.getErrorCode() == 0 ? location : null);
            }
        });
    }

    public void removeUpdates(AMapLocationListener listener) {
        handler.removeCallbacksAndMessages(null);
    }

    public void destory() {
        handler.removeCallbacksAndMessages(null);
    }
}
