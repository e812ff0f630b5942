package com.lorlenor.o2o.android.ui.widget.xmhz;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Keeps a vertical offset on a view across layouts: the view is moved from the top it was laid out at.
 */
class ViewOffsetHelper {
    private final View view;
    private int layoutTop;
    private int offsetTop;

    ViewOffsetHelper(View view) {
        this.view = view;
    }

    /**
     * Takes the new layout position and puts the offset back on it.
     */
    void onViewLayout() {
        layoutTop = view.getTop();
        updateOffsets();
    }

    boolean setTopAndBottomOffset(int offset) {
        if (offsetTop != offset) {
            offsetTop = offset;
            updateOffsets();
            return true;
        }
        return false;
    }

    private void updateOffsets() {
        ViewCompat.offsetTopAndBottom(view, offsetTop - (view.getTop() - layoutTop));
    }
}
