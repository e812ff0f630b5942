/*
 * Image load target for share pictures, whose subclasses decide how to share. A loaded image is
 * passed to share and a failed load passes null, so share must handle both.
 */
package com.lorlenor.o2o.android.ui.base;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;

/**
 * 分享图片载入后（或载入失败时不带图片）分享页面的内容
 */
abstract class ShareImageTarget extends BaseJsBridgeWebViewActivity.ImageLoadTarget {

    final BaseJsBridgeWebViewActivity activity;

    ShareImageTarget(BaseJsBridgeWebViewActivity activity) {
        // ImageLoadTarget is an inner class of the activity, so its enclosing instance is bound
        // here with activity.super().
        activity.super();
        this.activity = activity;
    }

    abstract void share(Bitmap bitmap);

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        share(bitmap);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        share(null);
    }
}
