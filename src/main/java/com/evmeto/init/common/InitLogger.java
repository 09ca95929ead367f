/*
 * Static front for the logging sink: each message is dropped unless a logger has been set and
 * reports itself enabled.
 */
package com.evmeto.init.common;

/**
 * The init framework's log, through the logger the app sets (ConfigInitTask sets one).
 */
public class InitLogger {
    /**
     * Null until assigned; while it is null, log and error do nothing.
     */
    public static ILogger logger;

    public static void log(String message) {
        if (logger != null && logger.isEnabled()) {
            logger.d(message);
        }
    }

    public static void error(String message) {
        if (logger != null && logger.isEnabled()) {
            logger.e(message);
        }
    }
}
