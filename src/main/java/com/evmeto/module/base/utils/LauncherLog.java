/*
 * Logs the time elapsed since launchStartTime to StepLog on every call, and to logcat only in the
 * main process. The caller must set launchStartTime and mainProcessName beforehand. isMainProcess
 * compares the cached current process name with mainProcessName.
 */
package com.evmeto.module.base.utils;

import android.text.TextUtils;
import android.util.Log;

import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYAppUtils;

/**
 * 启动耗时 log 打印工具类
 */
public class LauncherLog {
    // 热修复重定向，设置后方法调用可由补丁接管
    public static PatchRedirect patchRedirect;
    public static final String TAG = "launcher";
    public static final String TIME_TAG = "launcherTime";
    public static String mainProcessName;
    public static String currentProcessName;
    public static long launchStartTime;

    /**
     * Gates only the logcat output of logLaunchTime. It is set through enableLogging and never
     * cleared here.
     */
    public static boolean logEnabled = false;

    public static void enableLogging() {
        logEnabled = true;
    }

    public static boolean isMainProcess() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "3d708234",
                new Class[0], boolean.class);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // The current process name is looked up once and cached. If mainProcessName is unset while
        // a name is found, the result is false.
        if (TextUtils.isEmpty(currentProcessName)) {
            currentProcessName = DYAppUtils.getPackageName2();
        }
        return TextUtils.equals(currentProcessName, mainProcessName);
    }

    public static void logLaunchTime(String logTag) {
        if (PatchProxy.proxy(new Object[]{logTag}, null, patchRedirect, true, "a0475cf2",
                new Class[]{String.class}, void.class).isSupport) {
            return;
        }
        if (isMainProcess() && logEnabled) {
            // Elapsed time is the current time minus launchStartTime. With launchStartTime 1000
            // and a current time of 1250, the line reads 250, a colon, then the tag.
            Log.i(TIME_TAG, System.currentTimeMillis() - launchStartTime + ": " + logTag);
        }
        StepLog.log(TAG, System.currentTimeMillis() - launchStartTime + ": " + logTag);
    }

    public static void logLaunchTimeAt(String logTag, long startTime) {
        if (PatchProxy.proxy(new Object[]{logTag, new Long(startTime)}, null, patchRedirect, true, "a03a4b8e",
                new Class[]{String.class, long.class}, void.class).isSupport) {
            return;
        }
        if (isMainProcess()) {
            // Uses the supplied startTime instead of the clock, logs at error level and ignores
            // logEnabled, unlike logLaunchTime.
            Log.e(TIME_TAG, startTime - launchStartTime + ": " + logTag);
        }
        StepLog.log(TAG, startTime - launchStartTime + ": " + logTag);
    }

}
