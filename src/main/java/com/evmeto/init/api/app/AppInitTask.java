/*
 * Registers a fixed list of component initializers, runs those that apply to the current Android
 * process stage by stage, and times each one. The constructor fills appInitItems and then files
 * the matching items into stageItems, keyed by stage. The caller then calls process(stage,
 * listener) on the main thread for each stage. Each item runs inline, on one shared background
 * HandlerThread, or on its own new thread. A per-stage AtomicInteger counts finished items and
 * fires the listener when it reaches zero, and timings go to StepLog and, in debug or verbose
 * mode, to logcat.
 */
package com.evmeto.init.api.app;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.evmeto.init.common.app.AppInitItem;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.module.base.appinit.BaseModeImageLoaderInit;
import com.evmeto.module.base.appinit.BaseModeNetTimeInit;
import com.evmeto.module.base.appinit.ImageLoaderAppInit;
import com.evmeto.module.base.appinit.LoadConfigAppInit;
import com.evmeto.module.base.appinit.SyncServiceTimeAppInit;
import com.evmeto.module.base.appinit.net.BaseModeNetSdkInit;
import com.evmeto.module.base.appinit.net.NetSDKAppInit;
import com.evmeto.module.base.launch.ShareSdkAppInit;
import com.evmeto.module.h5.appinit.WebViewInit;
import com.evmeto.module.launch.appinit.BaseModeDidInit;
import com.evmeto.module.launch.appinit.BaseModePoinitManagerAppInit;
import com.evmeto.module.launch.appinit.BuglyAppInit;
import com.evmeto.module.launch.appinit.DYDownLoadAppInit;
import com.evmeto.module.launch.appinit.PageSchemaInit;
import com.evmeto.module.launch.appinit.PointManagerAppInit;
import com.evmeto.module.launch.appinit.SentryAppInit;
import com.evmeto.module.launch.p.landingpage.LandingPageMgr;
import com.evmeto.module.launch.utils.DidInitializer;
import com.evmeto.module.rn.launch.RNApplicationAppInit;
import com.evmeto.module.user.p.login.launch.VerificationInit;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 注册组件初始化项，按进程阶段执行初始化并记录每个初始化项的耗时
 * 此类不是线程安全的
 */

public class AppInitTask {
    public static PatchRedirect patchRedirect;
    public static final String logTag = "launcherTime";
    public static final String stepTag = "launcher";
    public final Application application;
    /**
     * True when the current process is the entry process; this decides whether asyncInit items go
     * to the background handler and whether items keep their own stage.
     */
    public final boolean sameProcess;
    /**
     * The bracketed process name is matched against item.processes in groupItemsByStage and is
     * also used in the background thread's name.
     */
    public final String processTag;
    /**
     * Compared with the stage in logPriorities, so the entry process prints priorities only at
     * this stage.
     */
    public final int launchStage;
    /**
     * In a non-entry process every matching item is moved to this stage.
     */
    public final int processStage;
    /**
     * Turns on timing and error logs to logcat even when DYEnvConfig.debug is off.
     */
    public final boolean verboseLog;

    public long startTime; // 启动计时起点
    public Handler handler; // 当前进程的后台Handler
    public final List<AppInitItem> appInitItems = new ArrayList<>(); // 需要初始化的AppInitItem
    public final Map<Integer, List<AppInitItem>> stageItems = new HashMap<>(); // 按阶段分组的当前进程初始化项
    /**
     * Priorities of items whose timing was logged. Main, handler and worker threads all add to it,
     * and logPriorities sorts it in place.
     */
    public final CopyOnWriteArrayList<Integer> priorities = new CopyOnWriteArrayList<>();

    /**
     * Registration must come before grouping, because groupItemsByStage reads appInitItems.
     */
    public AppInitTask(Application application, String currentProcessName, String enterProcessName, int currentProcessStage,
                int enterProcessStage, boolean saveSlaveTime) {
        this.application = application;
        this.sameProcess = TextUtils.equals(currentProcessName, enterProcessName);
        this.processTag = "[" + currentProcessName + "]";
        this.launchStage = enterProcessStage;
        this.processStage = currentProcessStage;
        this.verboseLog = saveSlaveTime;
        // 注册所有组件初始化项
        registerInitItems();
        // 将适用当前进程的初始化项分类到当前进程的各个阶段
        groupItemsByStage();
    }

