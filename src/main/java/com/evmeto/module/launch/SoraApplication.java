/*
 * Drives app startup and shutdown. attachBaseContext installs the crash handler and starts patch
 * preloading with a callback that tags fetched and applied patches and sends the library's log
 * lines to StepLog. onCreate records the create time and calls initOnCreate, which sets up
 * key-value storage and foreground/background dispatch before starting AppInitManager. The
 * run*Init hooks each forward to one AppInitManager phase, and exitApplication flushes logs and
 * reports a quit event with the session duration. attachBaseContext, onLowMemory and onTrimMemory
 * stop early in the widget process. Most methods first offer the call to PatchProxy and return
 * without running their own body when its result reports isSupport.
 */
package com.evmeto.module.launch;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.DYLog;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.foreback.DispatchCondition;
import com.evmeto.lib.foreback.ForebackConfig;
import com.evmeto.lib.foreback.ForebackManager;
import com.evmeto.lib.foreback.ILog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.Huskar;
import com.evmeto.lib.huskar.core.Patch;
import com.evmeto.lib.huskar.core.PatchLoadCallback;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.lib.utils.DYUUIDUtils;
import com.evmeto.lib.utils.secure.SecureInfoControlMgr;
import com.evmeto.module.base.DYBaseApplication;
import com.evmeto.module.base.manager.DYActivityManager;
import com.evmeto.module.base.user.UserBox;
import com.evmeto.module.base.utils.LauncherLog;
import com.evmeto.module.launch.analyzer.LaunchAnalyzer;
import com.evmeto.module.launch.dot.LauncherDotUtil;
import com.evmeto.module.launch.utils.DidInitializer;
import com.evmeto.sdk.crash.DYCrashHandler;
import com.evmeto.sdk.dot.DYDotUtils;
import com.evmeto.sdk.dot.PointManager;
import com.evmeto.sdk.dot2.DYPointManager;
import com.evmeto.sdk.net.DYNetTime;

import java.util.List;

public abstract class SoraApplication extends DYBaseApplication {
    /**
     * Passed to every PatchProxy.proxy call made by this class's own methods, together with each
     * method's fixed id string.
     */
    public static PatchRedirect patchRedirect93;

    /**
     * Subclasses supply this; attachBaseContext calls it after the widget-process check and before
     * the crash handler is installed.
     */
    public abstract void reportBlockInfo();

    /**
     * Outer guard around clearImageCaches; anything that escapes is printed only when
     * DYEnvConfig.debug is set and is otherwise dropped.
     */
    private void handleTrimMemory() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect93, false, "4c8cda25", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        try {
            clearImageCaches();
        } catch (Exception e) {
            if (DYEnvConfig.debug) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the DYImageLoader cache before Glide's memory cache; if the first call throws, Glide
     * is not cleared and the message is logged under the Memory tag.
     */
    private void clearImageCaches() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect93, false, "5b44fb0f", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        try {
            DYImageLoader.getInstance().clearCache();
            Glide.get(this).clearMemory();
        } catch (Exception e) {
            StepLog.log("Memory", "onTrimMemory error: " + e.getMessage());
        }
    }

