package com.lorlenor.o2o.android.util;

import android.app.Activity;

import com.lorlenor.o2o.android.utils.XMDDCmdUtils;

public class IntentUtils {

    /**
     * A banner link is either a web address or an app command; XMDDCmdUtils handles both.
     */
    public static void openLink(Activity activity, String link) {
        XMDDCmdUtils.handleProtocol(activity, link);
    }
}
