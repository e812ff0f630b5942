/*
 * Shows short or long toast messages, given either as text or as a string resource id, and builds
 * every toast on the application context from XMDDApplication.getInstance() rather than on any
 * context a caller supplies.
 */
package com.lorlenor.o2o.android.ui.common;

import android.content.Context;
import android.widget.Toast;

import com.lorlenor.o2o.android.XMDDApplication;

public class ToastHelper {
    public static void showShort(Context context, CharSequence msg) {
        // The toast is made from the application context, whatever context the caller passes in.
        Context appContext = XMDDApplication.getInstance().getApplicationContext();
        Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, CharSequence msg) {
        Context appContext = XMDDApplication.getInstance().getApplicationContext();
        Toast.makeText(appContext, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Toast.makeText resolves res as a string resource id, and an id with no matching string
     * resource makes it throw Resources.NotFoundException.
     */
    public static void showShort(Context context, int res) {
        Context appContext = XMDDApplication.getInstance().getApplicationContext();
        Toast.makeText(appContext, res, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, int res) {
        Context appContext = XMDDApplication.getInstance().getApplicationContext();
        Toast.makeText(appContext, res, Toast.LENGTH_LONG).show();
    }

    /**
     * Needs no context argument at all, so it can be called from code that holds none.
     */
    public static void showShort(CharSequence msg) {
        Context appContext = XMDDApplication.getInstance().getApplicationContext();
        Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(CharSequence msg) {
        Context appContext = XMDDApplication.getInstance().getApplicationContext();
        Toast.makeText(appContext, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Same resource-id lookup as the context overload, with the same exception on a missing id.
     */
    public static void showShort(int res) {
        Context appContext = XMDDApplication.getInstance().getApplicationContext();
        Toast.makeText(appContext, res, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(int res) {
        Context appContext = XMDDApplication.getInstance().getApplicationContext();
        Toast.makeText(appContext, res, Toast.LENGTH_LONG).show();
    }
}
