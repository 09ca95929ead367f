/*
 * Holds process-wide static settings: a debug flag that the bridge classes check before printing
 * or logging, a version code, a channel and the Application.
 */
package com.evmeto.lib.base;

import android.app.Application;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class DYEnvConfig {
    public static PatchRedirect patchRedirect;
    public static boolean debug;
    public static int versionCode;
    public static String channel;

    /**
     * application
     * <p>
     * 由于各种原因需要拿到application的时候在这里获取
     */
    public static Application application;
}
