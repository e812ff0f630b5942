package com.lorlenor.o2o.android;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the stack of open activities: BaseActivity adds itself in onCreate and is removed in
 * onDestroy. The top of the stack is the activity opened last.
 */
public class XMDDAppManager {

    private static volatile XMDDAppManager mInstance = null;

    private final Stack<Activity> mActivityStack = new Stack<Activity>();

    public static XMDDAppManager getAppManager() {
        if (mInstance == null) {
            synchronized (XMDDAppManager.class) {
                if (mInstance == null) {
                    mInstance = new XMDDAppManager();
                }
            }
        }
        return mInstance;
    }

    public void addActivity(Activity activity) {
        mActivityStack.add(activity);
    }

    /**
     * Removes the activity from the stack and finishes it if it is not finishing already.
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            mActivityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * The activity on top of the stack, or null when the stack is empty.
     */
    public Activity currentActivity() {
        return mActivityStack.isEmpty() ? null : mActivityStack.lastElement();
    }

    /**
     * Finishes every activity above the topmost one of the given class, which stays open. When no
     * activity of that class is in the stack, nothing is finished.
     */
    public void popBackStack(Class<?> cls) {
        int index = -1;
        for (int i = mActivityStack.size() - 1; i >= 0; i--) {
            if (mActivityStack.get(i).getClass().equals(cls)) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        while (mActivityStack.size() > index + 1) {
            finishActivity(mActivityStack.lastElement());
        }
    }

    /**
     * Finishes every activity of the given class in the stack.
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new java.util.ArrayList<Activity>(mActivityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * True when an activity of the given class is in the stack.
     */
    public boolean hasActivity(Class<?> cls) {
        for (Activity activity : mActivityStack) {
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }
}
