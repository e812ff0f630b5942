/*
 * Starts taking or picking a photo for the pending image request: choice 0 takes a photo, and any
 * other choice picks one from the album. A new random .jpg path in the Photo storage directory is
 * stored in pendingImage.fileName before either starts. A click with no pending request does
 * nothing.
 */
package com.lorlenor.o2o.android.ui.base;

import android.content.DialogInterface;
import com.lorlenor.o2o.android.XMDDApplication;
import com.lorlenor.o2o.android.ui.widget.result.ActivityResultHelper;
import java.io.File;
import java.util.UUID;

/**
 * 拍照或从相册选择：图片存到应用的 Photo 目录
 */
class PhotoChooserListener implements DialogInterface.OnClickListener {

    private final BaseJsBridgeWebViewActivity activity;

    PhotoChooserListener(BaseJsBridgeWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.pendingImage == null) {
            return;
        }
        File file = new File(XMDDApplication.getInstance().getStorageDir("Photo"), UUID.randomUUID() + ".jpg");
        activity.pendingImage.fileName = file.getAbsolutePath();
        if (which == 0) {
            ActivityResultHelper.takePhoto(activity, file);
        } else {
            ActivityResultHelper.pickPhoto(activity, file);
        }
    }
}
