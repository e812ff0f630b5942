package com.lorlenor.o2o.android.ui.common;

/**
 * Toasts through ToastHelper (application context).
 */
public class ToastUtils {

    public static void show(String msg) {
        ToastHelper.showShort(msg);
    }

    public static void show(int res) {
        ToastHelper.showShort(res);
    }

    public static void showLong(String msg) {
        ToastHelper.showLong(msg);
    }

    public static void showError(String msg) {
        ToastHelper.showShort(msg);
    }

    public static void showToast(int res) {
        ToastHelper.showShort(res);
    }
}
