/*
 * Removes the current photo from the activity's SparseArray by pager position and records its key
 * in deleteIds.
 */
package com.lorlenor.o2o.android.ui.image;

import android.view.View;

/**
 * 删除当前照片：记下它的 id（SparseArray 的键）；删完最后一张时关闭并交回删除的 id
 */
class DeleteClickListener implements View.OnClickListener {

    private final ImageViewerActivity activity;

    DeleteClickListener(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int position = activity.viewPager.getCurrentItem();
        // keyAt must be read before removeAt; otherwise the key of the following photo would be
        // recorded.
        activity.deleteIds.add(activity.imageItems.keyAt(position));
        activity.imageItems.removeAt(position);
        if (activity.imageItems.size() == 0) {
            activity.finishWithResult();
            return;
        }
        activity.adapter.setItems(activity.imageItems);
        // onPageSelected is called by hand for the current index, because removing a page may not
        // fire a page change.
        activity.onPageSelected(activity.viewPager.getCurrentItem());
    }
}
