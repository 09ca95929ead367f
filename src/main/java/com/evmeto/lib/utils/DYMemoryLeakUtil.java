/*
 * Walks a destroyed activity's view tree to drop listeners and backgrounds. It also releases the
 * activity, separately, from the library's handler and work registries.
 */
package com.evmeto.lib.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.lib.utils.handler.DYMagicHandlerFactory;
import com.evmeto.lib.utils.workmanager.DYWorkManager;

/**
 * Drops what a destroyed activity's views still hold, so nothing keeps the activity alive.
 */
public class DYMemoryLeakUtil {

    public static void clearViewReferences(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            // peekDecorView returns null when no decor was created, rather than creating one, so
            // an activity without views is left alone.
            clear(activity.getWindow().peekDecorView());
        }
    }

    private static void clear(View view) {
        if (view == null) {
            return;
        }
        // AdapterView throws on setOnClickListener, so its click listener is left in place.
        if (!(view instanceof android.widget.AdapterView)) {
            view.setOnClickListener(null);
        }
        view.setOnLongClickListener(null);
        view.setOnTouchListener(null);
        view.setBackground(null);
        // Children of an AdapterView are not walked; any other ViewGroup is cleared depth first.
        if (view instanceof ViewGroup && !(view instanceof android.widget.AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                clear(group.getChildAt(i));
            }
        }
    }

    /**
     * Drops the library's registries' hold on the activity: its handlers and pending work.
     */
    public static void clearContextReferences(Activity activity) {
        DYMagicHandlerFactory.release(activity);
        DYWorkManager.release(activity);
    }
}
