package com.lorlenor.o2o.android.ui.widget;

/**
 * 刷新头出现后延时复位
 */
class DelayedResetRunnable extends ResetRunnable {

    DelayedResetRunnable(XRefreshHeadView view) {
        super(view);
    }
}
