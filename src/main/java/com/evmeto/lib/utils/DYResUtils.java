/*
 * Looks up strings, colors and drawables with the application context from DYLibUtilsConfig, so
 * they follow that context's configuration and theme; ContextCompat picks the right platform call
 * for colors and drawables.
 */
package com.evmeto.lib.utils;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Resources of the application context.
 */
public class DYResUtils {

    public static String getString(int resId) {
        return DYLibUtilsConfig.getContext().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(DYLibUtilsConfig.getContext(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(DYLibUtilsConfig.getContext(), resId);
    }
}
