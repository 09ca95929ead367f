/*
 * Installs itself as the process-wide handler for uncaught exceptions, logs a crash report built
 * from package and build details plus the cause chain, and then ends the process. init must run
 * first, because it records the context and the previous default handler that uncaughtException
 * reads. When a crash hits the main process before patch loading has finished, the handler runs an
 * ExceptionExecutor on a worker thread, passing a callback built here. It also shows the device id
 * in a toast and copies it to the clipboard, then waits for the executor and a three-second floor
 * before killing the process. Most methods first offer their call to PatchProxy and return its
 * result instead when it reports support.
 */
package com.evmeto.sdk.crash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.Huskar;
import com.evmeto.lib.huskar.core.Patch;
import com.evmeto.lib.huskar.core.PatchLoadCallback;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.huskar.core.exception.ExceptionExecutor;
import com.evmeto.lib.scan.DYScanApi;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYKeyboardUtils;
import com.evmeto.lib.utils.DYProcessUtils;
import com.evmeto.lib.utils.DYUUIDUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeoutException;

/**
 * One shared instance, INSTANCE, carries the state that uncaughtException reads: context,
 * defaultHandler and extraInfo.
 */
@DYScanApi
public class DYCrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Consulted by each PatchProxy.proxy call in this class; when a call reports isSupport, the
     * proxy's result is returned in place of the method body.
     */
    public static PatchRedirect patchRedirect;

    public static final String TAG = "DYCrashHandler";
    /**
     * SharedPreferences key, in the preferences file named by TAG, under which the fallback device
     * id is stored once and then reused.
     */
    public static final String TMP_DID_KEY = "tmp_did";

    /**
     * The instance holds the context passed to init for the life of the process, hence the lint
     * suppression.
     */
    @SuppressLint("StaticFieldLeak")
    public static DYCrashHandler INSTANCE = new DYCrashHandler();

    /**
     * The handler installed before init; uncaughtException hands the crash to it only when
     * handleException returns false.
     */
    public Thread.UncaughtExceptionHandler defaultHandler;
    public Context context;
    /**
     * Key=value pairs written at the head of each crash report; collectPackageInfo fills it, and
     * repeated calls overwrite the same keys rather than adding new ones.
     */
    public Map<String, String> extraInfo = new HashMap<>();

    /**
     * Delegates to getStackTraceString; the patch callback uses it to log exceptions.
     */
    public static String getStackTrace(final Throwable t) {
        Class[] argTypes = new Class[]{Throwable.class};
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{t}, null, patchRedirect, true, "9963e772", argTypes, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        return getStackTraceString(t);
    }

    public static DYCrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the stack trace of the throwable as a string.
     */
    public static String getStackTraceString(Throwable tr) {
        Class[] argTypes = new Class[]{Throwable.class};
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tr}, null, patchRedirect, true, "52fb4525", argTypes, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        // A null throwable yields this fixed text instead of a NullPointerException, so log
        // callers can pass whatever they received.
        if (tr == null) {
            return "the throwable is null";
        }

        Throwable t = tr;
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // printStackTrace writes the whole trace, including its Caused by sections, into the
        // in-memory buffer.
        t.printStackTrace(pw);
        String stackTraceString = sw.getBuffer().toString();
        return stackTraceString;
    }

    // 显示Toast消息
    private void showToast(final String message, final int duration) {
        Class[] argTypes = new Class[]{String.class, int.class};
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{message,duration}, this, patchRedirect, false, "f5d6f018", argTypes, void.class);
        if (proxyResult.isSupport) {
            return;
        }
        // The toast runs on a fresh thread that prepares its own Looper, because Toast needs one
        // and the crashing thread may not have one. Looper.loop keeps this thread alive so the
        // toast can display until the process is killed.
        new Thread(new Runnable() {
            public static PatchRedirect patchRedirect;

            @Override
            public void run() {
                Class[] argTypes = new Class[]{};
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "34700b38", argTypes, void.class);
                if (proxyResult.isSupport) {
                    return;
                }
                try {
                    Looper.prepare();
                    Toast.makeText(DYEnvConfig.application, message, duration).show();
                    Looper.loop();
                } catch (Exception e) {
                    e.printStackTrace();
                    // If preparing or looping fails, the toast is tried once more from this
                    // thread.
                    Toast.makeText(DYEnvConfig.application, message, duration).show();
                }
            }
        }).start();
    }


    /**
     * 初始化
     *
     * @param context 上下文
     */
    public void init(Context context) {
        Class[] argTypes = new Class[]{Context.class};
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "baac1f06", argTypes, void.class);
        if (proxyResult.isSupport) {
            return;
        }
        // Kept for uncaughtException, which reads the package name and process name from it.
        this.context = context;
        // 获取系统默认的UncaughtException处理器
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    private String getDeviceId() {
        Class[] argTypes = new Class[]{};
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "77c5c4fa", argTypes, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        // Uses the UUID from DYUUIDUtils unless it equals the fixed string compared below; only in
        // that case is a local id read or created.
        String did = DYUUIDUtils.getUUID();
        if (!"10000000000000000000000000001511".equals(did)) {
            return DYUUIDUtils.getUUID();
        }
        // The fallback id is persisted in private preferences so later crashes show the same
        // value.
        SharedPreferences sharedPreferences = DYEnvConfig.application.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        did = sharedPreferences.getString(TMP_DID_KEY, "");
        if (TextUtils.isEmpty(did)) {
            Date now = new Date();
            // Eighteen zeros plus a 14-digit yyyyMMddHHmmss timestamp give a 32-character id.
            // commit writes it synchronously, which matters here because the process is about to
            // be killed.
            did = "000000000000000000" + new SimpleDateFormat("yyyyMMddHHmmss").format(now);
            sharedPreferences.edit().putString(TMP_DID_KEY, did).commit();
        }
        return did;
    }

    /**
     * Static bridge that the anonymous classes use to reach createPatchLoadCallback on a given
     * handler.
     */
    public static PatchLoadCallback getPatchLoadCallback(DYCrashHandler dyCrashHandler) {
        Class[] argTypes = new Class[]{DYCrashHandler.class};
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dyCrashHandler}, null, patchRedirect, true, "81079c89", argTypes, PatchLoadCallback.class);
        if (proxyResult.isSupport) {
            return (PatchLoadCallback) proxyResult.result;
        }
        return dyCrashHandler.createPatchLoadCallback();
    }

    /**
     * Same bridging pattern, returning getDeviceId for the given handler; the patch callback's
     * getDid calls it.
     */
    public static String getDid2(DYCrashHandler dyCrashHandler) {
        Class[] argTypes = new Class[]{DYCrashHandler.class};
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dyCrashHandler}, null, patchRedirect, true, "64eef172", argTypes, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        return dyCrashHandler.getDeviceId();
    }

    private PatchLoadCallback createPatchLoadCallback() {
        Class[] argTypes = new Class[]{};
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "48ecbd9f", argTypes, PatchLoadCallback.class);
        if (proxyResult.isSupport) {
            return (PatchLoadCallback) proxyResult.result;
        }
        // Callback handed to ExceptionExecutor. It supplies the device id, blank user fields and
        // no background patching, routes exception and log notices to StepLog under the huskar
        // tag, and tags each patch's ext map with fetch and apply outcomes.
        return new PatchLoadCallback() {
            public static PatchRedirect patchRedirect;

            @Override
            public String getDid() {
                Class[] argTypes = new Class[]{};
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "6201fa19", argTypes, String.class);
                if (proxyResult.isSupport) {
                    return (String) proxyResult.result;
                }
                return DYCrashHandler.getDid2(DYCrashHandler.this);
            }

            @Override
            public String getUid() {
                return "";
            }

            @Override
            public String getNickName() {
                return "";
            }

            @Override
            public boolean openBackgroundPatch() {
                return false;
            }

            @Override
            public void exceptionNotify(Throwable exception, String where) {
                Class[] argTypes = new Class[]{Throwable.class, String.class};
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{exception, where}, this, patchRedirect, false, "f0610350", argTypes, void.class);
                if (proxyResult.isSupport) {
                    return;
                }
                // Logs the full stack trace followed by the location text, in the form exception =
                // <trace>.  where = <where>.
                StepLog.log("huskar", "exception = " + DYCrashHandler.getStackTrace(exception) + ".  where = " + where);
            }

            @Override
            public void logNotify(String message, String where) {
                Class[] argTypes = new Class[]{String.class, String.class};
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{message, where}, this, patchRedirect, false, "bfc08ed0", argTypes, void.class);
                if (proxyResult.isSupport) {
                    return;
                }
                // An empty or null where is left out, so the message is logged on its own.
                if (TextUtils.isEmpty(where)) {
                    StepLog.log("huskar", message);
                } else {
                    StepLog.log("huskar", message + ".  where = " + where);
                }
            }

            @Override
            public void onPatchFetched(boolean success, boolean needInstall, Patch patch) {
                Class[] argTypes = new Class[]{boolean.class, boolean.class, Patch.class};
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), new Byte(needInstall ? (byte) 1 : (byte) 0), patch}, this, patchRedirect, false, "c643c412", argTypes, void.class);
                if (proxyResult.isSupport) {
                    return;
                }
                // Tags are added only on a successful fetch: load_type is 1 when the patch needs
                // installing and 2 otherwise, alongside its version and its type as a string.
                if (success) {
                    patch.getExt().put("load_type", needInstall ? "1" : "2");
                    patch.getExt().put("pver", patch.getPatchVersion());
                    patch.getExt().put("mas_type", String.valueOf(patch.getType()));
                }
            }

            @Override
            public void onPatchApplied(boolean success, Patch patch) {
                Class[] argTypes = new Class[]{boolean.class, Patch.class};
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), patch}, this, patchRedirect, false, "abeced99", argTypes, void.class);
                if (proxyResult.isSupport) {
                    return;
                }
                // Records the apply outcome in the same ext map that holds the fetch tags.
                String resultStr = success ? "show_pat_suc" : "show_pat_fail";
                patch.getExt().put("action_code", resultStr);
            }

            @Override
            public void onPatchLoadEnd(boolean isAllPatchApplySuc, List<Patch> patchList) {
                Class[] argTypes = new Class[]{boolean.class, List.class};
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(isAllPatchApplySuc ? (byte) 1 : (byte) 0), patchList}, this, patchRedirect, false, "238cc699", argTypes, void.class);
                if (proxyResult.isSupport) {
                    return;
                }
                StepLog.log("huskar", "onPatchLoadEnd, isAllPatchApplySuc: " + isAllPatchApplySuc);
            }
        };
    }

    private boolean handleException(Throwable e) {
        Class[] argTypes = new Class[]{Throwable.class};
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{e}, this, patchRedirect, false, "f4ebc9b2", argTypes, boolean.class);
        if (proxyResult.isSupport) {
            return (boolean) proxyResult.result;
        }
        // A null throwable is the only case that returns false, so uncaughtException reaches the
        // default handler only for null.
        if (e == null) {
            return false;
        }
        DYLogSdk.error("[handleException]", e.getMessage());
        // Package details are collected before the report is built so that its key=value header
        // includes them.
        collectPackageInfo(context);
        DYLogSdk.info("Crash", buildCrashReport(e));
        return true;
    }

    private String buildCrashReport(Throwable e) {
        Class[] argTypes = new Class[]{Throwable.class};
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{e}, this, patchRedirect, false, "d5f5fb01", argTypes, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        //拼接定制信息
        StringBuilder prefix = new StringBuilder();
        // Each extraInfo entry becomes one key=value line. With versionName, versionCode and
        // Build_info present, the report starts with three such lines in HashMap iteration order.
        for (Map.Entry<String, String> entry : extraInfo.entrySet()) {
            String key = entry.getKey(), value = entry.getValue();
            prefix.append(key).append("=").append(value).append("\n");
        }
        //拼接stack信息
        StringWriter result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);
        e.printStackTrace(printWriter);

        // Each cause down the chain is printed again after the main trace, until getCause returns
        // null.
        for (Throwable cause = e.getCause(); cause != null; cause = cause.getCause()) {
            cause.printStackTrace(printWriter);
        }

        // Closing flushes the PrintWriter into the StringWriter before its text is read.
        printWriter.close();
        return prefix.append(result.toString()).toString();
    }

    /**
     * 收集程序崩溃的设备信息
     *
     * @param context context
     */
    public void collectPackageInfo(Context context) {
        Class[] argTypes = new Class[]{Context.class};
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "00ee66cb", argTypes, void.class);
        if (proxyResult.isSupport) {
            return;
        }
        try {
            // Errors from the package lookup are caught and logged so report building continues;
            // Build_info is added either way.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing versionName is stored as the text null; versionCode becomes a string
                // through concatenation.
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                extraInfo.put("versionName", versionName);
                extraInfo.put("versionCode", versionCode);
            }
        } catch (Exception e) {
            DYLogSdk.error("an error occurred when collect package info", e.getMessage());
        }

        extraInfo.put("Build_info", DYAppUtils.getBuildInfo());
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Class[] argTypes = new Class[]{Thread.class, Throwable.class};
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{t, e}, this, patchRedirect, false, "5c7947c9", argTypes, void.class);
        if (proxyResult.isSupport) {
            return;
        }
        // 非debug环境下忽略FinalizerWatchdogDaemon线程抛出的超时异常
        if (!DYEnvConfig.debug && e != null && t != null && TextUtils.equals(t.getName(), "FinalizerWatchdogDaemon") && e instanceof TimeoutException) {
            DYLogSdk.info("Crash", "ignore exception:" + e.getMessage());
            return;
        }
        // Read before handling; it decides whether the executor wait below runs.
        boolean isPatchLoadEnd = Huskar.isPatchLoadEnd();
        // Toasts and the executor wait happen only in the main process, the one named like the
        // app's package.
        boolean isMainProcess = TextUtils.equals(context.getPackageName(), DYAppUtils.resolveProcessName(context));
        // handleException is called first for its logging. The default-handler path runs only when
        // it returns false and a previous handler exists; on that path this handler does not kill
        // the process itself.
        if (!handleException(e) && defaultHandler != null) {
            if (isMainProcess) {
                showToast("很抱歉,程序出现异常,即将退出.", Toast.LENGTH_SHORT);
            }
            defaultHandler.uncaughtException(t, e);
        } else {
            try {
                DYLogSdk.info(TAG, "isPatchLoadEnd: " + isPatchLoadEnd + ",isMainProcess: " + isMainProcess);
                if (!isPatchLoadEnd && isMainProcess) {
                    // 等待补丁修复线程结束，且至少等待3秒
                    final CountDownLatch latch = new CountDownLatch(2);
                    String did = getDeviceId();
                    showToast("崩溃修复中,请等待至自动退出...(" + did + ")", Toast.LENGTH_LONG);
                    // The id shown in the toast is also copied to the clipboard.
                    DYKeyboardUtils.copyText(context, did);
                    new Thread(new Runnable() {
                        public static PatchRedirect patchRedirect;

                        @Override
                        public void run() {
                            Class[] argTypes = new Class[]{};
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "78cdbd22", argTypes, void.class);
                            if (proxyResult.isSupport) {
                                return;
                            }
                            DYLogSdk.info(TAG, "start to run ExceptionExecutor");
                            // Runs the crash-time patch work with this handler's callback, then
                            // counts the latch down for the waiting crash thread.
                            new ExceptionExecutor(DYEnvConfig.application, DYCrashHandler.getPatchLoadCallback(DYCrashHandler.this)).run();
                            latch.countDown();
                            DYLogSdk.info(TAG, "run ExceptionExecutor end");
                        }
                    }).start();
                    Thread.sleep(3000L);
                    latch.countDown();
                    latch.await();
                } else {
                    // Patching is already finished, or this is not the main process: the thread
                    // still sleeps three seconds, leaving time for the toast and log writes before
                    // the kill.
                    if (isMainProcess) {
                        showToast("很抱歉,程序出现异常,即将退出.", Toast.LENGTH_SHORT);
                    }
                    Thread.sleep(3000L);
                }
            } catch (Exception exception) {
                DYLogSdk.info(TAG, "isPatchLoadEnd:" + isPatchLoadEnd + ", run ExceptionExecutor failed, e: " + exception.getMessage());
            }
            // Ends the process on every path of this branch, whether the wait finished or failed.
            DYProcessUtils.killCurrentProcess(context);
        }
    }

}
