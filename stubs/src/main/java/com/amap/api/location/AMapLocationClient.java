// Stand-in for the AMap location SDK (not served): the location client. startLocation answers once,
// on the main looper, with the device position (see AMapLocation), or with a fix whose error code is
// not 0.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** The device position does not depend on the options. */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onLocationChanged(AMapLocation.current());
            }
        });
    }

    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
