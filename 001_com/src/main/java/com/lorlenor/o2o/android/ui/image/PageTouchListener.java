/*
 * Gesture listener for one viewer page: a confirmed single tap closes the image viewer the same
 * way the back action does, handing back the result.
 */
package com.lorlenor.o2o.android.ui.image;

import android.view.MotionEvent;

import com.alexvasilkov.gestures.GestureController;

/**
 * 单击图片与返回相同：关闭查看并交回删除的照片
 */
class PageTouchListener extends GestureController.SimpleOnGestureListener {

    private final ImageViewerAdapter.PageViewHolder holder;

    PageTouchListener(ImageViewerAdapter adapter, ImageViewerAdapter.PageViewHolder holder) {
        this.holder = holder;
    }

    /**
     * The view's context is cast to ImageViewerActivity, so this listener only works on pages
     * hosted there; returning true consumes the tap.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        ((ImageViewerActivity) holder.image.getContext()).finishWithResult();
        return true;
    }
}
