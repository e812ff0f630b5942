package com.lorlenor.o2o.android.util;

import com.lorlenor.o2o.android.utils.ScreenUtil;

public class DensityUtils {

    /**
     * dp to pixels, as ScreenUtil.dip2px.
     */
    public static int dp(float dpValue) {
        return ScreenUtil.dip2px(dpValue);
    }

    /**
     * The screen's height in pixels.
     */
    public static int getScreenHeight() {
        return android.content.res.Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
