/*
 * Records open screens in one static stack so that any code can close the last one, all screens of
 * one class, or all of them. Screens are pushed by addActivity and leave the stack only through
 * the finish methods here; a screen finished some other way stays on the stack. The one instance
 * comes from getAppManager, but the stack is static and so is shared in any case.
 */
package cn.sylato.util;

import android.app.Activity;
import android.content.Context;

import java.util.Iterator;
import java.util.Stack;

/**
 * Keeps the stack of open screens so that a flow (adding a camera, registering) can close the
 * screens it opened, or the whole app.
 */
public class ActivityManager {

    /** Set by the main tabs: whether leaving the main screen counts as finishing it. */
    public static boolean isFinishMainActivity = false;

    /**
     * Created on the first addActivity; every finish method returns early while it is null.
     */
    private static Stack<Activity> activityStack;
    private static ActivityManager instance;

    private ActivityManager() {
    }

    public static ActivityManager getAppManager() {
        // Checked once without the lock and again inside it, so only one instance is created when
        // threads race on the first call.
        if (instance == null) {
            synchronized (ActivityManager.class) {
                if (instance == null) {
                    instance = new ActivityManager();
                }
            }
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        // Adding the same screen twice keeps two entries, and each remove takes out only one of
        // them.
        activityStack.add(activity);
    }

    /**
     * Finishes the screen added last.
     */
    public void finishActivity() {
        if (activityStack != null && !activityStack.isEmpty()) {
            finishActivity(activityStack.lastElement());
        }
    }

    /**
     * Takes the screen off the stack and finishes it if it is still open.
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            if (activityStack != null) {
                // Removes the first matching entry only. The screen is finished even when it was
                // never on the stack.
                activityStack.remove(activity);
            }
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every open screen of the given class.
     */
    public void finishActivity(Class<?> cls) {
        if (activityStack == null) {
            return;
        }
        // The iterator's own remove is used so that the stack can shrink while it is walked
        // without a ConcurrentModificationException.
        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // Exact class match, so a screen whose class is a subclass of cls is left open.
            if (activity.getClass().equals(cls)) {
                iterator.remove();
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    public void finishAllActivity() {
        if (activityStack == null) {
            return;
        }
        for (Activity activity : activityStack) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared once, after the loop, so that the loop never walks a stack that changes under
        // it.
        activityStack.clear();
    }

    /**
     * Closes every screen, and so the app.
     */
    public void AppExit(Context context) {
        finishAllActivity();
    }
}
