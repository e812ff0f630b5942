/*
 * Records an image request from the page in pendingImage and opens the photo chooser.
 * PhotoChooserListener, ActivityResultCallback and ImageUploadTask then work from that record.
 */
package com.lorlenor.o2o.android.ui.base;

import com.google.gson.JsonObject;
import com.lorlenor.o2o.android.ui.widget.jsbridge.BridgeHandler;
import com.lorlenor.o2o.android.ui.widget.jsbridge.CallBackFunction;

/**
 * 页面要一张图片：{"imgId", "width", "height"}，用户拍照或从相册选取
 */
class SelectImageHandler implements BridgeHandler {

    private final BaseJsBridgeWebViewActivity activity;

    SelectImageHandler(BaseJsBridgeWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        JsonObject o = JsData.parse(data);
        BaseJsBridgeWebViewActivity.SingleImageInfo info = activity.new SingleImageInfo();
        info.imgId = JsData.string(o, "imgId");
        // Sizes are cut to int, so 640.7 becomes 640. A missing size is 0, which makes
        // ImageUploadTask keep the full image.
        info.width = (int) JsData.number(o, "width");
        info.height = (int) JsData.number(o, "height");
        activity.pendingImage = info;
        activity.showPhotoChooser();
    }
}
