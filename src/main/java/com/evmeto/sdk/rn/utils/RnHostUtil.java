/*
 * Returns true only for a non-null, non-finishing activity that
 * DYReactApplication.isModuleRegistered does not report under its toString() key, so the registry
 * must be keyed by that same string.
 */
package com.evmeto.sdk.rn.utils;

import android.app.Activity;

import com.evmeto.sdk.rn.DYReactApplication;

/**
 * Whether an RN view in this activity should resume the host itself: the lifecycle callbacks of
 * DYReactApplication only forward to activities registered as RN modules.
 */
public class RnHostUtil {

    public static boolean shouldResumeHost(Activity activity) {
        return activity != null && !activity.isFinishing()
                && !DYReactApplication.getInstance().isModuleRegistered(activity.toString());
    }
}
