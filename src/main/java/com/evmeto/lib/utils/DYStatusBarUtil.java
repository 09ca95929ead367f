/*
 * Reads the status bar height and sets the bar's color and icon shade through window flags.
 * setTransparent lets content draw under a transparent bar, and setTranslucent and initStatusBar
 * build on it before changing the color or the icon shade. Flags are always combined with the
 * decor's current ones, so each call keeps what an earlier call set.
 */
package com.evmeto.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar height and look.
 */
public class DYStatusBarUtil {

    public static int getStatusBarHeight(Context context) {
        // The height comes from the framework's dimen resource, looked up by name; an id of 0
        // means it was not found, and 0 is returned.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Dark status bar icons on a light page when light is true.
     */
    public static void setStatusBarLightMode(Window window, boolean light) {
        if (window == null) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit changes, so the layout flags set by setTransparent
        // survive.
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    public static void setLightStatusBar(Window window, boolean light) {
        setStatusBarLightMode(window, light);
    }

    /**
     * Content drawn under a transparent status bar.
     */
    public static void setTransparent(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag would make the system draw its own tinted bar over the chosen
        // color, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take
        // effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // Fullscreen layout puts content under the status bar, and stable layout keeps the insets
        // the same when the bars show or hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Content drawn under a half-dark status bar.
     */
    public static void setTranslucent(Activity activity) {
        setTransparent(activity);
        // An alpha of 0x33 is 51 out of 255, which gives about 20% black.
        activity.getWindow().setStatusBarColor(0x33000000);
    }

    /**
     * The app's pages: content under a transparent status bar with dark icons.
     */
    public static void initStatusBar(Activity activity) {
        setTransparent(activity);
        setStatusBarLightMode(activity.getWindow(), true);
    }
}
