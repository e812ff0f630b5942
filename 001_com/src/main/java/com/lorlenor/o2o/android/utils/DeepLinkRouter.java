package com.lorlenor.o2o.android.utils;

import android.app.Activity;

/**
 * Opens an in-app link (xmdd://?t=...) or a web address, by the routes XMDDCmdUtils knows.
 */
public class DeepLinkRouter {

    public static void open(Activity activity, String link) {
        XMDDCmdUtils.handleProtocol(activity, link);
    }
}
