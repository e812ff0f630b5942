/*
 * Uploads one photo for the member info screen, either the ID image (type 0) or the license image
 * (any other type). upload() shows the photo and a progress state at once, then starts the request
 * with this object as its handler. Both the success and the failure callback end in done(), which
 * hides the progress and hands the address, or null, to the activity.
 */
package com.lorlenor.o2o.android.ui.home.xmhz;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.lorlenor.o2o.android.api.InsuranceApi;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonHttpResponseHandler;
import com.lorlenor.o2o.android.httprsp.UploadRsp;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Shows the photo (its path kept as the image's tag for a retry) and uploads it; the address the
 * upload answers becomes the document's, a failure shows the retry panel.
 */
class ImageUploadTask extends JsonHttpResponseHandler {
    private final XmhzPerfectInfoActivity activity;
    private final String path;
    private final int type;

    ImageUploadTask(XmhzPerfectInfoActivity activity, String path, int type) {
        this.activity = activity;
        this.path = path;
        this.type = type;
    }

    void upload() {
        ImageView image = type == 0 ? activity.idImage : activity.licenseImage;
        image.setTag(path);
        image.setImageBitmap(BitmapFactory.decodeFile(path));
        // The preview and progress appear before the request starts, so the user sees the photo
        // while it uploads.
        activity.showUploadProgress(type);
        InsuranceApi.uploadImage(path, this);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        UploadRsp rsp = new UploadRsp(response);
        // A reply that arrives but is not successful is treated like a network failure, and null
        // goes to done().
        done(rsp.isSuccess() ? rsp.getFirstUrls() : null);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, BaseSignRsp response, Throwable error) {
        done(null);
    }

    private void done(String url) {
        activity.hideUploadProgress(type);
        activity.setUploadedImageUrl(url, type);
        // Only a null address shows the failure panel, and this method never hides it again.
        if (url == null) {
            (type == 0 ? activity.idFailurePanel : activity.licenseFailurePanel).setVisibility(View.VISIBLE);
        }
    }
}