    /**
     * Call this before the first process call to measure from an earlier moment; otherwise process
     * sets startTime to the time of its first call.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * 执行当前进程指定阶段的初始化项，必须在主线程中调用
     *
     * @param stage    进程启动阶段
     */
    public void process(int stage, ProcessFinishListener processFinishListener) {
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        // 当前阶段的初始化项列表
        List<AppInitItem> items = stageItems.get(stage);
        // An empty or unknown stage returns before the main-thread check and never calls the
        // listener.
        if (items == null || items.isEmpty()) {
            // 当前阶段没有初始化项
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new RuntimeException("必须在主线程中调用AppInitTask.process方法");
        }
        // 使用线程初始化的初始化项个数
        int countOfThreadItem = 0;
        for (AppInitItem item : items) {
            if (item.independentThread) {
                countOfThreadItem++;
            }
        }
        // Counts every item in the stage, not only the threaded ones. For example, with 5 items of
        // which 2 are threaded, the latch starts at 2 and the counter at 5. The listener fires
        // when the counter hits 0, which may be after process has returned and on whichever thread
        // finishes last.
        final AtomicInteger atomicInteger = new AtomicInteger(items.size());
        // The latch is created only when a threaded item exists, and only threaded items reach
        // runItemInThread.
        CountDownLatch countDownLatch = null;
        if (countOfThreadItem > 0) {
            countDownLatch = new CountDownLatch(countOfThreadItem);
        }
        // 按配置好的优先级执行初始化
        for (AppInitItem item : items) {
            if (item.independentThread) {
                runItemInThread(item, countDownLatch, atomicInteger, processFinishListener);
            } else {
                runItem(item, atomicInteger, processFinishListener);
            }
        }
        // The main thread blocks for at most 3 seconds, then continues even if threads are still
        // running. Items posted to the handler are not awaited here.
        if (countDownLatch != null) {
            try {
                // 阻塞方式等待使用线程来初始化的初始化项完毕，最多等待3秒
                countDownLatch.await(3, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Priorities from handler items or threads still running may not be recorded yet when this
        // runs.
        logPriorities(stage);
    }

    // 输出已完成初始化项的优先级
    private void logPriorities(int stage) {
        if (!DYEnvConfig.debug) {
            return;
        }
        // In the entry process only the launch stage prints; in any other process every stage
        // prints.
        if (!sameProcess || stage == launchStage) { // 打印所有初始化项的优先级
            // The list keeps growing across stages, so each print shows every priority recorded
            // since construction. For example, recorded 900 and 600 print as "600,900,".
            List<Integer> integers = Arrays.asList(priorities.toArray(new Integer[0]));
            Collections.sort(integers);
            priorities.clear();
            priorities.addAll(integers);
            StringBuilder logBuilder = new StringBuilder();
            for (int priority : priorities) {
                logBuilder.append(priority);
                logBuilder.append(",");
            }
            MasterLog.verbose("AppInitTask", logBuilder.toString());
        }
    }

/******************************************************************
 *                          输出log信息
 ******************************************************************/
    private void logItemTime(AppInitItem item) {
        // Elapsed time is measured from startTime, so it is cumulative across stages, while
        // item.time holds only this item's own duration.
        String timeInfo = item.timeInfo(System.currentTimeMillis() - startTime);
        StepLog.log(stepTag, timeInfo);
        if (DYEnvConfig.debug || verboseLog) {
            // Priorities are recorded only in debug or verbose mode, but logPriorities prints them
            // only in debug.
            priorities.add(item.priority);
            Log.d(logTag, timeInfo);
        }
    }

    private void logItemError(Exception e, AppInitItem item) {
        // Outside debug or verbose mode the exception is dropped, and the caller still counts the
        // item as finished.
        if (DYEnvConfig.debug || verboseLog) {
            e.printStackTrace();
            Log.e(logTag, item.description + "初始化错误"  + e.getMessage());
        }
    }

    /******************************************************************
     *                         主线程初始化和子线程初始化
     ******************************************************************/
    private void runItem(final AppInitItem item, final AtomicInteger atomicInteger,
                         final ProcessFinishListener processFinishListener) {
        // asyncInit is honored only in the entry process; elsewhere such items run inline. The
        // handler has a single thread, so posted items run one after another in post order.
        if (item.asyncInit && sameProcess) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        long processTime1 = System.currentTimeMillis();
                        item.appInit.init(application);
                        item.time = System.currentTimeMillis() - processTime1;
                        logItemTime(item);
                    } catch (Exception e) {
                        logItemError(e, item);
                    }
                    finishOneItem(atomicInteger, processFinishListener);
                }
            });
        } else {
            // The item runs on the calling main thread. If it is the last one to finish, the
            // listener fires synchronously here.
            try {
                long processTime = System.currentTimeMillis();
                item.appInit.init(application);
                item.time = System.currentTimeMillis() - processTime;
                logItemTime(item);
            } catch (Exception e) {
                logItemError(e, item);
            }
            finishOneItem(atomicInteger, processFinishListener);
        }
    }

    private void runItemInThread(final AppInitItem item, final CountDownLatch countDownLatch,
                                 final AtomicInteger atomicInteger, final ProcessFinishListener processFinishListener) {
        // Each threaded item gets a fresh, unpooled thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    long processTime = System.currentTimeMillis();
                    item.appInit.init(application);
                    item.time = System.currentTimeMillis() - processTime;
                    logItemTime(item);
                    countDownLatch.countDown();
                } catch (Exception e) {
                    logItemError(e, item);
                }
                finishOneItem(atomicInteger, processFinishListener);
            }
        }).start();
    }

    // 一个子项处理结束
    private void finishOneItem(AtomicInteger atomicInteger, ProcessFinishListener processFinishListener) {
        // decrementAndGet is atomic, so only one caller sees exactly 0, even when threads finish
        // together.
        if (atomicInteger.decrementAndGet() == 0) {
            processFinishListener.onFinish();
        }
    }

    // 获得进程的Handler
    public Handler getHandler() {
        // The handler is created lazily on first use from runItem on the main thread. The thread
        // is never quit here, so later stages reuse it.
        if (handler == null) {
            HandlerThread handlerThread = new HandlerThread(logTag + processTag,
                    android.os.Process.THREAD_PRIORITY_BACKGROUND);
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        return handler;
    }

    /**
     * 将适用当前进程的初始化项按进程阶段分组
     */
    private void groupItemsByStage() {
        if (appInitItems == null || appInitItems.isEmpty()) {
            return;
        }
        // An item matches the "[allprocess]" marker exactly, or contains the bracketed process
        // name. The brackets stop a prefix match: "[com.evmeto.trendybox:push]" is not found in
        // "[com.evmeto.trendybox]".
        for (AppInitItem item : appInitItems) {
            // ([allprocess]为所有进程)或者(当前进程的组件初始化项)
            if (TextUtils.equals(item.processes, "[allprocess]") || item.processes.contains(processTag)) {
                // 仅调试用的初始化项在非调试环境下跳过
                if (!DYEnvConfig.debug && item.onlyForDebug) {
                    continue;
                }
                // In the entry process each item keeps its own processStage. Elsewhere all
                // matching items collapse into processStage, so only process(processStage) runs
                // them. The item objects themselves are modified.
                if (!sameProcess) {
                    // 非启动进程中，初始化项统一归属当前进程的阶段
                    item.processStage = processStage;
                }
                // Each stage list keeps registration order.
                if (!stageItems.containsKey(item.processStage)) {
                    stageItems.put(item.processStage, new ArrayList<AppInitItem>());
                }
                stageItems.get(item.processStage).add(item);
            }
        }
    }

    /**
     * 注册所有组件初始化项
     */
    private void registerInitItems() {
        // 新网络库
        appInitItems.add(new AppInitItem(new BaseModeNetSdkInit(), "BaseModeNetSdkInit", 599,
                "基础模式网络库初始化", "false", "[com.evmeto.trendybox]", "false", "false", "false", 666));
        appInitItems.add(new AppInitItem(new NetSDKAppInit(), "NetSDKAppInit", 600,
                "新网络库初始化", "false", "[com.evmeto.trendybox]", "false", "false", "false", 1));
        appInitItems.add(new AppInitItem(LandingPageMgr.getInstance(), "LandingPageMgr", 650,
                "landingInfo初始化", "false", "[com.evmeto.trendybox]",
                "false", "true", "false", 1));
        // 图片库
        appInitItems.add(new AppInitItem(new BaseModeImageLoaderInit(), "BaseModeImageLoaderInit", 899,
                "基础模式图片库初始化", "false", "[com.evmeto.trendybox]", "false", "false", "false", 666));
        appInitItems.add(new AppInitItem(new ImageLoaderAppInit(), "ImageLoaderAppInit", 900,
                "图片库初始化", "true", "[com.evmeto.trendybox]", "false", "false", "true", 1));
        // h5容器初始化
        appInitItems.add(new AppInitItem(new WebViewInit(), "WebViewInit", 1150,
                "WebView初始化", "false", "[allprocess]", "false", "false", "false", 1));
        appInitItems.add(new AppInitItem(new BaseModeNetTimeInit(), "BaseModeNetTimeInit", 1199,
                "基础模式同步服务器时间", "true", "[com.evmeto.trendybox]", "false", "false", "false", 666));
        appInitItems.add(new AppInitItem(new SyncServiceTimeAppInit(), "SyncServiceTimeAppInit", 1200,
                "启动配置管理器同步服务器时间", "true", "[com.evmeto.trendybox]", "false", "false", "false", 1));
        // 下载sdk初始化
        appInitItems.add(new AppInitItem(new DYDownLoadAppInit(), "DYDownLoadAppInit", 1300,
                "下载SDK初始化", "true", "[com.evmeto.trendybox]", "false", "false", "false", 1));
        // RN初始化
        appInitItems.add(new AppInitItem(new RNApplicationAppInit(), "RNApplicationAppInit", 1500,
                "RN Application初始化", "true", "[com.evmeto.trendybox]", "false", "false", "false", 1));
        // did初始化
        appInitItems.add(new AppInitItem(new BaseModeDidInit(), "BaseModeDidInit", 2099,
                "基础模式设备ID初始化", "false", "[com.evmeto.trendybox]", "false", "false", "false", 666));
        appInitItems.add(new AppInitItem(new DidInitializer(), "a", 2100,
                "设备ID初始化", "false", "[com.evmeto.trendybox]", "false", "false", "false", 1));
        appInitItems.add(new AppInitItem(new BaseModePoinitManagerAppInit(), "BaseModePoinitManagerAppInit",
                2399, "基础模式打点库初始化", "false", "[com.evmeto.trendybox]", "false", "false", "false", 666));
        appInitItems.add(new AppInitItem(new PointManagerAppInit(), "PointManagerAppInit", 2400,
                "打点库初始化", "false", "[com.evmeto.trendybox]", "false", "false", "false", 1));
        appInitItems.add(new AppInitItem(new BuglyAppInit(), "BuglyAppInit", 3000,
                "BuglySDK初始化", "true", "[com.evmeto.trendybox]", "false", "false", "false", 1));
        appInitItems.add(new AppInitItem(new SentryAppInit(), "SentryAppInit", 3001,
                "Sentry初始化", "true", "[com.evmeto.trendybox]", "false", "false", "false", 1));
        appInitItems.add(new AppInitItem(new PageSchemaInit(), "PageSchemaInit", 3925,
                "页面分发SDk初始化", "false", "[com.evmeto.trendybox]", "false", "false", "false", 1));
        // 验证码组件初始化
        appInitItems.add(new AppInitItem(new VerificationInit(), "VerificationInit", 3995,
                "通用验证组件初始化", "false", "[com.evmeto.trendybox]", "false", "false", "false", 1));
        appInitItems.add(new AppInitItem(new ShareSdkAppInit(), "ShareSdkAppInit",
                4000, "分享SDK初始化", "false", "[com.evmeto.trendybox]", "false", "false", "false", 1));
        // Registered last, so it runs last in whichever stage it lands in.
        appInitItems.add(new AppInitItem(new LoadConfigAppInit(), "LoadConfigAppInit",
                4700, "启动配置接口初始化", "true", "[com.evmeto.trendybox]", "false", "false", "false", 3));
    }
}
