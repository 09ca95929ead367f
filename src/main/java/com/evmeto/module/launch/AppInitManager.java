/*
 * Runs app start-up work in three stages through one shared AppInitTask, with an AtomicBoolean per
 * stage so repeated or concurrent calls start each stage at most once. checkPrivacy runs stage 1
 * only after the user has acknowledged privacy. startSecondStage and startThirdStage run stages 2
 * and 3 without checking each other or stage 1. The lazily built singleton picks the process name,
 * swaps RxJava's io scheduler in the process whose name matches the application info, and creates
 * the task. registerLifecycleCallbacks installs the DYLifecycleCallbacks that notifyForeground and
 * notifyBackground forward to.
 */
package com.evmeto.module.launch;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evmeto.init.api.app.AppInitTask;
import com.evmeto.init.api.app.ProcessFinishListener;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.lib.utils.secure.SecureInfoControlMgr;
import com.evmeto.lib.utils.workmanager.DYWorkManager;
import com.evmeto.lib.utils.workmanager.NamedRunnable;
import com.evmeto.module.base.DYBaseApplication;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.sdk.net.ThreadPoolCreator;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Scheduler;
import rx.schedulers.Schedulers;

import tv.douyu.view.activity.launcher.DYLauncherActivity;

/**
 * 管理APP的初始化任务
 */
public class AppInitManager {

    /**
     * Passed to each PatchProxy.proxy call in this class's own methods; when the proxy reports
     * isSupport, the method returns the proxy's result, or returns early, and skips its body.
     */
    public static PatchRedirect patchRedirect;
    /**
     * 隐私 合规检测
     */
    public final static int STAGE_PRIVACY = 1;
    /**
     * 第二个 执行时机
     */
    public final static int STAGE_SECOND = 2;
    /**
     * 第三个 执行时机
     */
    public final static int STAGE_THIRD = 3;

    /**
     * Set only by checkPrivacy, after the privacy flag was found true; registerLifecycleCallbacks
     * reads it to skip a second privacy attempt.
     */
    public final AtomicBoolean privacyStarted = new AtomicBoolean(false);
    public final AtomicBoolean coldStartDone = new AtomicBoolean(false);
    /**
     * Set by idleInit together with the static initFinished.
     */
    public final AtomicBoolean initDone = new AtomicBoolean(false);
    public final AtomicBoolean secondStageStarted = new AtomicBoolean(false);
    public final AtomicBoolean thirdStageStarted = new AtomicBoolean(false);

    /**
     * The one task that every stage is handed to, with stages limited to STAGE_PRIVACY through
     * STAGE_THIRD (1 to 3).
     */
    public final AppInitTask initTask;
    /**
     * Null until registerLifecycleCallbacks runs; each call of that method registers a new
     * instance and keeps only the latest here.
     */
    public DYLifecycleCallbacks lifecycleCallbacks;

    /**
     * The JVM creates instance when LazyHolder is first initialized, on the first get(), and class
     * initialization ensures concurrent first callers all see the same single instance.
     */
    public static class LazyHolder {
        public static PatchRedirect patchRedirect;
        public static final AppInitManager instance = new AppInitManager();

        public static AppInitManager get() {
            return instance;
        }
    }

