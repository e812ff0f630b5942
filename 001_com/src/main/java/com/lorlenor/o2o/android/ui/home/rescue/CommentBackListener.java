/*
 * The title-bar back button calls onBackPressed, so it takes the same path as the system back key,
 * including any result that path sets.
 */
package com.lorlenor.o2o.android.ui.home.rescue;

import android.view.View;

/**
 * 标题栏返回键：同系统返回键，把是否评价了交给调用者
 */
class CommentBackListener implements View.OnClickListener {

    private final RescueCommentActivity activity;

    CommentBackListener(RescueCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
