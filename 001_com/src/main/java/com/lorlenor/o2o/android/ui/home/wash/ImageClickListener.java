/*
 * Opens the full-screen image view only when the shop has at least one picture.
 */
package com.lorlenor.o2o.android.ui.home.wash;

import android.view.View;

import com.lorlenor.o2o.android.ui.base.BaseBusinessDetailTopView;

/**
 * 点商户图片：有图片时全屏浏览
 */
class ImageClickListener implements BaseBusinessDetailTopView.ImageListener {

    private final BusinessDetailsActivity activity;

    ImageClickListener(BusinessDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void imageLayoutOnClickListener(View v) {
        // A null or empty list leaves the tap with no effect, so the viewer never opens with
        // nothing to show.
        if (activity.shop.getPics() != null && activity.shop.getPics().size() > 0) {
            activity.showFullImageDialog();
        }
    }
}
