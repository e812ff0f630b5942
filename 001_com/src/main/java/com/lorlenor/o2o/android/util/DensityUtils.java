package com.lorlenor.o2o.android.util;

import android.content.res.Resources;
import android.graphics.Paint;
import android.util.TypedValue;

import com.lorlenor.o2o.android.utils.ScreenUtil;

public class DensityUtils {

    /**
     * dp to pixels, as ScreenUtil.dip2px.
     */
    public static int dp(float dpValue) {
        return ScreenUtil.dip2px(dpValue);
    }

    /**
     * Width in pixels of the text drawn at the given size in sp.
     */
    public static float measureTextWidth(float sp, String text) {
        Paint paint = new Paint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics()));
        return paint.measureText(text);
    }

    public static int dpToPx(float dpValue) {
        return dp(dpValue);
    }
}
