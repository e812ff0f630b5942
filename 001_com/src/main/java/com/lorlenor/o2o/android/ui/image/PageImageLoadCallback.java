/*
 * Picasso callback for one viewer page: the load ends in either success or error, and both hide
 * the holder's progress bar so the spinner never outlives the load.
 */
package com.lorlenor.o2o.android.ui.image;

import com.squareup.picasso.Callback;

/**
 * 一页的图片载入结束（成功或失败），收起进度条
 */
class PageImageLoadCallback implements Callback {

    private final ImageViewerAdapter.PageViewHolder holder;

    PageImageLoadCallback(ImageViewerAdapter adapter, ImageViewerAdapter.PageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        holder.progressBar.hide();
    }

    @Override
    public void onError() {
        holder.progressBar.hide();
    }
}
