package com.lorlenor.o2o.android.ui.widget.observablescrollview;

/**
 * Helpers for views that change with the scroll position.
 */
public final class ScrollUtils {

    private ScrollUtils() {
    }

    /**
     * baseColor with its alpha replaced by alpha (0 to 1, clamped): 0.5 and 0xFF15AC1F give
     * 0x7F15AC1F.
     */
    public static int getColorWithAlpha(float alpha, int baseColor) {
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        return a + rgb;
    }
}
