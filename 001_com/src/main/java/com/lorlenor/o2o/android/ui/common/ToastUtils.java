/*
 * Many toast entry points all end in ToastHelper. showLong is the only one that uses the long
 * duration; every other method shows a short toast.
 */
package com.lorlenor.o2o.android.ui.common;
import android.content.Context;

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

    /**
     * The context is ignored, so the toast looks the same whichever screen passes it.
     */
    public static void show(Context context, String msg) {
        ToastHelper.showShort(msg);
    }

    public static void showToast(Context context, String msg) {
        ToastHelper.showShort(msg);
    }

    public static void showToast(int res) {
        ToastHelper.showShort(res);
    }

    public static void showToast(String msg) {
        ToastHelper.showShort(msg);
    }

    public static void showBlack(int res) {
        ToastHelper.showShort(res);
    }
    /**
     * Forwards to show(String), so messages and warnings look like any other short toast.
     */
    public static void showMessage(String msg) {
        show(msg);
    }

    public static void showWarning(String msg) {
        show(msg);
    }

    public static void showWarning(int res) {
        show(res);
    }
}
