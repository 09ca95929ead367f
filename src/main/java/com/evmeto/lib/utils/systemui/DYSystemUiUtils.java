/*
 * Connects an activity's decor view to DYNavigationBarUtils, so insets and system UI flag changes
 * keep the shared navigation bar state current. addSystemUiListener installs two decor view
 * callbacks: the insets one updates position and mode and then re-reads the current flags, and the
 * visibility one updates full-screen state and forwards the flags to an optional listener.
 * clearSystemUiListeners removes both. The remaining static helpers set, clear or describe system
 * UI flags on a window.
 */
package com.evmeto.lib.utils.systemui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import com.evmeto.lib.utils.DYActivityUtils;
import com.orhanobut.logger.MasterLog;

/**
 * Description: SystemUi工具类
 * <br/>
 *
 */

public class DYSystemUiUtils {

    public static final String TAG = "DYSystemUiUtils";

    public static String getTag() {
        return TAG;
    }

    public View.OnApplyWindowInsetsListener windowInsetsListener;

    /**
     * If the activity or its window is null, the NullPointerException is caught and printed, so
     * the call does nothing instead of crashing.
     */
    public static void clearSystemUiListeners(Context context) {
        final Activity activity = DYActivityUtils.getActivity(context);
        try {
            activity.getWindow().getDecorView().setOnApplyWindowInsetsListener(null);
            activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    /**
     * setOnApplyWindowInsetsListener exists only from API 20, hence the KITKAT_WATCH target.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    public static void addSystemUiListener(
            final Context context,
            final SystemUiChangedListener listener) {
        // Unlike clearSystemUiListeners, nothing catches a null activity here, so the caller must
        // pass a context that resolves to an activity.
        final Activity activity = DYActivityUtils.getActivity(context);
        activity.getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                MasterLog.debug(getTag(), "onApplyWindowInsets: " + insets.toString());
                // Insets are handled first so the mode is current. Re-reading the decor view's
                // flags then recomputes full-screen and visibility with that mode.
                DYNavigationBarUtils.handleWindowInsets(v, insets);
                DYNavigationBarUtils.onSystemUiFlagsChanged(activity.getWindow().getDecorView().getSystemUiVisibility());
                // Setting a listener replaces the view's own insets handling, so this call hands
                // the insets back to the default handling and returns its result.
                return v.onApplyWindowInsets(insets);
            }
        });
        activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                MasterLog.debug(getTag(), "onSystemUiVisibilityChange: " + describeSystemUiFlags(visibility));
                DYNavigationBarUtils.onSystemUiFlagsChanged(visibility);
                // The listener is optional; with null, only the shared navigation bar state is
                // updated.
                if (listener != null) {
                    listener.onSystemUiVisibilityChange(visibility);
                }
            }
        });
    }

    /**
     * Installs the callbacks with no extra listener, so only DYNavigationBarUtils is kept current.
     */
    public static void initSystemUi(Context context) {
        addSystemUiListener(context, null);
    }

    /**
     * Zero clears every system UI flag, so nothing is hidden or laid out behind the bars any more.
     */
    public static void clearSystemUiFlags(Window window) {
        window.getDecorView().setSystemUiVisibility(0);
    }

    /**
     * Builds one "NAME: true/false" line per flag. The light bar flags are checked only on API 23
     * and 26 and above, the levels where those constants exist.
     */
    public static CharSequence describeSystemUiFlags(int flags) {
        StringBuilder builder = new StringBuilder();
        builder.append("SYSTEM_UI_FLAG_LOW_PROFILE: ")
                .append((flags & View.SYSTEM_UI_FLAG_LOW_PROFILE) != 0)
                .append(System.lineSeparator());
        builder.append("SYSTEM_UI_FLAG_HIDE_NAVIGATION: ")
                .append((flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0)
                .append(System.lineSeparator());
        builder.append("SYSTEM_UI_FLAG_FULLSCREEN: ")
                .append((flags & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0)
                .append(System.lineSeparator());
        builder.append("SYSTEM_UI_FLAG_LAYOUT_STABLE: ")
                .append((flags & View.SYSTEM_UI_FLAG_LAYOUT_STABLE) != 0)
                .append(System.lineSeparator());
        builder.append("SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION: ")
                .append((flags & View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION) != 0)
                .append(System.lineSeparator());
        builder.append("SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN: ")
                .append((flags & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0)
                .append(System.lineSeparator());
        builder.append("SYSTEM_UI_FLAG_IMMERSIVE: ")
                .append((flags & View.SYSTEM_UI_FLAG_IMMERSIVE) != 0)
                .append(System.lineSeparator());
        builder.append("SYSTEM_UI_FLAG_IMMERSIVE_STICKY: ")
                .append((flags & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0)
                .append(System.lineSeparator());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.append("SYSTEM_UI_FLAG_LIGHT_STATUS_BAR: ")
                    .append((flags & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0)
                    .append(System.lineSeparator());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.append("SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR: ")
                    .append((flags & View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR) != 0)
                    .append(System.lineSeparator());
        }
        return builder;
    }

    /**
     * Once the platform reports these flags through the visibility callback,
     * onSystemUiFlagsChanged sees FULLSCREEN and HIDE_NAVIGATION and marks the bar invisible.
     */
    public static void setImmersiveSystemUi(Window window) {
        window.getDecorView().setSystemUiVisibility(getImmersiveFlags());
    }

    /**
     * 全屏沉浸式的SystemUi标志位
     */
    public static int getImmersiveFlags() {
        // The LAYOUT_ flags draw content behind the bars. HIDE_NAVIGATION and FULLSCREEN hide
        // them, and IMMERSIVE_STICKY lets a swipe show the bars only briefly, without clearing
        // these flags.
        return View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                // 强制隐藏底部的 NavigationBar
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }
}
