/*
 * Rebuilds BaseImageItem objects from a Parcel through the item's Parcel constructor, and makes
 * arrays of them. The order in which fields are read is defined in that constructor.
 */
package com.lorlenor.o2o.android.ui.image;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator of ImageViewerActivity.BaseImageItem
 */
class BaseImageItemCreator implements Parcelable.Creator<ImageViewerActivity.BaseImageItem> {

    @Override
    public ImageViewerActivity.BaseImageItem createFromParcel(Parcel source) {
        return new ImageViewerActivity.BaseImageItem(source);
    }

    @Override
    public ImageViewerActivity.BaseImageItem[] newArray(int size) {
        return new ImageViewerActivity.BaseImageItem[size];
    }
}
