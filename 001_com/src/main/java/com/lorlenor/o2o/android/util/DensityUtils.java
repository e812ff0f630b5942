package com.lorlenor.o2o.android.util;

import com.lorlenor.o2o.android.utils.ScreenUtil;

public class DensityUtils {

    /**
     * dp to pixels, as ScreenUtil.dip2px.
     */
    public static int dp(float dpValue) {
        return ScreenUtil.dip2px(dpValue);
    }

    public static int dpToPx(float dpValue) {
        return dp(dpValue);
    }
}
