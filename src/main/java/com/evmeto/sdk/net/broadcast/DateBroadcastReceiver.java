/*
 * Receives a broadcast, logs its action, then logs one of two markers depending on whether
 * DYEnvConfig.application is set and a process named exactly like this package is running; it does
 * no other work. Because of the short-circuit ||, onReceive calls isAppProcessRunning only when
 * the application object is non-null.
 */
package com.evmeto.sdk.net.broadcast;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.orhanobut.logger.MasterLog;

import java.util.List;

public class DateBroadcastReceiver extends BroadcastReceiver {
    public static PatchRedirect patchRedirect;

    /**
     * Scans ActivityManager's running processes for one whose name equals the package name, and
     * returns false for a null or empty list. Only an exact match counts, so a process named
     * package:remote would not match.
     */
    private boolean isAppProcessRunning(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "061dcaab", new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();// 获取运行程序进程列表
        boolean isAppRunning = false;
        if (runningProcesses != null && !runningProcesses.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo.processName.equals(context.getPackageName())) {
                    isAppRunning = true;// 如果包名相同说明程序运行
                    break;
                }
            }
        }
        return isAppRunning;

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // When the proxy reports isSupport, the whole body is skipped, including the first log
        // line.
        if (PatchProxy.proxy(new Object[]{context, intent}, this, patchRedirect, false, "d23cf4a6", new Class[]{Context.class, Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        MasterLog.verbose("cici", "DateBroadcastReceiver: " + intent.getAction());
        if (DYEnvConfig.application == null || !isAppProcessRunning(context)) {
            MasterLog.verbose("cici", "DateBroadcastReceiver2");
        } else {
            MasterLog.verbose("cici", "DateBroadcastReceiver1");
        }
    }
}
