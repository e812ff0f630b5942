/*
 * While a touch on the comment box is in progress, its parent is told not to intercept, so the box
 * scrolls itself; ACTION_UP releases this, and returning false keeps normal touch handling.
 */
package com.lorlenor.o2o.android.ui.home.rescue;

import android.view.MotionEvent;
import android.view.View;

/**
 * 评论输入框在滚动页里：触摸输入框时由它自己滚动，页面不拦截
 */
class CommentTouchListener implements View.OnTouchListener {

    CommentTouchListener(RescueCommentActivity activity) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP);
        return false;
    }
}
