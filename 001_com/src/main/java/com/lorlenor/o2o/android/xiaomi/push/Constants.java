/*
 * Holds an app id and an app key for push registration as string constants.
 */
package com.lorlenor.o2o.android.xiaomi.push;

public class Constants {
    public static final String APP_ID = "YOUR_XIAOMI_APP_ID";
    public static final String APP_KEY = "YOUR_XIAOMI_APP_KEY";
}