    /**
     * super.attachBaseContext runs first so the Application has its base context before the rest
     * of the setup uses it.
     */
    @Override
    public void attachBaseContext(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect93, false, "d4c76419", new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        super.attachBaseContext(context);
        // The widget process skips all of the setup below, including the afterAttachBaseContext
        // hook.
        if (isWidgetProcess()) {
            return;
        }
        reportBlockInfo();
        LauncherLog.mainProcessName = DYBaseApplication.processName;
        // The crash handler is installed before patch preloading starts.
        DYCrashHandler.getInstance().init(this);
        Huskar.preloadIfNeed(context, new PatchLoadCallback() {
            public static PatchRedirect patchRedirect;

            // Returning false means background patches are not requested.
            @Override // com.evmeto.lib.huskar.core.PatchLoadCallback
            public boolean openBackgroundPatch() {
                return false;
            }

            @Override // com.evmeto.lib.huskar.core.PatchLoadCallback
            public void onPatchLoadEnd(boolean allApplied, List<Patch> patches) {
                // The booleans are packed as Byte 1 or 0 in the argument array, while the type
                // array declares them as boolean.
                Object[] args = {new Byte(allApplied ? (byte) 1 : (byte) 0), patches};
                if (PatchProxy.proxy(args, this, patchRedirect, false, "7b7d9703", new Class[]{Boolean.TYPE, List.class}, Void.TYPE).isSupport) {
                    return;
                }
                StepLog.log("huskar", "onPatchLoadEnd, isAllPatchApplySuc: " + allApplied);
            }

            @Override // com.evmeto.lib.huskar.core.PatchLoadCallback
            public void onPatchFetched(boolean success, boolean fromCache, Patch patch) {
                Object[] args = {new Byte(success ? (byte) 1 : (byte) 0), new Byte(fromCache ? (byte) 1 : (byte) 0), patch};
                // Failed fetches return here, so only successful fetches get the ext tags below.
                if (PatchProxy.proxy(args, this, patchRedirect, false, "769872fe", new Class[]{Boolean.TYPE, Boolean.TYPE, Patch.class}, Void.TYPE).isSupport || !success) {
                    return;
                }
                // The value is "1" for a patch loaded from cache and "2" otherwise; pver and
                // mas_type carry the patch version and its type as a string.
                patch.getExt().put("load_type", fromCache ? "1" : "2");
                patch.getExt().put("pver", patch.getPatchVersion());
                patch.getExt().put("mas_type", String.valueOf(patch.getType()));
            }

            @Override // com.evmeto.lib.huskar.core.PatchLoadCallback
            public void onPatchApplied(boolean success, Patch patch) {
                Object[] args = {new Byte(success ? (byte) 1 : (byte) 0), patch};
                if (PatchProxy.proxy(args, this, patchRedirect, false, "563c5bb1", new Class[]{Boolean.TYPE, Patch.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Marks the patch's ext with the result of applying it.
                patch.getExt().put("action_code", success ? "show_pat_suc" : "show_pat_fail");
            }

            @Override // com.evmeto.lib.huskar.core.PatchLoadCallback
            public String getDid() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "3c8000f2", new Class[0], String.class);
                // Uses the proxy's result when present, else the device id from DYUUIDUtils;
                // getUid and getNickName below follow the same pattern using UserBox.
                return proxy.isSupport ? (String) proxy.result : DYUUIDUtils.getDeviceId();
            }

            @Override // com.evmeto.lib.huskar.core.PatchLoadCallback
            public String getUid() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "5cfc71c5", new Class[0], String.class);
                return proxy.isSupport ? (String) proxy.result : UserBox.getUserInfoApi().getUid();
            }

            @Override // com.evmeto.lib.huskar.core.PatchLoadCallback
            public String getNickName() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "282a12c1", new Class[0], String.class);
                return proxy.isSupport ? (String) proxy.result : UserBox.getUserInfoApi().getNickName();
            }

            @Override // com.evmeto.lib.huskar.core.PatchLoadCallback
            public void exceptionNotify(Throwable throwable, String where) {
                if (PatchProxy.proxy(new Object[]{throwable, where}, this, patchRedirect, false, "08c9e95c", new Class[]{Throwable.class, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Logs the full stack trace as a string, so the exception itself is not rethrown.
                StepLog.log("huskar", "exception = " + DidInitializer.stackTraceToString(throwable) + ".  where = " + where);
            }

            @Override // com.evmeto.lib.huskar.core.PatchLoadCallback
            public void logNotify(String message, String where) {
                if (PatchProxy.proxy(new Object[]{message, where}, this, patchRedirect, false, "997498e8", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                // The where part is appended only when it is non-empty, e.g. message "done" with
                // where "load" gives "done.  where = load".
                if (TextUtils.isEmpty(where)) {
                    StepLog.log("huskar", message);
                } else {
                    StepLog.log("huskar", message + ".  where = " + where);
                }
            }
        });
        // Runs last; the implementation in this class is empty, so only subclasses that override
        // it add work here.
        afterAttachBaseContext();
    }

    @Override // com.evmeto.module.base.DYBaseApplication
    public void initOnCreate() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect93, false, "1e4d7bea", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Key-value storage is initialized before ForebackManager and AppInitManager are started.
        DYKV.initialize(this);
        // Both conditions return AppInitManager.initFinished, so neither a foreground nor a
        // background transition is allowed until app init has finished.
        ForebackManager.init(new ForebackConfig.Builder().setCondition(new DispatchCondition() {
            public static PatchRedirect patchRedirect;

            @Override // com.evmeto.lib.foreback.DispatchCondition
            public boolean allowsForeground() {
                return AppInitManager.initFinished;
            }

            @Override // com.evmeto.lib.foreback.DispatchCondition
            public boolean allowsBackground() {
                return AppInitManager.initFinished;
            }
        }).setLog(new ILog() {
            public static PatchRedirect patchRedirect;

            @Override // com.evmeto.lib.foreback.ILog
            public void log(String tag, String message) {
                if (PatchProxy.proxy(new Object[]{tag, message}, this, patchRedirect, false, "f1d115c1", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Foreback library messages go to StepLog under the library's own tag.
                StepLog.log(tag, message);
            }
        }).build());
        // The launch's start time is set before start(), as the origin of the init items' times.
        AppInitManager.getInstance().setDelay(startTime);
        AppInitManager.getInstance().start();
    }

    /**
     * Forwards to AppInitManager.preInit; the hooks below forward in the same way to mainInit,
     * asyncInit, delayInit and idleInit.
     */
    @Override // com.evmeto.module.base.DYBaseApplication
    public void runPreInit() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect93, false, "4ca72eb8", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        AppInitManager.getInstance().preInit();
    }

    @Override // com.evmeto.module.base.DYBaseApplication
    public void runMainInit() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect93, false, "0a0d47f7", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        AppInitManager.getInstance().mainInit();
    }

    /**
     * Empty hook called at the end of attachBaseContext in non-widget processes.
     */
    @Override // com.evmeto.module.base.DYBaseApplication
    public void afterAttachBaseContext() {
    }

    @Override // com.evmeto.module.base.DYBaseApplication
    public void runAsyncInit() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect93, false, "ff62ad0b", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        AppInitManager.getInstance().asyncInit();
    }

