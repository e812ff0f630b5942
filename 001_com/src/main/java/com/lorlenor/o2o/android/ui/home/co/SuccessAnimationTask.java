/*
 * Starts the hook animation on the success page's successView, so it must run after that view is
 * set.
 */
package com.lorlenor.o2o.android.ui.home.co;

/**
 * 申请成功页打开后画出对勾
 */
class SuccessAnimationTask implements Runnable {

    private final CoApplyDoneActivity activity;

    SuccessAnimationTask(CoApplyDoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.successView.startHookAnimator();
    }
}
