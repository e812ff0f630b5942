package com.lorlenor.o2o.android.ui.widget;

/**
 * Sizes the balance text to the view and redraws it.
 */
class BalanceTextUpdater implements Runnable {
    private final XmhzDonutProgress view;

    BalanceTextUpdater(XmhzDonutProgress view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.balancePaint.setTextSize(view.dpToPx(24));
        view.invalidate();
    }
}
