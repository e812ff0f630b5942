package com.lorlenor.o2o.android.ui.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorlenor.o2o.android.XMDDApplication;

/**
 * The app's preferences file (the package name, the same file CyroroSharedPreHelper uses).
 */
public class PrefsManager {

    private static PrefsManager instance;

    private final SharedPreferences prefs;

    private PrefsManager(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static synchronized PrefsManager getInstance() {
        if (instance == null) {
            instance = new PrefsManager(XMDDApplication.getInstance());
        }
        return instance;
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * A number the running screens keep as a float (the home location: "home_loc_latidue",
     * "home_loc_longitude"); 0 when none is kept.
     */
    public double getDouble(String key) {
        return prefs.getFloat(key, 0);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
