package com.lorlenor.o2o.android.ui.common;

import melteNo.CyroroSharedPreHelper;

/**
 * App settings kept in the preferences that CyroroSharedPreHelper writes (home location and so on).
 */
public class AppConfig {

    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    public String getString(String key) {
        return CyroroSharedPreHelper.getInstance().getStringValue(key);
    }

    public void put(String key, String value) {
        CyroroSharedPreHelper.getInstance().setValue_apply(key, value);
    }

    public void put(String key, long value) {
        CyroroSharedPreHelper.getInstance().setValue_apply(key, value);
    }

    public void put(String key, float value) {
        CyroroSharedPreHelper.getInstance().setValue_apply(key, value);
    }

    public void putBoolean(String key, boolean value) {
        CyroroSharedPreHelper.getInstance().setValue_apply(key, value);
    }

    public int getInt(String key, int defValue) {
        return PrefsManager.getInstance().getInt(key, defValue);
    }

    /**
     * An int stays an int, so that getInt reads it back.
     */
    public void put(String key, int value) {
        CyroroSharedPreHelper.getInstance().setValue_apply(key, value);
    }

    public long getLong(String key) {
        return CyroroSharedPreHelper.getInstance().getLongValue(key);
    }

    /**
     * The setting, or defValue when none (or an empty one) is kept.
     */
    public String getString(String key, String defValue) {
        String value = getString(key);
        return value == null || value.isEmpty() ? defValue : value;
    }

    public boolean getBoolean(String key) {
        return CyroroSharedPreHelper.getInstance().getBooleanValue(key);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return PrefsManager.getInstance().getBoolean(key, defValue);
    }
}
