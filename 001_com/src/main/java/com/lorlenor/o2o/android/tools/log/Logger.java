package com.lorlenor.o2o.android.tools.log;

import CyroroLog.Log;

/**
 * The app's log (CyroroLog.Log) under the name the share entry calls.
 */
public class Logger {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
