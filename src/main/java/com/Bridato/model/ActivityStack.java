package com.Bridato.model;

import android.app.Activity;

import java.util.Stack;

/**
 * The app's open screens, so that leaving the app can close them all at once.
 */
public class ActivityStack {
    private static final Stack<Activity> sActivities = new Stack<>();

    public static void push(Activity activity) {
        // Screens stay here until destroyStack; nothing in this class pops one.
        sActivities.push(activity);
    }

    /**
     * Finishes the screens still open and forgets them all.
     */
    public static void destroyStack() {
        // Screens already finishing are skipped, and the stack is emptied either way.
        for (Activity activity : sActivities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        sActivities.clear();
    }
}
