/*
 * Counts the live threads of this process from the map of all stack traces.
 */
package com.evmeto.lib.utils;

/**
 * Thread counts of this process.
 */
public class DYThreadUtils {

    public static int getThreadCount() {
        return Thread.getAllStackTraces().size();
    }
}
