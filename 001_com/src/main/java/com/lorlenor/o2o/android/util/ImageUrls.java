package com.lorlenor.o2o.android.util;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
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
}