    @Override // com.evmeto.module.base.DYBaseApplication
    public void runDelayInit() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect93, false, "2526eed4", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        AppInitManager.getInstance().delayInit();
    }

    @Override // com.evmeto.module.base.DYBaseApplication
    public void runIdleInit() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect93, false, "0c274554", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        AppInitManager.getInstance().idleInit();
    }

    @Override // com.evmeto.module.base.DYBaseApplication
    public void exitApplication() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect93, false, "226fd092", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        StepLog.log("dy_application", "exitApplication====");
        // Logs are flushed first so the exit line above is written before reporting and shutdown.
        DYLog.flush(true);
        // Marks the app as no longer running before the exit reports are sent.
        LaunchGlobalVaries.getInstance().setAppRunning(false);
        // The exit report and the DYPointManager flush happen only while secure control is
        // enabled.
        if (SecureInfoControlMgr.getInstance().isSecureControlEnabled()) {
            LauncherDotUtil.reportExit();
            DYPointManager.getInstance().flush();
        }
        // Duration is measured from the last active time when one is set, else from the create
        // time, using server time; with both at 0 no quit event is sent. E.g. server time 90000
        // and last active 30000 give dur "60000".
        if (LaunchGlobalVaries.getInstance().getLastActive() == 0) {
            if (LaunchGlobalVaries.getInstance().getCreateTime() != 0) {
                PointManager.getInstance().sendQuitDot(DYDotUtils.pairsToJson(new String[]{"dur", String.valueOf(DYNetTime.getServerTimeMillis() - LaunchGlobalVaries.getInstance().getCreateTime())}));
            }
        } else {
            PointManager.getInstance().sendQuitDot(DYDotUtils.pairsToJson(new String[]{"dur", String.valueOf(DYNetTime.getServerTimeMillis() - LaunchGlobalVaries.getInstance().getLastActive())}));
        }
        // Activities are finished only after all the reporting above.
        DYActivityManager.getInstance().finishAllAndExitIfNeeded(false, DYEnvConfig.application);
    }

    @Override // android.app.Application
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect93, false, "2f1321b4", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Start of the window measured into applicationCreateDuration, covering super.onCreate and
        // initOnCreate.
        long currentTimeMillis = System.currentTimeMillis();
        // Launch events are logged only when running in the package's default process, i.e. when
        // its name equals DYBaseApplication.processName.
        if (TextUtils.equals(getApplicationInfo().processName, DYBaseApplication.processName)) {
            LaunchAnalyzer.logEvent("application_oncretae_start");
        }
        super.onCreate();
        // Recorded after super.onCreate and before initOnCreate; exitApplication falls back to it
        // when there is no last active time.
        LaunchGlobalVaries.getInstance().setCreateTime(System.currentTimeMillis());
        initOnCreate();
        if (TextUtils.equals(getApplicationInfo().processName, DYBaseApplication.processName)) {
            LaunchAnalyzer.logEvent("application_oncretae_end");
            // E.g. a start at 1000 ms and an end at 1350 ms give 350.
            LaunchAnalyzer.applicationCreateDuration = System.currentTimeMillis() - currentTimeMillis;
        }
    }

    @Override // android.app.Application, android.content.ComponentCallbacks
    public void onLowMemory() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect93, false, "452f66a7", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onLowMemory();
        // super.onLowMemory still runs in the widget process; only the log line is skipped.
        if (isWidgetProcess()) {
            return;
        }
        StepLog.log("Memory", "onLowMemory");
    }

    @Override // android.app.Application
    public void onTerminate() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect93, false, "50051db8", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onTerminate();
    }

    @Override // android.app.Application, android.content.ComponentCallbacks2
    public void onTrimMemory(int level) {
        if (PatchProxy.proxy(new Object[]{new Integer(level)}, this, patchRedirect93, false, "769e99d4", new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        super.onTrimMemory(level);
        if (isWidgetProcess()) {
            return;
        }
        StepLog.log("Memory", "onTrimMemory level: " + level);
        // 20: UI hidden; 15 and above (but not 20): memory is running critical or worse
        if (level == 20) {
            // LaunchAnalyzer reads this flag and skips its end-of-launch task when it is set.
            LaunchAnalyzer.uiHidden = true;
        } else if (level >= 15) {
            handleTrimMemory();
        }
    }
}
