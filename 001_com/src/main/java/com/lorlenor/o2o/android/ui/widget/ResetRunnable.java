package com.lorlenor.o2o.android.ui.widget;

/**
 * The balloon has shrunk away: the head goes back to its state before a pull.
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
