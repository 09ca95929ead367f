/*
 * Static wrappers over android.util.Log. The default-tag methods use "MasterLog", and the others
 * take a tag. Object messages go through text, so a Throwable is logged as its stack trace and
 * anything else through String.valueOf. Nothing here checks debug before logging, so every call
 * reaches Log.
 */
package com.orhanobut.logger;

import android.util.Log;

/**
 * The app's log front, one method a level. isDebug() tells whether the build logs at debug level.
 */
public class MasterLog {
    private static final String DEFAULT_TAG = "MasterLog";
    /**
     * Starts false and nothing in this class sets it, so isDebug returns false.
     */
    private static boolean debug = false;

    public static boolean isDebug() {
        return debug;
    }

    public static void debug(Throwable throwable) {
        Log.d(DEFAULT_TAG, Log.getStackTraceString(throwable));
    }

    public static void debug(String tag, Object msg) {
        Log.d(tag, text(msg));
    }

    public static void info(String msg) {
        Log.i(DEFAULT_TAG, msg);
    }

    public static void info(String tag, Object msg) {
        Log.i(tag, text(msg));
    }

    public static void verbose(String msg) {
        Log.v(DEFAULT_TAG, msg);
    }

    /**
     * Joins the messages with single spaces, so ("tag", "a", 1, null) logs "a 1 null". A space is
     * only added once the line is non-empty, so ("tag", "", "b") logs "b".
     */
    public static void verbose(String tag, Object... msgs) {
        StringBuilder line = new StringBuilder();
        for (Object msg : msgs) {
            if (line.length() > 0) {
                line.append(' ');
            }
            line.append(text(msg));
        }
        Log.v(tag, line.toString());
    }

    public static void error(Object msg) {
        Log.e(DEFAULT_TAG, text(msg));
    }

    public static void error(Throwable throwable) {
        Log.e(DEFAULT_TAG, Log.getStackTraceString(throwable));
    }

    public static void warn(String tag, Object msg) {
        Log.w(tag, text(msg));
    }

    public static void error(String tag, Object msg) {
        Log.e(tag, text(msg));
    }

    /**
     * String.valueOf turns a null message into "null" instead of throwing.
     */
    private static String text(Object msg) {
        return msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg);
    }

    /**
     * Same joining as the varargs verbose, but logged at info level.
     */
    public static void info(String tag, Object... msgs) {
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
