package com.orhanobut.logger;

import android.util.Log;

/**
 * The app's log front. Each letter is one level: a debug, b info, c verbose, d debug, e error
 * (untagged), g warn, h error. a() tells whether the build logs at debug level.
 */
public class MasterLog {
    private static final String DEFAULT_TAG = "MasterLog";
    private static boolean debug = false;

    public static boolean a() {
        return debug;
    }

    public static void a(Throwable throwable) {
        Log.d(DEFAULT_TAG, Log.getStackTraceString(throwable));
    }

    public static void a(String tag, Object msg) {
        Log.d(tag, text(msg));
    }

    public static void b(String msg) {
        Log.i(DEFAULT_TAG, msg);
    }

    public static void b(String tag, Object msg) {
        Log.i(tag, text(msg));
    }

    public static void c(String msg) {
        Log.v(DEFAULT_TAG, msg);
    }

    public static void c(String tag, Object... msgs) {
        StringBuilder line = new StringBuilder();
        for (Object msg : msgs) {
            if (line.length() > 0) {
                line.append(' ');
            }
            line.append(text(msg));
        }
        Log.v(tag, line.toString());
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, text(msg));
    }

    public static void e(Object msg) {
        Log.e(DEFAULT_TAG, text(msg));
    }

    public static void error(Throwable throwable) {
        Log.e(DEFAULT_TAG, Log.getStackTraceString(throwable));
    }

    public static void g(String tag, Object msg) {
        Log.w(tag, text(msg));
    }

    public static void h(String tag, Object msg) {
        Log.e(tag, text(msg));
    }

    private static String text(Object msg) {
        return msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg);
    }

    public static void b(String tag, Object... msgs) {
        StringBuilder line = new StringBuilder();
        for (Object msg : msgs) {
            if (line.length() > 0) {
                line.append(' ');
            }
            line.append(text(msg));
        }
        Log.i(tag, line.toString());
    }
}
