/*
 * Passes the path of a taken or picked photo to the fragment's upload, which starts the chain that
 * uploads the licence photo and saves the car.
 */
package com.lorlenor.o2o.android.ui.user.car;

import com.lorlenor.o2o.android.ui.widget.photo.PhotoResultHandler;

/**
 * The licence photo taken or picked is uploaded.
 */
class ResultCallback implements PhotoResultHandler.OnPhotoListener {

    private final UserCarFragment fragment;

    ResultCallback(UserCarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPhoto(String path) {
        fragment.uploadPhoto(path);
    }
}
