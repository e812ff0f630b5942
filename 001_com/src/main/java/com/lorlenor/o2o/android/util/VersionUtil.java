package com.lorlenor.o2o.android.util;

import android.os.Build;

public class VersionUtil {

    /**
     * True when the device runs the given SDK level or a newer one.
     */
    public static boolean checkSdkVersion(int version) {
        return Build.VERSION.SDK_INT >= version;
    }
}
