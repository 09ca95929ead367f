/*
 * Keeps one timestamp for the whole app, so a tap on any view counts against the last accepted tap
 * on any other view.
 */
package com.evmeto.lib.utils;

import android.os.SystemClock;

/**
 * Guards against double taps: a tap within the interval after the last accepted one is fast.
 */
public class DYViewUtils {
    public static final long DEFAULT_INTERVAL = 500L;
    private static long lastClickTime;

    public static synchronized boolean isFastClick(long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        // Rejected taps do not move lastClickTime. After a tap accepted at 1000 ms, a tap at 1300
        // is fast and one at 1600 is accepted; 0 means no tap yet.
        if (lastClickTime != 0 && now - lastClickTime < intervalMillis) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastClick() {
        return isFastClick(DEFAULT_INTERVAL);
    }
}
