package com.evmeto.lib.theme;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.evmeto.lib.base.DYEnvConfig;

/**
 * The app's day/night state and its theme colours.
 */
public class BaseThemeUtils {
    /**
     * How much images are dimmed (per colour channel) in dark mode.
     */
    public static final float DARK_IMAGE_SCALE = 0.8f;

    /**
     * True while the application runs in night mode.
     */
    public static boolean isDarkMode() {
        return DYEnvConfig.application != null
                && (DYEnvConfig.application.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * The colour a theme attribute (e.g. R.attr.ft_maincolor) holds in the context's theme; 0 when
     * the theme doesn't set it.
     */
    public static int getAttrColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return 0;
        }
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : 0;
    }
}
