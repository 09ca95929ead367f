/*
 * Watches thread use in debug builds. Construction posts a delayed task on the background looper,
 * and that task hands the work manager a check that dumps executor and thread info once the thread
 * group exceeds THREAD_LIMIT. WatchRunnableListener times a runnable from onStart to onFinish and
 * flags runs longer than ten seconds. getDebugInfo joins getExecutorServiceInfo, which reads the
 * shared Dispatcher's two pools, with getAllThreadInfo. Most methods first ask PatchProxy, and
 * when it reports isSupport they return early or return its result instead.
 */
package com.evmeto.lib.utils.workmanager;

import android.os.Handler;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYBackgroundLooper;
import com.evmeto.lib.utils.ToastUtils;

import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

public class Watcher {

    public static PatchRedirect patchRedirect;
    public Dispatcher dispatcher;
    /**
     * This is compared with the active count of the check's thread group: a count of 400 passes
     * and 401 triggers the toast and dump.
     */
    public static final int THREAD_LIMIT = 400;

    public Watcher(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
        // Monitoring is requested as soon as the watcher exists, but scheduleThreadMonitor returns
        // at once unless Utils.isDebug is set.
        scheduleThreadMonitor();
    }

    /**
     * startTime is the only state shared between onStart and onFinish, so one listener can time
     * one run at a time.
     */
    public class WatchRunnableListener implements NamedRunnable.IWatchListener {
        public static PatchRedirect patchRedirect;
        public NamedRunnable runnable;
        /**
         * Zero means onStart has not run, and onFinish relies on this value.
         */
        public long startTime = 0;
        public boolean debug;

        public WatchRunnableListener(NamedRunnable runnable, boolean debug) {
            this.runnable = runnable;
            this.debug = debug;
        }

        @Override
        public void onStart() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "6c1968ce", new Class[0], Void.TYPE).isSupport) {
                return;
            }
            startTime = System.currentTimeMillis();
        }

        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "722f2a6a", new Class[0], Void.TYPE).isSupport) {
                return;
            }
            // Wall-clock difference: a start at 1000 and a finish at 12500 give 11500 ms, which
            // exceeds the 10000 ms limit below.
            long duration = System.currentTimeMillis() - startTime;

            if (debug) {
                Utils.log("threadName:" + runnable.name + ", hashCode:" + runnable.hashCode() + ", timeConsume:" + duration);

                // Without the startTime check, a listener whose onStart never fired would measure
                // the whole epoch time as its duration and always warn.
                if (startTime != 0 && duration > 10 * 1000) {
                    ToastUtils.show(runnable.name + " takes " + duration + "ms is too long, please use fun 'schedule' instead");
                    Utils.log("getThreadInfo: " + getDebugInfo());
                }
            }
        }
    }

    /**
     * The listener is attached only when Utils.isDebug is set, and the debug argument then decides
     * whether that listener logs and warns at all.
     */
    public void attachWatchListener(NamedRunnable runnable, boolean debug) {
        if (PatchProxy.proxy(new Object[]{runnable, new Byte(debug ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "b96dc362", new Class[]{NamedRunnable.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (Utils.isDebug) {
            runnable.setWatchListener(new WatchRunnableListener(runnable, debug));
        }
    }

    public String getExecutorServiceInfo() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "fc3c8e5b", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // Both pools are read straight from the dispatcher. Either may be null, and then each of
        // its fields prints as an empty string.
        ThreadPoolExecutor executorServiceQueue = dispatcher.executorServiceQueue;
        ThreadPoolExecutor executorService = dispatcher.executorService;

        StringBuilder stringBuilder = new StringBuilder()
                .append("executorQueueServiceInfo->")
                .append(" queueSize:").append(executorServiceQueue == null ? "" : executorServiceQueue.getQueue().size())
                .append(",activeCount:").append(executorServiceQueue == null ? "" : executorServiceQueue.getActiveCount())
                .append(",completedTaskCount:").append(executorServiceQueue == null ? "" : executorServiceQueue.getCompletedTaskCount())
                .append(",taskCount:").append(executorServiceQueue == null ? "" : executorServiceQueue.getTaskCount())
                .append(";")
                .append("   executorServiceInfo->")
                .append(executorService == null ? "" : executorService.getQueue().size())
                .append(",activeCount:").append(executorService == null ? "" : executorService.getActiveCount())
                .append(",completedTaskCount:").append(executorService == null ? "" : executorService.getCompletedTaskCount())
                .append(",taskCount:").append(executorService == null ? "" : executorService.getTaskCount());

        return stringBuilder.toString();
    }

    public String getDebugInfo() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "5bab1fbf", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }

        return getExecutorServiceInfo()
                + ";   "
                + getAllThreadInfo();
    }

    /**
     * toast and log a dump if thread nums more than 400
     */
    public void scheduleThreadMonitor() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "a3ae64fc", new Class[0], Void.TYPE).isSupport) {
            return;
        }

        if (!Utils.isDebug) {
            return;
        }

        // The handler runs on the shared background looper, and the 60000 ms delay below postpones
        // the first check by one minute after construction.
        Handler handler = new Handler(DYBackgroundLooper.getInstance().getLooper());
        handler.postDelayed(new Runnable() {
            public static PatchRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "cd6f1533", new Class[0], Void.TYPE).isSupport) {
                    return;
                }

                // The check runs through the work manager's schedule call with the arguments 0 and
                // 600000. The handler posts only this one delayed task.
                DYWorkManager.getInstance(DYEnvConfig.application).schedule(new NamedRunnable("Watcher") {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void execute() {
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b06163cc", new Class[0], Void.TYPE).isSupport) {
                            return;
                        }
                        // activeCount is an estimate that covers only this thread's group and its
                        // subgroups.
                        int threadNum = Thread.currentThread().getThreadGroup().activeCount();
                        if (threadNum > THREAD_LIMIT) {
                            ToastUtils.show("线程数已超" + threadNum + ",Logcat查看dump信息");
                            Utils.log(getDebugInfo());
                        }
                    }
                }, 0, 600000);
            }
        }, 60000);
    }

    public String getAllThreadInfo() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2b847612", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("AllThreadInfo->[");
        // Thread.getAllStackTraces covers all live threads, so this list can hold more names than
        // the group count that triggered the dump.
        Set<Thread> threads = Thread.getAllStackTraces().keySet();
        for (Thread thread : threads) {
            stringBuilder
                    .append("\"")
                    .append(thread.getName())
                    .append("\"")
                    .append(",");
        }
        // Strips the comma after the last name, so threads main and worker give
        // AllThreadInfo->["main","worker"].
        stringBuilder.delete(stringBuilder.lastIndexOf(","), stringBuilder.length());
        stringBuilder.append("]");

        return stringBuilder.toString();
    }
}
