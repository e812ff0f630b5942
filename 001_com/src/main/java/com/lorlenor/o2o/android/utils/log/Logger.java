package com.lorlenor.o2o.android.utils.log;

import CyroroLog.Log;

/**
 * Same log as CyroroLog.Log, under other method names.
 */
public class Logger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
