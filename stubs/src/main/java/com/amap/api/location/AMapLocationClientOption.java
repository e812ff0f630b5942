// Stand-in for the AMap location SDK (not served): options of the location client. The stand-in's
// device position does not depend on them.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Battery_Saving, Hight_Accuracy
    }

    private boolean onceLocationLatest;

    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setOnceLocation(boolean once) {
    }

    public void setInterval(long interval) {
    }

    public void setNeedAddress(boolean need) {
    }

    public boolean isOnceLocationLatest() {
        return onceLocationLatest;
    }

    public void setOnceLocationLatest(boolean latest) {
        onceLocationLatest = latest;
    }

    public void setWifiActiveScan(boolean scan) {
    }

    public void setMockEnable(boolean enable) {
    }
}
