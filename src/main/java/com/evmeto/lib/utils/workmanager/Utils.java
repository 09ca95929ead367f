/*
 * Holds the work manager's log tag, a static debug flag and a debug-level log helper.
 */
package com.evmeto.lib.utils.workmanager;

import android.util.Log;

/**
 * The work manager's debug switch (set from DYEnvConfig.debug when the manager starts) and log.
 */
public class Utils {
    public static final String TAG = "DYWorkManager";
    public static boolean isDebug;

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
