/*
 * Thin logging facade: each method passes its message unchanged to the LogPrinter call of the same
 * severity.
 */
package com.geetest.onelogin.util;

/**
 * 日志工具类
 */
public class Logger2 {
    public static int level = 1;

    public static void setLevel(int level) {
        Logger2.level = level;
    }

    public static void logInfo(String msg) {
        LogPrinter.info(msg);
    }

    public static void logWarn(String msg) {
        LogPrinter.warn(msg);
    }

    public static void logError(String e) {
        LogPrinter.error(e);
    }

    public static void logDebug(String msg) {
        LogPrinter.debug(msg);
    }
}
