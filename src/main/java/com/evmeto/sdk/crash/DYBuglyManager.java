/*
 * Sets up Bugly crash reporting for the app and adds diagnostics to each crash it handles. init
 * works out whether the current process is the main one and stores the callback, then initBugly
 * registers a CrashHandleCallback, the channel, the version and a user id with CrashReport. When a
 * crash is handled, the callback builds an ordered map of extra fields (plugin info on the main
 * process, thread info, thread count, top activity, descriptor counts and memory status), logs
 * them, and writes a text brief to a crash file through reportCrash, dispatchCrash and
 * saveCrashLog. It also sets a persisted IS_APPLICATION_CRASH flag, which isApplicationCrash and
 * setApplicationCrash read and overwrite. Each method except the constructor first passes its
 * arguments to PatchProxy.proxy and returns the proxied result instead of running its own body
 * when isSupport is set.
 */
package com.evmeto.sdk.crash;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.system.Os;
import android.text.TextUtils;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.scan.DYScanApi;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.lib.utils.DYManifestUtil;
import com.evmeto.lib.utils.DYThreadUtils;
import com.evmeto.lib.utils.DYUUIDUtils;
import com.evmeto.lib.utils.workmanager.DYWorkManager;
import com.evmeto.module.base.manager.DYActivityManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import tv.douyu.misc.amp.ApmManager;
import tv.douyu.misc.helper.SpHelper;

@DYScanApi
public class DYBuglyManager {
    /**
     * Passed to every PatchProxy.proxy call in this class; inside the anonymous callback, the
     * callback's own field of the same name shadows it.
     */
    public static PatchRedirect patchRedirect;
    public static final String TAG = "DYBuglyManager";
    /**
     * Equals 1024 × 1024, the number of bytes in one MB.
     */
    public static final float BYTES_PER_MB = 1.048576E06F;
    /**
     * May be null; the crash handler and the user id choice both check for null before reading it.
     */
    public BuglyDataCallback callback;
    @SuppressLint("SimpleDateFormat")
    public DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    public static boolean isDebug = false;

    public DYBuglyManager() {
    }

    /**
     * Static bridge that lets the anonymous crash callback reach the private getMemoryInfo on the
     * given manager.
     */
    public static String readMemoryInfo(DYBuglyManager manager) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{manager}, null, patchRedirect, true, "2157e8d7", new Class[]{DYBuglyManager.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return manager.getMemoryInfo();
    }

    /**
     * Writes the crash brief to a local file so it is kept even if the report fails.
     */
    public static void reportCrash(DYBuglyManager manager, String crashInfo, Context ctx) {
        if (PatchProxy.proxy(new Object[]{manager, crashInfo, ctx}, null, patchRedirect, true, "f1195055", new Class[]{DYBuglyManager.class, String.class, Context.class}, Void.TYPE).isSupport) {
            return;
        }
        manager.dispatchCrash(crashInfo, ctx);
    }

    /**
     * Static bridge that the crash handler calls only on API 21 and above; it adds FD_Counts, and
     * sometimes FD_Detail, to the caller's map.
     */
    public static void collectFdInfo(DYBuglyManager manager, LinkedHashMap<String, String> map) {
        if (PatchProxy.proxy(new Object[]{manager, map}, null, patchRedirect, true, "0a848002", new Class[]{DYBuglyManager.class, LinkedHashMap.class}, Void.TYPE).isSupport) {
            return;
        }
        manager.addFdInfo(map);
    }

