// Stand-in for the Weibo share SDK (not served): the image part of a Weibo share message.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    public String identify;

    /** Nothing is sent to Weibo by this stand-in, so the image is not kept. */
    public void setImageObject(Bitmap bitmap) {
    }
}
