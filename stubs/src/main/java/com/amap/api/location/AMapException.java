// Stand-in for the AMap location SDK (not served): the error state of a fix (0 = good fix).
package com.amap.api.location;

public class AMapException {
    private final int errorCode;

    AMapException(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