    public void init(Application application, BuglyDataCallback callback) {
        if (PatchProxy.proxy(new Object[]{application, callback}, this, patchRedirect, false, "9e009dc4", new Class[]{Application.class, BuglyDataCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        //获取当前进程名
        String curProName = DYAppUtils.resolveProcessName(application);
        //获取主进程的名字
        String mainProName = application.getApplicationInfo().processName;
        //判断是否是主进程
        boolean mainProcess = TextUtils.equals(curProName, mainProName);
        // Stored before initBugly because the user id choice reads it right away and the crash
        // handler reads it later, at crash time.
        this.callback = callback;
        initBugly(application, mainProcess);
    }

    /**
     * mainProcess is captured by the anonymous callback, so the process check made in init also
     * decides, at crash time, which fields get collected.
     */
    private void initBugly(final Context context, final boolean mainProcess) {
        if (PatchProxy.proxy(new Object[]{context, new Byte(mainProcess ? (byte)1 : (byte)0)}, this, patchRedirect, false, "c141b46a", new Class[]{Context.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        boolean debug = DYBuglyManager.isDebug;

        try {
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
                public static PatchRedirect patchRedirect;

                @Override
                @SuppressWarnings("unchecked")
                public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(crashType), errorType, errorMessage, errorStack}, this, patchRedirect, false, "03a1a518", new Class[]{Integer.TYPE, String.class, String.class, String.class}, Map.class);
                    if (proxyResult.isSupport) {
                        return (Map<String, String>) proxyResult.result;
                    }
                    LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                    // Only the main process forwards Java crashes to ApmManager and records a
                    // "plugins" entry; in other processes the map starts empty.
                    if (mainProcess) {
                        // Type 0 is the Java crash code, as the switch below maps it to
                        // CRASHTYPE_JAVA_CRASH.
                        if (crashType == 0) {
                            ApmManager.getInstance().onJavaCrash(errorType, errorStack);
                        }

                        String pluginInfo;
                        // A null callback yields an empty string, so the "plugins" key is still
                        // present on the main process.
                        if (DYBuglyManager.this.callback != null) {
                            pluginInfo = DYBuglyManager.this.callback.getAppVersion();
                        } else {
                            pluginInfo = "";
                        }

                        if (DYEnvConfig.debug) {
                            DYLogSdk.debug(TAG, "plugininfo:::" + pluginInfo);
                        }
                        map.put("plugins", pluginInfo);
                    }
                    String threadInfo = DYWorkManager.getThreadInfo();
                    String crashTypeStr = null;
                    // Maps the numeric type to a name, for example 4 to CRASHTYPE_ANR. Codes
                    // outside 0 to 7 leave crashTypeStr null, so the brief then reads "crashType =
                    // null".
                    switch (crashType) {
                        case 0:
                            crashTypeStr = "CRASHTYPE_JAVA_CRASH";
                            break;
                        case 1:
                            crashTypeStr = "CRASHTYPE_JAVA_CATCH";
                            break;
                        case 2:
                            crashTypeStr = "CRASHTYPE_NATIVE";
                            break;
                        case 3:
                            crashTypeStr = "CRASHTYPE_U3D";
                            break;
                        case 4:
                            crashTypeStr = "CRASHTYPE_ANR";
                            break;
                        case 5:
                            crashTypeStr = "CRASHTYPE_COCOS2DX_JS";
                            break;
                        case 6:
                            crashTypeStr = "CRASHTYPE_COCOS2DX_LUA";
                            break;
                        case 7:
                            crashTypeStr = "CRASHTYPE_BLOCK";
                            break;
                        default:
                            break;
                    }

                    // Four lines, each ending in "\n"; this is the text that reportCrash writes to
                    // the crash file.
                    String brief = "crashType = " + crashTypeStr + "\n" +
                            "errorType = " + errorType + "\n" +
                            "errorMessage = " + errorMessage + "\n" +
                            "errorStack = " + errorStack + "\n";

                    DYLogSdk.info("Crash", DYLogSdk.createBuilder("crashType",
                            crashTypeStr).put("errorType", errorType).put("errorMessage",
                            errorMessage).put("errorStack", errorStack).toJson());
                    //输出crash内容到本地日志
                    reportCrash(DYBuglyManager.this, brief, context);

                    DYLogSdk.info("Crash", DYLogSdk.createBuilder("threadInfo", threadInfo).toJson());
                    // The same thread info that was logged just above is also attached to the
                    // report.
                    map.put("threadInfo", threadInfo);
                    map.put("dythreadscount", String.valueOf(DYThreadUtils.getThreadCount()));
                    // When DYActivityManager has no top activity, the currentActivity key is left
                    // out.
                    Object topActivity = DYActivityManager.getInstance().getTopActivity();
                    if (topActivity != null) {
                        map.put("currentActivity", topActivity.getClass().getName());
                    }
                    // addFdInfo checks API 21 again before it calls Os.readlink, so both guards
                    // must pass before FD_Detail is built.
                    if (Build.VERSION.SDK_INT >= 21) {
                        collectFdInfo(DYBuglyManager.this, map);
                    }
                    // An empty or null memory report adds no dystatusinfo key and writes no log
                    // entry.
                    String memoryInfo = readMemoryInfo(DYBuglyManager.this);
                    if (!TextUtils.isEmpty(memoryInfo)) {
                        map.put("dystatusinfo", memoryInfo);
                        DYLogSdk.info("Crash", DYLogSdk.createBuilder("memoryinfo", memoryInfo).toJson());
                    }
                    // Set for every crash type, including caught Java exceptions (type 1), and in
                    // every process, so that a later call to isApplicationCrash returns true.
                    new SpHelper().putBoolean("IS_APPLICATION_CRASH", true);
                    return map;
                }

                @Override
                public synchronized byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(crashType), errorType, errorMessage, errorStack}, this, patchRedirect, false, "1948498d", new Class[]{Integer.TYPE, String.class, String.class, String.class}, byte[].class);
                    if (proxyResult.isSupport) {
                        return (byte[]) proxyResult.result;
                    }
                    try {
                        // UTF-8 is a standard charset on every Java platform, so the catch branch
                        // below is not expected to run.
                        return "Extra data.".getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        return null;
                    }
                }
            });

