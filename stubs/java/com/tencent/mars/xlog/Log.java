// Stand-in for Tencent Mars xlog (com.tencent.mars.xlog.Log): no registry serves it, and its
// file appender is native code. Lines go to android.util.Log instead; the appender calls do
// nothing. Only the members the app calls.
package com.tencent.mars.xlog;

public class Log {

    private static String text(String format, Object... args) {
        if (format == null) {
            return "";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }

    public static void v(String tag, String format, Object... args) {
        android.util.Log.v(tag, text(format, args));
    }

    public static void d(String tag, String format, Object... args) {
        android.util.Log.d(tag, text(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        android.util.Log.i(tag, text(format, args));
    }

    public static void w(String tag, String format, Object... args) {
        android.util.Log.w(tag, text(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        android.util.Log.e(tag, text(format, args));
    }

    public static void f(String tag, String format, Object... args) {
        android.util.Log.println(android.util.Log.ASSERT, tag, text(format, args));
    }

    public static void appenderFlush(boolean isSync) {
    }

    public static void appenderClose() {
    }
}
