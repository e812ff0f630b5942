package com.lorlenor.o2o.android;

import android.app.Activity;

/**
 * The newer screens' name for the activity stack; it works on the one stack XMDDAppManager keeps.
 */
public class ActivityStack {

    private static final ActivityStack mInstance = new ActivityStack();

    public static ActivityStack getInstance() {
        return mInstance;
    }

    /**
     * Finishes every activity above the topmost one of the given class.
     */
    public void popTo(Class<?> cls) {
        XMDDAppManager.getAppManager().popBackStack(cls);
    }

    /**
     * The activity on top, or null when none is open.
     */
    public Activity getTopActivity() {
        return XMDDAppManager.getAppManager().currentActivity();
    }

    /**
     * Finishes every open activity of the given class.
     */
    public void finishActivity(Class<?> cls) {
        XMDDAppManager.getAppManager().finishActivity(cls);
    }

    /**
     * True while an activity of the given class is open.
     */
    public boolean hasActivity(Class<?> cls) {
        return XMDDAppManager.getAppManager().hasActivity(cls);
    }
}