            // 设置是否进行anr错误监控
            strategy.setEnableCatchAnrTrace(false);
            // 上报配置
            CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", DYEnvConfig.debug, strategy);

            // 设置渠道
            CrashReport.setAppChannel(context, DYManifestUtil.getChannel());
            // 设置版本号
            CrashReport.setAppVersion(context, String.valueOf(DYAppUtils.getVersionCode()));

            // The device id is attached as "did" user data in every process, whichever user id is
            // chosen below.
            String deviceId = DYUUIDUtils.getDeviceId();
            CrashReport.putUserData(context, "did", deviceId);
            // On the main process, a callback whose isDebug returns true supplies the user id; in
            // every other case, including non-main processes, the UUID device id is used.
            if (mainProcess) {
                if (DYBuglyManager.this.callback != null && DYBuglyManager.this.callback.isDebug()) {
                    CrashReport.setUserId(DYBuglyManager.this.callback.getDeviceId());
                } else {
                    CrashReport.setUserId(deviceId);
                }
            } else {
                CrashReport.setUserId(deviceId);
            }
        } catch (Exception e) {
            // The first exception ends setup, and the steps after it are skipped. For example, if
            // initCrashReport throws, no channel, version or user id is set, and the failure is
            // only logged.
            DYLogSdk.error("Crash", e.getMessage());
        }
    }

    /**
     * Counts this process's open file descriptors and, past a threshold, lists where each one
     * points.
     */
    private void addFdInfo(LinkedHashMap<String, String> map) {

        if (PatchProxy.proxy(new Object[]{map}, this, patchRedirect, false, "710e9ac2", new Class[]{LinkedHashMap.class}, Void.TYPE).isSupport) {
            return;
        }
        // /proc/<pid>/fd holds one entry per open descriptor, and each entry is a symlink to its
        // target.
        File dir = new File("/proc/" + android.os.Process.myPid() + "/fd");
        File[] files = dir.listFiles();
        int fdCount = files.length;
        map.put("FD_Counts", String.valueOf(fdCount));
        DYLogSdk.info("Crash", DYLogSdk.createBuilder("FD_Counts", "" + fdCount).toJson());
        // The full list is built only above 1000 descriptors. For example, 1200 descriptors
        // produce an FD_Detail of 1200 comma-terminated targets, while 900 produce only FD_Counts.
        if (fdCount > 1000 && Build.VERSION.SDK_INT >= 21) {
            StringBuilder fdContent = new StringBuilder();
            String path = null;
            for (File file : files) {
                try {
                    // If readlink fails, a placeholder is used instead; the finally block appends
                    // an entry for every descriptor, so the list length matches FD_Counts.
                    path = Os.readlink(file.getAbsolutePath());
                } catch (Exception | Error e) {
                    path = "unkown";
                    e.printStackTrace();
                } finally {
                    fdContent.append(path + ",");
                }
            }
            String msg = fdContent.toString();
            map.put("FD_Detail", msg);
            DYLogSdk.info("Crash", DYLogSdk.createBuilder("FD_Detail", msg).toJson());
        }
    }

    /**
     * 获取进程的内存信息
     */
    private String getMemoryInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ae6b9a67", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }

        StringBuilder res = new StringBuilder();
        // Bytes are divided by 1048576 to give MB; for example, a maxMemory of 268435456 bytes
        // gives 256.0.
        float max_mem = Runtime.getRuntime().maxMemory() / (1024.0f * 1024f);
        // Used heap is the allocated total minus the free part of it, not the maximum minus free.
        float userd_mem = (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / (1024.0f * 1024f);
        res.append("\r\nJava Heap Max : " + max_mem + " MB\r\n");
        res.append("Java Heap total : " + Runtime.getRuntime().totalMemory() / (1024.0f * 1024f) + " MB\r\n");
        res.append("Current used  : " + userd_mem + " MB\r\n");
        // try-with-resources closes the reader; each line of /proc/<pid>/status is copied as-is
        // with a CRLF ending.
        try (RandomAccessFile reader = new RandomAccessFile("/proc/" + android.os.Process.myPid() + "/status", "r")) {
            String line;
            while ((line = reader.readLine()) != null) {
                res.append(line + "\r\n");
            }
            // Debug.MemoryInfo.getMemoryStats needs API 23, so below that only the heap figures
            // and status lines are reported.
            if (Build.VERSION.SDK_INT >= 23) {
                ActivityManager activityManager = (ActivityManager) DYEnvConfig.application.getSystemService(Context.ACTIVITY_SERVICE);
                //通过调用ActivityManager的getProcessMemoryInfo(int pid)获取运行内存详细信息
                int pid = android.os.Process.myPid();
                // Exactly one pid is passed in, so the result array has one element, at index 0.
                Map<String, String> stringMap = activityManager.getProcessMemoryInfo(new int[]{pid})[0].getMemoryStats();
                res.append("\r\n" + "memoryinfo：" + "+" + stringMap.toString());
            }
        } catch (Exception e) {
            // keep what has been collected so far
        }
        // On any exception, the partial text gathered so far is returned; the three heap lines are
        // written before anything that can fail.
        return res.toString();
    }

    /**
     * Only saves the brief; the file name that saveCrashLog returns is dropped here.
     */
    private void dispatchCrash(String brief, Context context) {
        if (PatchProxy.proxy(new Object[]{brief, context}, this, patchRedirect, false, "413e35a3", new Class[]{String.class, Context.class}, Void.TYPE).isSupport) {
            return;
        }
        saveCrashLog(brief);
    }

    /**
     * save crash log to crash-${date}-${currentTime}.Logger in the crash directory
     *
     * @return the file name, or null if writing failed
     */
    private String saveCrashLog(String crashInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{crashInfo}, this, patchRedirect, false, "74ef034d", new Class[]{String.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        FileOutputStream fos = null;
        String fileName = null;
        try {
            long current = System.currentTimeMillis();
            // Name is "crash-" plus the formatted time, a hyphen, the epoch milliseconds and
            // ".Logger"; the milliseconds keep two crashes within the same second from sharing one
            // name.
            fileName = "crash-" + dateFormat.format(new Date()) + "-" + current + ".Logger";

            File dir = DYFileUtils.getCrashDir();
            // When storage is unavailable, the file write is skipped and the brief reaches only
            // the error log below.
            if (DYFileUtils.isStorageAvailable()) {
                File file = new File(dir.getAbsolutePath(), fileName);
                fos = new FileOutputStream(file);

                // String.getBytes() with no argument encodes with the platform default charset.
                fos.write(crashInfo.getBytes());
            }
            DYLogSdk.error(TAG, "[Exception]" + crashInfo);
            return fileName;
        } catch (Exception e) {
            DYLogSdk.error("an error occured while writing file...", e.getMessage());
            return null;
        } finally {
            // Closing in finally releases the stream even when the write throws.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the persisted flag that the crash handler sets; it defaults to false when the flag
     * has never been written.
     */
    public static boolean isApplicationCrash() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "669f61f1", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        return new SpHelper().getBoolean("IS_APPLICATION_CRASH", false);
    }

    /**
     * Lets a caller overwrite the persisted flag, for example clearing it to false once an earlier
     * crash has been dealt with.
     */
    public static void setApplicationCrash(boolean isCrash) {
        if (PatchProxy.proxy(new Object[]{new Byte(isCrash ? (byte)1 : (byte)0)}, null, patchRedirect, true, "1055ce6d", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        new SpHelper().putBoolean("IS_APPLICATION_CRASH", isCrash);
    }
}
