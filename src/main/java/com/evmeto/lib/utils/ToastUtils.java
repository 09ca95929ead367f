/*
 * Shows system toasts from any thread by moving the call to the main looper, cancelling the toast
 * still on screen and building a new one each time. Every overload funnels into the three-argument
 * show. The resource-id names first turn the id into text through DYResUtils.
 */
package com.evmeto.lib.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Plain system toasts for the whole app. Calls may come from any thread: they are run on the main
 * thread, and a new toast replaces the one still showing. An empty text shows nothing.
 * Durations are Toast.LENGTH_SHORT, or anything else for a long toast.
 */
public class ToastUtils {
    /**
     * Handler on the main looper, so a call made on a worker thread reaches the thread that may
     * touch Toast.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * The last toast shown. It is read and written only on the main thread, because off-thread
     * calls are re-posted before they reach it.
     */
    private static Toast current;

    public static void show(final CharSequence text, final int duration, final int gravity) {
        if (TextUtils.isEmpty(text) || DYLibUtilsConfig.getContext() == null) {
            return;
        }
        // Off the main thread the same call is re-posted. When the posted call runs, it repeats
        // the empty-text and context checks.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(() -> show(text, duration, gravity));
            return;
        }
        if (current != null) {
            current.cancel();
        }
        // Any duration other than LENGTH_SHORT becomes LENGTH_LONG, so passing, say, 3000 gives a
        // long toast rather than a three-second one.
        current = Toast.makeText(DYLibUtilsConfig.getContext(), text,
                duration == Toast.LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        // Gravity 0 keeps the system's default position. Any other value places the toast with
        // zero x and y offsets.
        if (gravity != 0) {
            current.setGravity(gravity, 0, 0);
        }
        current.show();
    }

    public static void show(CharSequence text, int duration) {
        show(text, duration, 0);
    }

    public static void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT, 0);
    }

    /**
     * A null or empty string from DYResUtils shows nothing, because show checks with
     * TextUtils.isEmpty.
     */
    public static void show(int resId) {
        show(DYResUtils.getString(resId));
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showToast(CharSequence text, int duration) {
        show(text, duration);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showToastRes(int resId) {
        show(resId);
    }

    public static void showToastById(int resId) {
        show(resId);
    }

    public static void showRes(int resId) {
        show(resId);
    }

    public static void showResource(int resId) {
        show(resId);
    }

    public static void showText(CharSequence text) {
        show(text);
    }
}
