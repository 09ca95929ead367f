/*
 * Reports night mode from the night bits of the context's current configuration uiMode.
 */
package tv.douyu.lib.ui.utils;

import android.content.Context;
import android.content.res.Configuration;

public class ThemeUtils {

    /**
     * True while the context's configuration is in night mode.
     */
    public static boolean isDarkTheme(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Same answer as isDarkTheme, which it calls.
     */
    public static boolean isNightMode(Context context) {
        return isDarkTheme(context);
    }
}
