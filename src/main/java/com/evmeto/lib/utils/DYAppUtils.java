/*
 * Reads facts about the running app: version code, version name, label, package name, process name
 * and a text dump of the Build fields. Package queries go through DYLibUtilsConfig.getContext().
 * The version name is cached in cachedVersionName, and getVersionCodeString and getVersionNumber
 * derive their values from it. The process name is cached in cachedProcessName by
 * resolveProcessName, which tries three lookups in turn. Most methods return a fixed fallback ("",
 * -999, 0 or null) instead of throwing.
 */
package com.evmeto.lib.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 获取应用程序信息工具类
 */
public class DYAppUtils {
    public static PatchRedirect patchRedirect;
    /**
     * Starts empty, so the first getVersionName call loads it. A null versionName leaves it empty,
     * and the lookup is retried on the next call.
     */
    public static String cachedVersionName = "";
    /**
     * Set by resolveProcessName after each lookup, even to null or empty; only a non-empty value
     * short-circuits later calls.
     */
    public static String cachedProcessName;


    /**
     * 通过包名获取 apk VersionCode
     */
    public static int getVersionCode(String packageName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{packageName}, null, patchRedirect, true, "0c2728f5", new Class[]{String.class}, Integer.TYPE);
        if (proxy.isSupport) {
            return (Integer) proxy.result;
        }
        // -999 is returned for any failure, for example a package name that is not installed.
        int versionCode = -999;
        try {
            PackageManager packageManager = DYLibUtilsConfig.getContext().getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(packageName, 0);
            return packInfo.versionCode;
        } catch (Exception ex) {
            return versionCode;
        }
    }

    /**
     * 获取程序的名称
     */
    public static String getAppName() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "24e4adf9", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        String appName = "";
        try {
            PackageManager packageManager = DYLibUtilsConfig.getContext().getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(DYLibUtilsConfig.getContext().getPackageName(), 0);
            appName = packInfo.applicationInfo.loadLabel(packageManager).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * Calls a static method of android.app.ActivityThread through reflection. Any Throwable, or a
     * result that is not a String, yields null.
     */
    public static String getCurrentProcessName() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "d0d3bd71", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
            Method method = activityThread.getDeclaredMethod("currentProcessName", new Class<?>[0]);
            method.setAccessible(true);
            Object result = method.invoke(null, new Object[0]);
            if (result instanceof String) {
                return (String) result;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getProcessName() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "3ca49363", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // Application.getProcessName exists only from API 28; older versions get null, which lets
        // resolveProcessName fall through to the next lookup.
        if (Build.VERSION.SDK_INT >= 28) {//  Build.VERSION_CODES.P 9.0 版本可以直接拿到进程名
            return Application.getProcessName();
        }
        return null;
    }

    /**
     * 获取当前程序的包名
     */
    public static String getPackageName2() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "607aa258", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        String packageName = "";
        try {
            PackageManager packageManager = DYLibUtilsConfig.getContext().getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(DYLibUtilsConfig.getContext().getPackageName(), 0);
            packageName = packInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }

    /**
     * 获取当前程序的version code
     */
    public static int getVersionCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "a6c663f4", new Class[0], Integer.TYPE);
        if (proxy.isSupport) {
            return (Integer) proxy.result;
        }
        // Delegates with the app's own package name, so the -999 fallback applies here too.
        return getVersionCode(DYLibUtilsConfig.getContext().getPackageName());
    }

    /**
     * 获取当前程序日期版本的version code
     * 2017.03.16 - > 2017.0316
     */
    public static String getVersionCodeString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "6b3a8506", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // The first dot is kept and the rest are removed. For "2017.03.16" the dot is at index 4,
        // the parts are "2017." and ".03.16", and the result is "2017.0316". A name with no dot
        // makes substring throw, and a null name throws too; both leave "".
        String rtn = "";
        try {
            String name = getVersionName();
            int posi = name.indexOf(".");
            rtn = name.substring(0, posi + 1) + name.substring(posi).replace(".", "");
        } catch (Exception ex) {
        }
        return rtn;
    }

    /**
     * 获取版本号
     * 3.307 -> 3307
     */
    public static int getVersionNumber() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "aa17cc34", new Class[0], Integer.TYPE);
        if (proxy.isSupport) {
            return (Integer) proxy.result;
        }
        // Removes every dot before parsing, so "3.307" becomes "3307". An exception leaves 0.
        int rtn = 0;
        try {
            String name = getVersionName();
            name = name.replace(".", "");
            rtn = DYNumberUtils.parseInt(name);
        } catch (Exception ex) {
        }
        return rtn;
    }

    /**
     * Synchronized so that concurrent first calls do not race on the cached field.
     */
    public static synchronized String getVersionName() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "5abe6dc2", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        if (TextUtils.isEmpty(cachedVersionName)) {
            try {
                cachedVersionName = DYLibUtilsConfig.getContext().getPackageManager().getPackageInfo(DYLibUtilsConfig.getContext().getPackageName(), 0).versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cachedVersionName;
    }

    /**
     * 获取android 系统信息
     */
    public static String getBuildInfo() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "d3104dcd", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        return "BUILD_INFO:" + dumpStaticFields(Build.class) + dumpStaticFields(Build.VERSION.class);
    }

    /**
     * 获取当前进程名，结果会被缓存
     */
    public static String resolveProcessName(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "497048e6", new Class[]{Context.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }

        // Lookup order: the API 28 call, then reflection, then the running-process list. Each step
        // runs only if the previous result is empty. If every step fails, the cache stays null and
        // all three run again on the next call.
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        String processName = getProcessName();
        cachedProcessName = processName;
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        processName = getCurrentProcessName();
        cachedProcessName = processName;
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        processName = getRunningProcessName(context);
        cachedProcessName = processName;
        return cachedProcessName;
    }

    /**
     * Appends the simple class name, then one name:value pair per declared field, read with
     * get(null). A field whose value can't be read this way is caught and printed, which leaves
     * its name and colon with no value or newline after it.
     */
    public static String dumpStaticFields(Class c) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{c}, null, patchRedirect, true, "8e38dfa5", new Class[]{Class.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }


        StringBuffer sb = new StringBuffer();
        sb.append("\nCLASSNAME:" + c.getSimpleName());
        Field[] fields = c.getDeclaredFields();
        for (Field f : fields) {
            try {
                f.setAccessible(true);
                sb.append(" " + f.getName() + ":");
                sb.append(f.get(null).toString() + "\n");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return sb.toString();
    }

    /**
     * 解析当前进程名
     */
    @Deprecated
    public static String resolveProcessName(Context context, int pid) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(pid)}, null, patchRedirect, true, "5b9a0e80", new Class[]{Context.class, Integer.TYPE}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        return resolveProcessName(context);
    }

    public static String getRunningProcessName(@NonNull Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "54ae01f7", new Class[]{Context.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }


        if (context == null) {
            return null;
        }
        // Matches the current pid against the running processes that ActivityManager reports. A
        // null manager, a null list or no match yields null.
        int myPid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        if (null != activityManager) {
            List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = activityManager.getRunningAppProcesses();
            if (null != appProcessInfoList) {
                for (ActivityManager.RunningAppProcessInfo info : appProcessInfoList) {
                    if (info.pid == myPid) {
                        return info.processName;
                    }
                }
            }
        }
        return null;
    }

    public static String getPackageName() {
        return getPackageName2();
    }

    public static String getProcessName(Context context) {
        return resolveProcessName(context);
    }
}
