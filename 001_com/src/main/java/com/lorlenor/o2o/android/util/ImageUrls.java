package com.lorlenor.o2o.android.util;

import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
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
}
