/*
 * Answers day/night questions in two ways. isDarkMode and its no-argument aliases read the
 * application's current configuration, while isDarkTheme and its aliases ask ThemeUtils about a
 * given context. initTheme stores a number for a context's mode, which getThemeMode returns later.
 * getAttrColor and its aliases resolve colour attributes from a context's theme.
 */
package com.evmeto.lib.theme;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.evmeto.lib.base.DYEnvConfig;

import tv.douyu.lib.ui.utils.ThemeUtils;

/**
 * The app's day/night state and its theme colours.
 */
public class BaseThemeUtils {
    /**
     * How much images are dimmed (per colour channel) in dark mode.
     */
    public static final float DARK_IMAGE_SCALE = 0.8f;

    /**
     * The mode the last initTheme found: 1 light, 2 dark, 0 before any initTheme.
     */
    private static int themeMode;

    /**
     * True while the application runs in night mode.
     */
    public static boolean isDarkMode() {
        // False while DYEnvConfig.application is null. Only the night bits of uiMode are compared,
        // so other uiMode flags have no effect.
        return DYEnvConfig.application != null
                && (DYEnvConfig.application.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * The colour a theme attribute (e.g. R.attr.ft_maincolor) holds in the context's theme; 0 when
     * the theme doesn't set it.
     */
    public static int getAttrColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        // With resolveRefs set, references are followed, so a reference to a plain colour arrives
        // here as a colour int.
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return 0;
        }
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        // A colour state list arrives as a resource id, and getColor gives its default colour. A
        // result of 0 is also a real colour (transparent), so callers can't tell it from an unset
        // attribute.
        return value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : 0;
    }

    /**
     * Like isNightTheme() and isGlobalDarkTheme(), this reads the application-wide state, unlike
     * the overloads that take a context.
     */
    public static boolean isNightMode() {
        return isDarkMode();
    }

    public static boolean isNightTheme() {
        return isDarkMode();
    }

    public static boolean isGlobalDarkTheme() {
        return isDarkMode();
    }

    /**
     * True while the context's own configuration is in night mode.
     */
    public static boolean isDarkTheme(Context context) {
        return ThemeUtils.isDarkTheme(context);
    }

    public static boolean isNightTheme(Context context) {
        return isDarkTheme(context);
    }

    public static int getColor(Context context, int attr) {
        return getAttrColor(context, attr);
    }

    public static int getThemeColor(Context context, int attr) {
        return getAttrColor(context, attr);
    }

    /**
     * Called by each page before its views are made: keeps the mode its configuration is in.
     */
    public static void initTheme(Context context) {
        // The value is kept until the next call, so getThemeMode doesn't see a later mode change
        // until initTheme runs again.
        themeMode = isDarkTheme(context) ? 2 : 1;
    }

    public static int getThemeMode() {
        return themeMode;
    }
}
