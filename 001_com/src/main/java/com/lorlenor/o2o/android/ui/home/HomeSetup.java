package com.lorlenor.o2o.android.ui.home;

import com.lorlenor.o2o.android.ui.common.KeyHelper;

import melteNo.CyroroSharedPreHelper;

/**
 * State the home screen keeps between starts.
 */
public class HomeSetup {

    /**
     * Drops the cached home ads, so the home screen loads them anew.
     */
    public static void reset() {
        CyroroSharedPreHelper.getInstance().setValue_apply(KeyHelper.AppSharedKey.HOME_AD, "");
    }
}
