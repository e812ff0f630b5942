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
}
