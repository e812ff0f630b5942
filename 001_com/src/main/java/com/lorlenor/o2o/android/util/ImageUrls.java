package com.lorlenor.o2o.android.util;

import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;

public class ImageUrls {

    /**
     * Settings for the app's web pages: JavaScript and DOM storage on, the page fitted to the
     * view's width.
     */
    public static void configure(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    /**
     * The picture's URL at full size (1024 px) from the image server; a URL of another server as
     * it is.
     */
    public static String getFullUrl(String url) {
        return url != null && url.contains("http") ? url + "?imageView2/0/w/1024/h/1024" : url;
    }

    /**
     * The picture's 128 px thumbnail from the image server, as CyroroImageHelper asks for it.
     */
    public static String toThumbnailUrl(String url) {
        return url != null && url.contains("http") ? url + "?imageView2/1/w/128/h/128" : url;
    }

    /**
     * 只能输入数字与小数点
     */
    public static void setDecimalInput(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    /**
     * 小数点后至多 digits 位：多出的输入不接受
     */
    public static InputFilter decimalInputFilter(final int digits) {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                int dot = result.indexOf('.');
                return dot >= 0 && result.length() - dot - 1 > digits ? "" : null;
            }
        };
    }

    /**
     * An image address of a web page, ready to load: one without a scheme ("//host/...") gets http.
     */
    public static String formatUrl(String url) {
        return url != null && url.startsWith("//") ? "http:" + url : url;
    }

    /**
     * Colours the status bar (Android 5 and later).
     */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        if (activity != null && Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }

    /**
     * Draws the view and its children in grey (true) or in colour again (false).
     */
    public static void setGrayscale(View view, boolean grey) {
        if (grey) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        } else {
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    /**
     * The image file at path.
     */
    public static ImageFileUtils.ImageInfo parse(String path) {
        return new ImageFileUtils.ImageInfo(path);
    }
}
