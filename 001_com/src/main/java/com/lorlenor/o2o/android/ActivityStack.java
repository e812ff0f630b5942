package com.lorlenor.o2o.android;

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
}
