package com.facebook.react.util;

import android.util.Log;

/**
 * Not in stock react-native 0.68: where RN's log lines go. The host sets its IReactLog with
 * setImpl; until then lines go to logcat.
 */
public class ReactLogUtil {
    private static volatile IReactLog impl;

    public static void setImpl(IReactLog log) {
        impl = log;
    }

    public static void d(boolean useDyLog, String tag, String msg) {
        IReactLog log = impl;
        if (log != null) {
            log.d(useDyLog, tag, msg);
        } else {
            Log.d(tag, msg);
        }
    }

    public static void i(boolean useDyLog, String tag, String msg) {
        IReactLog log = impl;
        if (log != null) {
            log.i(useDyLog, tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void e(boolean useDyLog, String tag, String msg) {
        IReactLog log = impl;
        if (log != null) {
            log.e(useDyLog, tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }

    public static void e(boolean useDyLog, String tag, String msg, Throwable throwable) {
        IReactLog log = impl;
        if (log != null) {
            log.e(useDyLog, tag, msg, throwable);
        } else {
            Log.e(tag, msg, throwable);
        }
    }
}
