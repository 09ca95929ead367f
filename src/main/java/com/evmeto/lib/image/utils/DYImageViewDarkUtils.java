/*
 * A static dark-mode hook: isDarkMode returns false while no IDarkMode is installed, and otherwise
 * asks it with the given context.
 */
package com.evmeto.lib.image.utils;

import android.content.Context;

import com.evmeto.lib.image.IDarkMode;

/**
 * Holds the app's dark-mode check, installed by ImageConfig.Builder.setDarkMode.
 */
public class DYImageViewDarkUtils {
    public static IDarkMode darkMode;

    public static boolean isDarkMode(Context context) {
        return darkMode != null && darkMode.isDarkMode(context);
    }
}
