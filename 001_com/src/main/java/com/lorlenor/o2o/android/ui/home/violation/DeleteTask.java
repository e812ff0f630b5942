/*
 * Retry task for a failed photo that only uploads the stored path for the stored side again,
 * without redrawing the preview or resetting the panels as its parent does.
 */
package com.lorlenor.o2o.android.ui.home.violation;

/**
 * 重传上次失败的照片
 */
class DeleteTask extends UploadTask {

    DeleteTask(ViolationPassportActivity activity, String path, int side) {
        super(activity, path, side);
    }

    @Override
    void startTask() {
        activity.uploadImage(path, side);
    }
}
