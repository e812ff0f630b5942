package com.lorlenor.o2o.android.util;

import android.webkit.WebSettings;
import android.webkit.WebView;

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
     * An image's address as the backend gives it.
     */
    public static String getFullUrl(String url) {
        return url;
    }

    /**
     * The small form of a served image (128 x 128), as the image helper asks for it.
     */
    public static String thumbnailUrl(String url) {
        return url != null && url.contains("http") ? url + "?imageView2/1/w/128/h/128" : url;
    }

    /**
     * The image file at path.
     */
    public static ImageFileUtils.ImageInfo parse(String path) {
        return new ImageFileUtils.ImageInfo(path);
    }
}
