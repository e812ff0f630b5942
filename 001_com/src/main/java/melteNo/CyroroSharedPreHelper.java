/*
 * A process-wide singleton wrapping one SharedPreferences file. Its typed setters either write
 * synchronously (commit) or asynchronously (apply), and its getters return fixed defaults for
 * missing keys. init must run before any setter or getter, because mPref is null until then.
 * Calling init again switches the single instance to another file for every caller.
 */
package melteNo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

@SuppressLint("NewApi")
public class CyroroSharedPreHelper {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile CyroroSharedPreHelper mInstance = null;

    private SharedPreferences mPref;


    public static CyroroSharedPreHelper getInstance() {
        // The outer check avoids locking once the instance exists; the inner one, under the lock,
        // stops two threads that both saw null from each creating one.
        if (mInstance == null) {
            synchronized (CyroroSharedPreHelper.class) {
                if (mInstance == null) {
                    mInstance = new CyroroSharedPreHelper();
                }
            }
        }
        return mInstance;
    }

    public void init(Context context, String name) {
        mPref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void init(Context context) {
        // Uses the package name as the file name.
        mPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public void setValue_commit(String key, String values) {
        // commit blocks until the write reaches disk, and its boolean result is not returned.
        mPref.edit().putString(key, values).commit();
    }

    public void setValue_commit(String key, boolean values) {
        mPref.edit().putBoolean(key, values).commit();
    }

    public void setValue_commit(String key, int values) {
        mPref.edit().putInt(key, values).commit();
    }

    public void setValue_commit(String key, float values) {
        mPref.edit().putFloat(key, values).commit();
    }

    public void setValue_commit(String key, long values) {
        mPref.edit().putLong(key, values).commit();
    }

    public void setValue_commit(String key, Set<String> values) {
        mPref.edit().putStringSet(key, values).commit();
    }

    public void setValue_apply(String key, String values) {
        // apply updates the in-memory values at once and writes to disk in the background without
        // reporting failure.
        mPref.edit().putString(key, values).apply();
    }

    public void setValue_apply(String key, boolean values) {
        mPref.edit().putBoolean(key, values).apply();
    }

    public void setValue_apply(String key, int values) {
        mPref.edit().putInt(key, values).apply();
    }

    public void setValue_apply(String key, float values) {
        mPref.edit().putFloat(key, values).apply();
    }

    public void setValue_apply(String key, long values) {
        mPref.edit().putLong(key, values).apply();
    }

    public void setValue_apply(String key, Set<String> values) {
        mPref.edit().putStringSet(key, values).apply();
    }

    /**
     * Missing keys give "", 0, 0L, 0f or false here, so a stored default can't be told from an
     * absent key; reading a key stored as another type throws ClassCastException.
     */
    public String getStringValue(String key) {
        return mPref.getString(key, "");
    }

    public int getIntValue(String key) {
        return mPref.getInt(key, 0);
    }

    public long getLongValue(String key) {
        return mPref.getLong(key, 0);
    }

    public float getFloatValue(String key) {
        return mPref.getFloat(key, 0);
    }

    public boolean getBooleanValue(String key) {
        return mPref.getBoolean(key, false);
    }
}
