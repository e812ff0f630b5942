package com.lorlenor.o2o.android.ui.widget;

/**
 * 下拉头复位
 */
class ResetRunnable implements Runnable {

    private final XRefreshHeadView view;

    ResetRunnable(XRefreshHeadView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.resetState();
    }
}
