package com.lorlenor.o2o.android.ui.home.xmhz;

/**
 * The QQ share of the paid order came back: the address form is left as after saving.
 */
class UiRefreshTask implements Runnable {
    private final XmhzLinkmanInfoActivity activity;

    UiRefreshTask(XmhzLinkmanInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finishAfterSave();
    }
}
