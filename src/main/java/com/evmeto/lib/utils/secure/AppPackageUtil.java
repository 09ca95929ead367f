/*
 * Answers whether an app package is present on the device and lists installed applications through
 * PackageManager. Every public method first hands its arguments to PatchProxy.proxy, and when the
 * returned result has isSupport set, it returns that result without running its own body.
 * isPackageInstalled scans the whole installed-package list, hasPackage asks for one package
 * directly, and getInstalledApplications returns the list or null. Failures never propagate: they
 * end in false or null, and stack traces are logged only when MasterLog is in debug mode.
 */
package com.evmeto.lib.utils.secure;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.orhanobut.logger.MasterLog;

import java.util.Iterator;
import java.util.List;

public class AppPackageUtil {
    public static PatchRedirect patchRedirect;

    /**
     * Matches case-insensitively against every installed package, so "COM.EXAMPLE.APP" finds
     * "com.example.app". A null context, an empty name or a null list gives false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PatchRedirect redirect = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, packageName}, null, redirect, true, "6f4b7602", new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        if (context != null && !TextUtils.isEmpty(packageName)) {
            try {
                List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
                if (installedPackages != null) {
                    Iterator<PackageInfo> it = installedPackages.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        PackageInfo next = it.next();
                        if (packageName.equalsIgnoreCase(next.packageName)) {
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                if (MasterLog.isDebug()) {
                    MasterLog.info("AppPackageUtil", Log.getStackTraceString(e));
                }
            }
        }
        return false;
    }

    /**
     * Relies on getPackageInfo throwing when the package is absent. That exception, and a
     * NullPointerException from a null context, are caught and turned into false. The name is
     * passed through unchanged rather than compared case-insensitively as in isPackageInstalled.
     */
    public static boolean hasPackage(Context context, String packageName) {
        PackageInfo packageInfo;
        PatchRedirect redirect = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, packageName}, null, redirect, true, "20b584d9", new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            packageInfo = packageManager.getPackageInfo(packageName, 256);
            if (packageInfo != null) {
                return true;
            }
            return false;
        } catch (Exception ignored) {
            return false;
        }
    }

    @Nullable
    public static List<ApplicationInfo> getInstalledApplications(Context context) {
        PatchRedirect redirect = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, redirect, true, "159793fb", new Class[]{Context.class}, List.class);
        if (result.isSupport) {
            return (List) result.result;
        }
        // Null rather than an empty list signals both a null context and a failed query, so
        // callers must null-check.
        if (context == null) {
            return null;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            return packageManager.getInstalledApplications(128);
        } catch (Exception e) {
            if (MasterLog.isDebug()) {
                MasterLog.info("getInstalledApplications", Log.getStackTraceString(e));
            }
            return null;
        }
    }
}