    public static AppInitManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "50f7b12c", new Class[0], AppInitManager.class);
        if (result.isSupport) {
            return (AppInitManager) result.result;
        }
        return LazyHolder.get();
    }

    /**
     * Set true by the static initializer and again by registerLifecycleCallbacks.
     */
    public static boolean initialized;
    /**
     * Set once the launch has run all its phases (idleInit); until then foreground and background
     * are not dispatched.
     */
    public static volatile boolean initFinished;

    static {
        // Runs once, when this class is initialized, so the jump-to-launch listener is in place
        // before any instance exists.
        SoraActivity.setJumpToLaunchListener(new SoraActivity.IJumpToLaunchListener() {

            public static PatchRedirect patchRedirect;

            @Override
            public void onJumpToLaunch(Context context) {
                if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "3e3e333f", new Class[]{Context.class}, Void.TYPE).isSupport) {
                    return;
                }

                // The launcher is started with the application context rather than the context
                // passed in.
                DYLauncherActivity.start(context.getApplicationContext());
            }
        });
        initialized = true;
    }

    private AppInitManager() {
        // Prefer the process name resolved at attach when it is non-empty; otherwise resolve the name from the
        // application.
        final String processName;
        if (!TextUtils.isEmpty(DYBaseApplication.processName)) {
            processName = DYBaseApplication.processName;
        } else {
            processName = DYAppUtils.resolveProcessName(DYEnvConfig.application);
        }

        if (DYEnvConfig.debug) {
            Log.d("Schedulers", "processName:" + DYBaseApplication.getInstance().getApplicationInfo().processName + " :: "
                    + processName);
        }
        // Only the process whose name equals ApplicationInfo.processName, the application's
        // default process, replaces the RxJava io scheduler; other processes keep the stock one.
        if (TextUtils.equals(DYBaseApplication.getInstance().getApplicationInfo().processName, processName)) {
            initRxIo();
        }

        initTask = new AppInitTask(DYEnvConfig.application, processName, DYAppUtils.getPackageName2(), STAGE_PRIVACY, STAGE_THIRD, true);
    }

    private void initRxIo() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "5bf2acff", new Class[0], Void.TYPE).isSupport) {
            return;
        }

        DYWorkManager.with(DYBaseApplication.getInstance()).execute(new NamedRunnable("initRxIo") {

            public static PatchRedirect patchRedirect;

            @Override
            public void execute() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "bad707e3", new Class[0], Void.TYPE).isSupport) {
                    return;
                }

                if (DYEnvConfig.debug) {
                    Log.d("Schedulers", "Schedulers.io() is Custom:");
                }

                long TimeStart = System.currentTimeMillis();
                Scheduler io = Schedulers.io();

                try {
                    // 通过反射替换 RxJava 的 io 调度器
                    Class<?> schedulers = Class.forName("rx.schedulers.Schedulers");

                    // RxJava keeps its schedulers on an object returned by the private static
                    // getInstance(); reflection fetches that object so its ioScheduler field can
                    // be overwritten.
                    Method getInstance = schedulers.getDeclaredMethod("getInstance");
                    getInstance.setAccessible(true);
                    Object value = getInstance.invoke(null);
                    Field iopool = schedulers.getDeclaredField("ioScheduler");
                    iopool.setAccessible(true);
                    io = Schedulers.from(ThreadPoolCreator.createThreadPool("Custom_DY_RxIo", 2, 4));
                    // Once set, later Schedulers.io() calls return the custom pool; the debug log
                    // checks this by identity.
                    iopool.set(value, io);

                    if (DYEnvConfig.debug) {
                        Log.d("Schedulers", "Schedulers.io() is Custom:" + (Schedulers.io() == io));
                    }
                } catch (Exception e) {
                    if (DYEnvConfig.debug) {
                        Log.e("error", Log.getStackTraceString(e));
                    }
                }

                if (DYEnvConfig.debug) {
                    Log.d("Schedulers", "Launcher time:" + (System.currentTimeMillis() - TimeStart));
                }
            }
        });
    }

    /**
     * 设置初始化任务的启动时间
     */
    public void setDelay(long delay) {
        if (PatchProxy.proxy(new Object[]{delay}, this, patchRedirect, false, "d7fa1e23", new Class[]{long.class}, Void.TYPE).isSupport) {
            return;
        }

        initTask.setStartTime(delay);
    }

    public void notifyForeground() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "76cc669d", new Class[0], Void.TYPE).isSupport) {
            return;
        }

        // Does nothing until registerLifecycleCallbacks has created the callbacks.
        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.switchToForeground();
        }
    }

    public void notifyBackground() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "d06eb7b0", new Class[0], Void.TYPE).isSupport) {
            return;
        }

        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.switchToBackground();
        }
    }

    public DYLifecycleCallbacks getLifecycleCallbacks() {
        return lifecycleCallbacks;
    }

    /**
     * 注册生命周期监听
     */
    public void registerLifecycleCallbacks() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "8a889fc1", new Class[0], Void.TYPE).isSupport) {
            return;
        }

        // Tries stage 1 before registering unless it already started; checkPrivacy returns without
        // starting if privacy is not yet acknowledged.
        if (!privacyStarted.get()) {
            // 启动隐私合规检测
            checkPrivacy();
        }
        // configured maps to an afterLaunch of 1 or 0. DYLifecycleCallbacks adds this to its
        // started count on its first start, so a value of 1 accounts for an activity already
        // started before registration.
        lifecycleCallbacks = new DYLifecycleCallbacks(LaunchGlobalVaries.getInstance().configured ? 1 : 0);
        DYEnvConfig.application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        initialized = true;
    }

    /**
     * Registers the lifecycle callbacks and, when privacy was accepted before, runs stage 1.
     */
    public void start() {
        registerLifecycleCallbacks();
    }

    /**
     * Stage 1, once privacy is accepted.
     */
    public void preInit() {
        // Same path as checkPrivacy: it does nothing if stage 1 has started or privacy is not
        // acknowledged.
        checkPrivacy();
    }

    public void mainInit() {
        // Delegates to startSecondStage, so calls after the first do nothing.
        startSecondStage();
    }

    /**
     * Stage 3, once the home is shown.
     */
    public void asyncInit() {
        startThirdStage();
    }

    public void delayInit() {
        coldStartDone.set(true);
    }

    public void idleInit() {
        // initFinished is static and volatile, so other threads see completion without holding the
        // instance.
        initDone.set(true);
        initFinished = true;
    }

    /**
     * 第二批初始化
     */
    public void startSecondStage() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "49f1bac8", new Class[0], Void.TYPE).isSupport) {
            return;
        }

        // compareAndSet lets only the first caller, even among concurrent ones, hand stage 2 to
        // initTask.
        if (secondStageStarted.compareAndSet(false, true)) {
            initTask.process(STAGE_SECOND, new ProcessFinishListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onFinish() {

                }
            });
        }
    }

    /**
     * 第三批初始化
     */
    public void startThirdStage() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "75516cd8", new Class[0], Void.TYPE).isSupport) {
            return;
        }

        // Same once-only guard as stage 2; nothing here waits for stage 2 to finish.
        if (thirdStageStarted.compareAndSet(false, true)) {
            initTask.process(STAGE_THIRD, new ProcessFinishListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onFinish() {

                }
            });
        }
    }

    /**
     * 检查隐私监听
     */
    public void checkPrivacy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "0b6d2013", new Class[0], Void.TYPE).isSupport) {
            return;
        }

        // Early exit once stage 1 has started; the compareAndSet below still decides between
        // racing callers.
        if (privacyStarted.get()) {
            return;
        }
        // The flag is read from DYKV default storage on each call and defaults to false when it
        // was never written. While it is false, stage 1 stays pending and a later call can start
        // it.
        if (!DYKV.getDefault().getBoolean("key_has_click_know_privacy", false)) {
            //合规检测未通过，屏蔽隐私接口
            SecureInfoControlMgr.getInstance().disableSecureControl();
            return;
        }
        // 开启合规屏蔽服务
        SecureInfoControlMgr.getInstance().enableSecureControl();
        if (privacyStarted.compareAndSet(false, true)) {
            initTask.process(STAGE_PRIVACY, new ProcessFinishListener() {

                public static PatchRedirect patchRedirect;

                @Override
                public void onFinish() {

                }
            });
        }
    }


}
