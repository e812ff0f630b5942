package com.lorlenor.o2o.android.ui.widget;

import android.text.Layout;
import android.text.StaticLayout;

/**
 * Lays the total amount text out, centred, across the view's width and redraws it.
 */
class TotalAmountTextUpdater implements Runnable {
    private final XmhzDonutProgress view;

    TotalAmountTextUpdater(XmhzDonutProgress view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.totalAmountPaint.setTextSize(view.dpToPx(12));
        int width = Math.max(1, view.getWidth());
        view.textLayout = new StaticLayout(view.totalAmountText, view.totalAmountPaint, width,
                Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        view.invalidate();
    }
}
