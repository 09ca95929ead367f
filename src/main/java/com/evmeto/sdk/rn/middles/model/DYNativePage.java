/*
 * Holds the activity weakly, so the stack alone doesn't keep it reachable; getActivity returns
 * null once the activity is collected.
 */
package com.evmeto.sdk.rn.middles.model;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * One native page on DYPageManager's stack. Its name is the activity's toString(), which the
 * manager matches on; level 0 is a page of its own, others are parts of one.
 */
public class DYNativePage {
    private final WeakReference<Activity> activity;
    private final String name;
    private final int level;

    public DYNativePage(Activity activity) {
        this(activity, 0);
    }

    public DYNativePage(Activity activity, int level) {
        this.activity = new WeakReference<>(activity);
        // The name is captured here, so it still identifies the page after the activity is gone;
        // activity must be non-null.
        this.name = activity.toString();
        this.level = level;
    }

    public Activity getActivity() {
        return activity.get();
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }
}
