package com.lorlenor.o2o.android.utils;

import android.content.res.Resources;

public class ScreenUtil {

    /**
     * dp to pixels with the screen density, rounded to the nearest pixel.
     */
    public static int dip2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
