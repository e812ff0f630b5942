/*
 * Retry after a failed comment load: the layout switches to its loading view first, then the
 * comment detail is requested again.
 */
package com.lorlenor.o2o.android.ui.home.rescue;

import android.view.View;

/**
 * 评价加载失败后点击重试
 */
class CommentReloadListener implements View.OnClickListener {

    private final RescueCommentActivity activity;

    CommentReloadListener(RescueCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadingLayout.showLoading();
        activity.loadCommentDetail();
    }
}
