/*
 * Starts one photo upload: it shows the picked file in that side's loading view, keeps the path on
 * that view, reveals the upload layout, hides the old retry panel, marks the side busy and sends
 * the file.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import android.view.View;

import com.lorlenor.o2o.android.ui.widget.CircleLoadingView;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * 显示选到的照片（路径记在视图的 tag 上，供失败后重传），开始上传
 */
class UploadTask {

    final ViolationPassportActivity activity;
    final String path;
    /**
     * 0 selects the front views; any other value selects the duplicate views.
     */
    final int side;

    UploadTask(ViolationPassportActivity activity, String path, int side) {
        this.activity = activity;
        this.path = path;
        this.side = side;
    }

    void startTask() {
        CircleLoadingView view = side == 0 ? activity.fontLoadingView : activity.duplicateLoadingView;
        Picasso.with(activity).load(new File(path)).into(view);
        // The path is kept in the view's tag so that a retry can upload the same file again.
        view.setTag(path);
        (side == 0 ? activity.fontUploadLayout : activity.duplicateUploadLayout).setVisibility(View.VISIBLE);
        (side == 0 ? activity.fontFailurePanel : activity.duplicateFailurePanel).setVisibility(View.GONE);
        // The side is marked busy before the request starts, so a reply that arrives quickly finds
        // the mark already set.
        activity.markUploading(side);
        activity.uploadImage(path, side);
    }
}
