/*
 * Prepares a picked image for the page. run() decodes the file at a reduced sample size, scales it
 * to fit the requested box, encodes it as JPEG, writes that to the upload path, then posts the
 * upload to the UI thread. Once the image decodes, the page is called back with the Base64 JPEG
 * and the image id, and the url is empty when writing or uploading fails.
 */
package com.lorlenor.o2o.android.ui.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonHttpResponseHandler;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.utils.image.ImageUploadParams;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 缩放选好的图片（JPEG），上传，把图片与地址交给页面
 */
class ImageUploadTask implements Runnable {

    private final BaseJsBridgeWebViewActivity activity;
    private final String path;
    private final BaseJsBridgeWebViewActivity.SingleImageInfo info;

    ImageUploadTask(BaseJsBridgeWebViewActivity activity, String path, BaseJsBridgeWebViewActivity.SingleImageInfo info) {
        this.activity = activity;
        this.path = path;
        this.info = info;
    }

    @Override
    public void run() {
        final ImageUploadParams params = activity.buildUploadParams(info, path);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(params.sourceUrl, bounds);
        // Scaling applies only when both width and height are positive; a zero or missing size
        // keeps the full image.
        boolean fit = params.width > 0 && params.height > 0;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size while the halved image still covers the box. Example: a
        // 4000x3000 source for an 800x600 box passes at 2000x1500 and at 1000x750 but not at
        // 500x375, so inSampleSize ends at 4.
        while (fit && bounds.outWidth / (options.inSampleSize * 2) >= params.width
                && bounds.outHeight / (options.inSampleSize * 2) >= params.height) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(params.sourceUrl, options);
        // A file that cannot be decoded ends the task without calling the page back.
        if (bitmap == null) {
            return;
        }
        if (fit && (bitmap.getWidth() > params.width || bitmap.getHeight() > params.height)) {
            // The smaller ratio makes both sides fit: a 1000x750 decode for an 800x600 box gives
            // 0.8 and an 800x600 result. Math.max keeps each side at least one pixel.
            float ratio = Math.min((float) params.width / bitmap.getWidth(), (float) params.height / bitmap.getHeight());
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                    Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        // NO_WRAP leaves out line breaks, so the encoded image goes to the page as one unbroken
        // string.
        final String code = Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP);
        try (FileOutputStream out = new FileOutputStream(params.filePath)) {
            jpeg.writeTo(out);
        } catch (IOException e) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.callSingleImageBack(code, "", info.imgId);
                }
            });
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The first entry of "urls" in the response is taken as the image url, and it is
                // empty when that array is missing.
                HTTPServer.FileUpload(params.filePath, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        JSONArray urls = response.optJSONArray("urls");
                        activity.callSingleImageBack(code, urls == null ? "" : urls.optString(0), info.imgId);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, BaseSignRsp response, Throwable error) {
                        activity.callSingleImageBack(code, "", info.imgId);
                    }
                });
            }
        });
    }
}
